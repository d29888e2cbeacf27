/*
 * Registers the device for GCM messages on a fresh thread for each call, since register blocks on
 * the network; the registration id and any IOException are only written to the debug log.
 */
package com.fensaria.utility;

import android.app.Activity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class PushNotifications {
	private static final String LogTag = "PushNotifications";

	// registers with GCM off the UI thread
	public static void register(final Activity activity, final String senderId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String registrationId = GoogleCloudMessaging.getInstance(activity).register(senderId);
					LogMgr.LogDebug(LogTag, "registration id: " + registrationId);
				} catch (IOException e) {
					LogMgr.LogDebug(LogTag, "register failed: " + e.getMessage());
				}
			}
		}).start();
	}
}
