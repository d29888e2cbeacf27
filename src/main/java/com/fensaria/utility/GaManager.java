/*
 * Keeps one static Google Analytics tracker for the whole app. initializeGa must run first: it
 * gets the GoogleAnalytics instance and ties its opt-out flag to the trackingPreference boolean in
 * the default shared preferences. SetProperty then creates the tracker and puts an exception
 * reporter in front of the existing default uncaught-exception handler. Every Set and Send method
 * does nothing while mTracker is null; otherwise it sets a field or builds a hit and sends it.
 */
package com.fensaria.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.vending.billing.Purchase;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GaManager {
	/**
	 * Boolean preference key. True opts the app out of tracking, and a missing value reads as
	 * false.
	 */
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	private static GoogleAnalytics mGa = null;
	private static Tracker mTracker = null;
	private static Activity mActivity = null;
	/**
	 * Passed to setDryRun only inside initializeGa, so changing it later has no effect until
	 * initializeGa runs again.
	 */
	private static boolean mIsDryRun = false;
	private static SharedPreferences.OnSharedPreferenceChangeListener mPrefListener = null;
	private static final Logger.LogLevel kLogVerbosity = Logger.LogLevel.VERBOSE;

	static String LOG_TAG = "GaManager";

	public static void initializeGa(final Activity app) {
		mActivity = app;

		mGa = GoogleAnalytics.getInstance(app);
		mGa.setDryRun(mIsDryRun);
		mGa.getLogger().setLogLevel(kLogVerbosity);

		SharedPreferences userPrefs = PreferenceManager
				.getDefaultSharedPreferences(app);

		// the preferences hold their listeners weakly: this one is kept here
		mPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
					@Override
					public void onSharedPreferenceChanged(
							SharedPreferences sharedPreferences, String key) {
						// Only this key changes the opt-out, so edits to other preferences are
						// ignored. The instance is looked up through the application context
						// rather than read from mGa.
						if (key.equals(TRACKING_PREF_KEY)) {
							GoogleAnalytics.getInstance(
									app.getApplicationContext()).setAppOptOut(
									sharedPreferences.getBoolean(key, false));
						}
					}
				};
		userPrefs.registerOnSharedPreferenceChangeListener(mPrefListener);
		// Applies the stored value once at start, because the listener fires only on later
		// changes. With no stored value, tracking stays on.
		mGa.setAppOptOut(userPrefs.getBoolean(TRACKING_PREF_KEY, false));
	}

	/**
	 * Requires initializeGa first, because mGa is dereferenced. Each call replaces mTracker and
	 * wraps whatever handler is the default at that moment, so a second call adds a second
	 * reporter in front of the first.
	 */
	public static void SetProperty(String propertyId, String title) {

		mTracker = mGa.getTracker(propertyId);
		if (mTracker != null)
			mTracker.set(Fields.TITLE, title);

		// reportApplicationException
		Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
				mTracker, // Currently used Tracker.
				GAServiceManager.getInstance(), // Current GAServiceManager
												// instance.
				Thread.getDefaultUncaughtExceptionHandler(), mActivity);
		// Make myHandler the new default uncaught exception handler.
		Thread.setDefaultUncaughtExceptionHandler(myHandler);
	}

	public static void SetUserId(String name) {
		if (mTracker != null) {
			mTracker.set("&uid", name);
			mTracker.send(MapBuilder.createAppView().build());
		}
	}

	public static void SetScreenName(String name) {
		if (mTracker != null) {
			mTracker.set(Fields.SCREEN_NAME, name);
			mTracker.send(MapBuilder.createAppView().build());
		}
	}

	public static void SetDimension(String name) {
		if (mTracker != null) {
			// Always writes custom dimension index 1. Another dimension would need its own index.
			mTracker.set(Fields.customDimension(1), name);
			mTracker.send(MapBuilder.createAppView().build());
		}
	}

	public static void SendSession(String session) {
		if (mTracker != null) {
			MapBuilder builder = MapBuilder.createAppView();
			// The caller's string is sent unchanged as the session-control field of an app-view
			// hit.
			builder.set(Fields.SESSION_CONTROL, session);
			mTracker.send(builder.build());
		}
	}

	public static void SendEvent(String category, String action, String label,
			int value) {
		if (mTracker != null) {
			// Widened to long because createEvent takes a Long value; for example, 5 is sent as
			// 5L.
			long lValue = value;
			MapBuilder builder = MapBuilder.createEvent(
					category, action, label, lValue);
			mTracker.send(builder.build());
		}
	}

	public static void SendPurchaseEvent(final Purchase request) {
		if (mTracker != null) {
			// Sent through the default tracker rather than mTracker, but only once mTracker
			// exists. The SKU fills the transaction-id slot, the item type fills the name slot and
			// the SKU slot is empty. The hit has price 0.0, quantity 1 and currency USD.
			mGa.getDefaultTracker().send(
					MapBuilder.createItem(request.getSku(),
							request.getItemType(),
							"",
							"Game expansions",
							0.0,
							1L,
							"USD")
							.build());
		}
	}

	public static void ActivityStart() {
	}

	public static void ActivityStop() {
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

}
