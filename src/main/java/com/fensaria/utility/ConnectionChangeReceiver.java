/*
 * Logs, for each broadcast it receives, whether UrlConnect sees a network connection; nothing is
 * logged unless LogMgr is debuggable.
 */
package com.fensaria.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private static final String LogTag = "ConnectionChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogMgr.LogDebug(LogTag, "isNetworkConnected: " + UrlConnect.isNetworkConnected());
	}
}
