/*
 * Sets the Facebook application id and creates one shared UiLifecycleHelper with no session
 * callback, handing it the saved state; GetUiHelper returns null until InitFacebook runs.
 */
package com.fensaria.utility;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;

public class FacebookAdapter {
	private static UiLifecycleHelper m_uiHelper = null;

	public static void InitFacebook(Activity activity, Bundle savedInstanceState, String appId) {
		Settings.setApplicationId(appId);
		m_uiHelper = new UiLifecycleHelper(activity, null);
		m_uiHelper.onCreate(savedInstanceState);
	}

	public static UiLifecycleHelper GetUiHelper() {
		return m_uiHelper;
	}
}
