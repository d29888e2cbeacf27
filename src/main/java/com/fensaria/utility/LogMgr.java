/*
 * Sends debug lines to Android's log only after Init has turned debugging on; LogDebug without a
 * tag uses the tag Init set.
 */
package com.fensaria.utility;

import android.util.Log;

public class LogMgr {
	private static String m_tag = "LogMgr";
	private static boolean m_isDebuggable = false;

	public static void Init(String tag, boolean debuggable) {
		m_tag = tag;
		m_isDebuggable = debuggable;
	}

	public static void LogDebug(String msg) {
		LogDebug(m_tag, msg);
	}

	public static void LogDebug(String tag, String msg) {
		if (m_isDebuggable) {
			Log.d(tag, msg);
		}
	}
}
