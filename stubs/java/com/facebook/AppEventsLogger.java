/*
 * Stand-in for the Facebook SDK 3.x AppEventsLogger (a sign-in service, served only as an aar):
 * activating the app's events does nothing.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
	public static void activateApp(Context context) {
	}
}
