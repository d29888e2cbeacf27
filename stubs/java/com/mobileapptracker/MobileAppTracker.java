/*
 * Stand-in for MobileAppTracker (an ad attribution service, not served as a jar):
 * init makes the one tracker; what it is told to track or measure goes nowhere.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
	private static MobileAppTracker instance = null;

	public static void init(Context context, String advertiserId, String conversionKey) {
		instance = new MobileAppTracker();
	}

	public static MobileAppTracker getInstance() {
		return instance;
	}

	public void setReferralSources(Activity activity) {
	}

	public void setExistingUser(boolean existingUser) {
	}

	public void setGoogleAdvertisingId(String advertisingId, boolean limitAdTrackingEnabled) {
	}

	public void measureSession() {
	}
}
