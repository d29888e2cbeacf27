package com.fensaria.utility;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.webkit.JavascriptInterface;

// the object that WebviewMgr's pages call as "hippo"
public class JavaScriptInterface {
	private static final String LogTag = "JavaScriptInterface";
	private Activity m_activity = null;

	public JavaScriptInterface(Activity activity) {
		m_activity = activity;
	}

	// a page buys an item
	@JavascriptInterface
	public void Purchase(String goodsID) {
		// Pages call this on the web view's JavaScript thread, not the UI thread.
		UrlConnect.sendRequestPurchase(goodsID);
	}

	// a page sends the top-up SMS; SMSBroadcast hears how it went
	@JavascriptInterface
	public void SendSMS(String phoneNumber, String message) {
		LogMgr.LogDebug(LogTag, "SendSMS to " + phoneNumber);
		// The two PendingIntents differ by action, so sharing request code 0 still keeps them
		// apart.
		PendingIntent sentIntent = PendingIntent.getBroadcast(m_activity, 0, new Intent(SMSBroadcast.SENT_SMS_ACTION), 0);
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(m_activity, 0, new Intent(SMSBroadcast.DELIVERED_SMS_ACTION), 0);
		// A null service center means the device's default one is used.
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, sentIntent, deliveredIntent);
	}
}
