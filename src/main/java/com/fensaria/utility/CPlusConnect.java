/*
 * Gives one lazily created instance through double-checked locking. The back-button call goes to
 * UrlConnect; the two native methods throw UnsatisfiedLinkError unless their native implementation
 * is registered.
 */
package com.fensaria.utility;

// the calls from Java to the game's C++ side
public class CPlusConnect {
	private static CPlusConnect g_instance = null;

	private CPlusConnect() {
	}

	public static CPlusConnect GetInstance() {
		if (g_instance == null) {
			synchronized (CPlusConnect.class) {
				if (g_instance == null) {
					g_instance = new CPlusConnect();
				}
			}
		}
		return g_instance;
	}

	public void CallClickBackBtn() {
		UrlConnect.ClickBackButton();
	}

	public native void CallLoadPayWebWithUrl(String url);

	public native String CallGetConfigValue(String key);
}
