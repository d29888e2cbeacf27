/*
 * Runs purchases through UrlConnect.sendRequestPurchase with the static answerPaid and
 * serviceAvailable flags of IabHelper set for each case. It checks the dialog message, the
 * transaction hit sent to Google Analytics, and whether billing could start.
 */
package com.fensaria.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.vending.billing.IabHelper;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseTest extends RunningGame {
	@After
	public void unpaidAgain() {
		// The flags are static and outlive a test, so they go back to these values after each one.
		IabHelper.answerPaid = false;
		IabHelper.serviceAvailable = true;
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void paidPurchaseIsConsumedAndSentToGa() {
		GaManager.SetProperty("UA-1", "Game");
		UrlConnect.setUserLC("lc1");
		IabHelper.answerPaid = true;
		UrlConnect.showPurchaseDialogFlag = 1;
		assertTrue(UrlConnect.sendRequestPurchase("gem100"));
		idle();
		assertEquals("購買成功", dialogMessage());
		// Showing the result dialog resets the flag to 0, which is why it is set to 1 again before
		// the second buy.
		assertEquals(0, UrlConnect.showPurchaseDialogFlag);
		List<Map<String, String>> hits = GaManager.getGaInstance().getDefaultTracker().sentHits;
		// The last Google Analytics hit carries the sku as its transaction id.
		assertEquals("gem100", hits.get(hits.size() - 1).get("&ti"));

		// consumed, so it can be bought again
		UrlConnect.showPurchaseDialogFlag = 1;
		UrlConnect.sendRequestPurchase("gem100");
		idle();
		assertEquals("購買成功", dialogMessage());
	}

	@Test
	public void unpaidPurchaseFailsAndUnreachableBillingCannotConnect() {
		UrlConnect.showPurchaseDialogFlag = 1;
		assertTrue(UrlConnect.sendRequestPurchase("gem100"));
		idle();
		assertEquals("購買失敗", dialogMessage());

		IabHelper.serviceAvailable = false;
		// A fresh activity sets billing up while the service is unavailable, so
		// sendRequestPurchase returns false and a cannot-connect dialog shows.
		Robolectric.buildActivity(GameAppBase.class).setup();
		assertFalse(UrlConnect.sendRequestPurchase("gem100"));
		idle();
		assertEquals("無法連線至購買服務，請稍後再試", dialogMessage());
	}
}
