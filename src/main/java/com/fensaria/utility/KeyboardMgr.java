/*
 * Keeps one lazily created instance, made under a class lock on first use, that holds the activity
 * last passed to SetActivity.
 */
package com.fensaria.utility;

import android.app.Activity;

public class KeyboardMgr {
	private static KeyboardMgr g_instance = null;
	private Activity m_activity = null;

	private KeyboardMgr() {
	}

	public static KeyboardMgr GetInstance() {
		if (g_instance == null) {
			synchronized (KeyboardMgr.class) {
				if (g_instance == null) {
					g_instance = new KeyboardMgr();
				}
			}
		}
		return g_instance;
	}

	public void SetActivity(Activity activity) {
		m_activity = activity;
	}
}
