/*
 * Singleton that hands the current activity to several UI helper singletons and keeps it in a
 * static field so the soft keyboard can be closed. setCurrentActivity must run before
 * closeKeyBoard, which dereferences the stored activity.
 */
package com.fensaria.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

public class LayoutMgr {

	private static LayoutMgr g_layoutMgr = null;

	/**
	 * Creates and initialises the instance on the first call under the class lock. The null check
	 * is repeated inside the lock so only one thread creates it.
	 */
	public static LayoutMgr GetInstance() {
		if (g_layoutMgr == null) {
			synchronized (LayoutMgr.class) {
				if (g_layoutMgr == null) {
					g_layoutMgr = new LayoutMgr();
					g_layoutMgr.Init();
				}
			}
		}
		return g_layoutMgr;
	}

	private LayoutMgr() {
	}

	private static Activity m_activity = null;

	// called in onCreate
	public void setCurrentActivity(Activity activity) {
		m_activity = activity;
		// Each call creates a new SMS receiver pair and registers it on the activity.
		SMSBroadcast.CreateSMSBroadcast(m_activity);

		MultiLanguage.GetInstance().SetActivity(m_activity);
		LoadingView.GetInstance().SetActivity(m_activity);
		KeyboardMgr.GetInstance().SetActivity(m_activity);
		WebviewMgr.GetInstance().SetActivity(m_activity);
		NicknameRegister.GetInstance().SetActivity(m_activity);

	}

	// called in onActivityResult from GameAppBase
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the web view helper receives activity results.
		WebviewMgr.GetInstance().onActivityResult(requestCode, resultCode, data);
		
	}

	private void Init() {
	}

	public static void closeKeyBoard() {
		InputMethodManager imm = (InputMethodManager) m_activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token, so the keyboard is left as it is.
		if (m_activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
