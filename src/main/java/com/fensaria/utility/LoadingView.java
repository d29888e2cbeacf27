/*
 * Hands out one shared instance, built under a class lock when first asked for, that stores the
 * activity given to SetActivity.
 */
package com.fensaria.utility;

import android.app.Activity;

public class LoadingView {
	private static LoadingView g_instance = null;
	private Activity m_activity = null;

	private LoadingView() {
	}

	public static LoadingView GetInstance() {
		if (g_instance == null) {
			synchronized (LoadingView.class) {
				if (g_instance == null) {
					g_instance = new LoadingView();
				}
			}
		}
		return g_instance;
	}

	public void SetActivity(Activity activity) {
		m_activity = activity;
	}
}
