/*
 * Singleton that reports a fixed language code and fetches localized strings from native code by
 * key and table.
 */
package com.fensaria.utility;

import android.app.Activity;

public class MultiLanguage {
	private static final String LogTag = "MultiLanguage";
	
	private static MultiLanguage g_instance = null;
	private Activity m_activity = null;
	
	private MultiLanguage(){
	}
	
	public static MultiLanguage GetInstance() {
		if (g_instance == null) {
			synchronized (MultiLanguage.class) {
				if (g_instance == null) {
					g_instance = new MultiLanguage();
					g_instance.Init();
				}
			}
		}
		return g_instance;
	}
	private void Init() {
	}
	
	public void SetActivity( Activity activity ){
		m_activity = activity;
	}
	
	public int GetLanguage() {
		// Always returns 2, whatever activity is stored.
		return 2;
	}	
	
	public String GetLocalizedString(String key, String table){
		return GetLocalizedStringWithCPlus(key, table);
	}
	
	/**
	 * Static form of GetLanguage that needs no instance reference.
	 */
	static public int GetLanguageWithJava() {
		return MultiLanguage.GetInstance().GetLanguage();
	}
	/**
	 * Must be bound in a loaded native library; otherwise Java throws UnsatisfiedLinkError when it
	 * is called.
	 */
	private native String GetLocalizedStringWithCPlus(String key, String table);
	
}
