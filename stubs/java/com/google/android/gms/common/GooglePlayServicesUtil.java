/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (the Play services app, served only as an aar):
 * the stand-in services are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
