/*
 * Drives WebviewMgr on the web view and close button that GameAppBase builds. It covers loading,
 * showing and hiding pages and images, the full-screen page with its close button, cookies, the
 * file chooser and the page bridge named hippo. Results are read from the Robolectric shadows of
 * the views and from the calls printed for the game's native side.
 */
package com.fensaria.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

public class WebviewMgrTest extends RunningGame {
	/**
	 * Depth-first search in child order; returns the first view of the type, the root included, or
	 * null when none is found.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void loadsShowsAndHidesPagesAndImages() throws Exception {
		WebView web = find(game.getWindow().getDecorView(), WebView.class);
		ImageView closeButton = find(game.getWindow().getDecorView(), ImageView.class);

		// Passed true, the address loads as a page; passed false, as below, it is wrapped as an
		// image in generated HTML.
		WebviewMgr.LoadWebWithJava("http://127.0.0.1/news.html", true);
		WebviewMgr.ShowWebViewWithJava(10, 20, 300, 200);
		// a real WebView asks for a layout when its layout params change; Robolectric's does not
		web.requestLayout();
		idle();
		assertEquals("http://127.0.0.1/news.html", shadowOf(web).getLastLoadedUrl());
		// The installed client loads each followed link in the same view and returns true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html"));
		assertEquals("http://127.0.0.1/next.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(WebviewMgr.IsShowWebWithJava());
		// A normal page keeps the close button hidden.
		assertEquals(View.INVISIBLE, closeButton.getVisibility());

		WebviewMgr.LoadWebWithJava("http://127.0.0.1/a.png?x=1&y=\"2\"", false);
		idle();
		// The URL is escaped for the attribute: & becomes &amp; and a double quote becomes &quot;.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
				.contains("src=\"http://127.0.0.1/a.png?x=1&amp;y=&quot;2&quot;\""));

		WebviewMgr.LoadWebWithJavaFullScreen("http://127.0.0.1/event.html");
		idle();
		assertEquals(View.VISIBLE, closeButton.getVisibility());
		assertNotNull(closeButton.getDrawable());
		// A press at 5,5 on the button closes the full-screen page, loads about:blank and hides
		// the button again.
		closeButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		web.requestLayout();
		idle();
		assertEquals(View.INVISIBLE, closeButton.getVisibility());
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		assertFalse(WebviewMgr.IsShowWebWithJava());

		// Robolectric's WebView keeps no record of a post: this only runs it
		WebviewMgr.LoadUrlAndPostDataWithJava("http://127.0.0.1/pay", "a=1");
		idle();

		CookieManager.getInstance().setCookie("http://127.0.0.1", "session=1");
		WebviewMgr.clearCookieWithJava();
		// Clearing removes the cookie just set for the host.
		assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1"));
	}

	@Test
	public void fileChooserResultReachesThePageEvenWhenCancelled() throws Exception {
		WebView web = find(game.getWindow().getDecorView(), WebView.class);
		final List<Uri> received = new ArrayList<Uri>();
		ValueCallback<Uri> page = new ValueCallback<Uri>() {
			public void onReceiveValue(Uri value) {
				received.add(value);
			}
		};
		Object chromeClient = shadowOf(web).getWebChromeClient();
		// setAccessible is needed because the class of the client need not be public, and
		// reflection refuses a public method reached through a class it cannot access.
		Method openFileChooser = chromeClient.getClass().getMethod("openFileChooser", ValueCallback.class);
		openFileChooser.setAccessible(true);

		openFileChooser.invoke(chromeClient, page);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		// The picked uri is delivered to the callback of the page; a cancel still calls it, with
		// null, as checked below.
		shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		openFileChooser.invoke(chromeClient, page);
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(Uri.parse("content://media/1"), received.get(0));
		assertNull(received.get(1));
	}

	@Test
	public void pageBridgeBuysAndSendsTheTopUpSms() throws Exception {
		WebView web = find(game.getWindow().getDecorView(), WebView.class);
		// The object the page reaches as hippo is the JavaScriptInterface of the bridge.
		JavaScriptInterface hippo = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("hippo");
		UrlConnect.showPurchaseDialogFlag = 1;
		hippo.Purchase("gem100");
		idle();
		// With answerPaid not set, the purchase from the page fails.
		assertEquals("購買失敗", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		// These properties name the pages loaded after the sent report comes back.
		System.setProperty("SMSSuccess", "http://127.0.0.1/sms-ok");
		System.setProperty("SMSFail", "http://127.0.0.1/sms-fail");
		hippo.SendSMS("0900000000", "TOPUP 100");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("TOPUP 100", sms.getText());
		// Firing the sent intent with RESULT_OK makes the broadcast report success, which loads
		// the success page.
		sms.getSentIntent().send(game, Activity.RESULT_OK, null);
		idle();
		assertTrue(printed().contains("[game] CPlusConnect.CallLoadPayWebWithUrl(http://127.0.0.1/sms-ok)"));
		// A generic failure code shows an alert and loads the failure page.
		sms.getSentIntent().send(game, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		idle();
		assertTrue(printed().contains("[game] UrlConnect.ShowAlert(請確認手機功能是否正常, SMS儲值簡訊發送失敗)"));
		assertTrue(printed().contains("[game] CPlusConnect.CallLoadPayWebWithUrl(http://127.0.0.1/sms-fail)"));
	}
}
