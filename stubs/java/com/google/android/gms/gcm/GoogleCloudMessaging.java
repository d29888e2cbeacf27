/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (a push service of the Play services app,
 * served only as an aar): registering gives a registration id made at run time.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();

	public static GoogleCloudMessaging getInstance(Context context) {
		return instance;
	}

	/**
	 * Returns at once; the real register is a blocking network call.
	 */
	public String register(String... senderIds) throws IOException {
		return senderIds[0] + ":" + UUID.randomUUID();
	}
}
