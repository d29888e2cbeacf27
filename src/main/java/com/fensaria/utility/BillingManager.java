/*
 * Wraps an IabHelper for in-app purchases. The constructor starts setup asynchronously, and
 * purchase refuses to start until that setup reports success. A successful purchase is kept by sku
 * and reported to GaManager and UrlConnect; ConsumeItem later takes it out and consumes it. The
 * hosting activity must pass onActivityResult through, or the purchase listener never hears back,
 * and must call onDestroy to dispose the helper.
 */
package com.fensaria.utility;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;

import java.util.HashMap;
import java.util.Map;

public class BillingManager {
	private static final String LogTag = "BillingManager";
	/**
	 * The request code the purchase flow is started with; it comes back to the helper through
	 * onActivityResult.
	 */
	private static final int PURCHASE_REQCODE = 10001;

	private Activity m_activity = null;
	private IabHelper m_helper = null;
	private boolean m_isSetupDone = false;
	private String m_userLc = "";
	// purchases bought and not yet consumed, by sku
	private final Map<String, Purchase> m_ownedPurchases = new HashMap<String, Purchase>();

	public BillingManager(Activity activity, String base64Key) {
		m_activity = activity;
		m_helper = new IabHelper(activity, base64Key);
		m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				LogMgr.LogDebug(LogTag, "setup: " + result.getMessage());
				// Stays false after a failed setup, so every later purchase call returns false.
				m_isSetupDone = result.isSuccess();
			}
		});
	}

	public void SetUserLc(String lc) {
		m_userLc = lc;
	}

	// false when billing can't start
	public boolean purchase(final String sku) {
		if (!m_isSetupDone) {
			return false;
		}
		m_helper.launchPurchaseFlow(m_activity, sku, PURCHASE_REQCODE, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				LogMgr.LogDebug(LogTag, "purchase " + sku + ": " + result.getMessage());
				if (result.isSuccess()) {
					// A second purchase of the same sku before ConsumeItem replaces the kept one.
					m_ownedPurchases.put(sku, purchase);
					GaManager.SendPurchaseEvent(purchase);
					UrlConnect.igsCallBackPurchaseStateChanged(1, sku);
				} else {
					UrlConnect.igsCallBackPurchaseStateChanged(2, sku);
				}
			}
		}, m_userLc);
		return true;
	}

	public void ConsumeItem(String sku) {
		// Removed before consuming, so a repeated call for one sku consumes only once, and an
		// unknown sku does nothing.
		Purchase purchase = m_ownedPurchases.remove(sku);
		if (purchase == null) {
			return;
		}
		m_helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				LogMgr.LogDebug(LogTag, "consume " + purchase.getSku() + ": " + result.getMessage());
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		m_helper.handleActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		m_helper.dispose();
	}
}
