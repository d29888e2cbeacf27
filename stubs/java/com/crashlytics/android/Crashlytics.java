/*
 * Stand-in for Crashlytics (a crash-report service, not served as a jar): start accepts the app and does nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
	public static void start(Context context) {
	}
}
