/*
 * Stand-in for the in-app billing helper and Google Play's billing service behind it (not in this tree).
 * It answers every purchase unpaid: only a test's own call, setting answerPaid, makes it answer paid.
 * A paid item is owned until it is consumed, and an owned item can't be bought again.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int RESULT_ITEM_NOT_OWNED = 8;
	public static final String ITEM_TYPE_INAPP = "inapp";

	// whether the billing service can be reached; a test's own call may take it away
	public static boolean serviceAvailable = true;
	// set only by a test's own call
	public static boolean answerPaid = false;

	private final Map<String, Purchase> ownedItems = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(serviceAvailable ? new IabResult(RESULT_OK, "Setup successful.")
				: new IabResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable."));
	}

	/**
	 * Unlike the real helper, there is no check that setup finished, which throws
	 * IllegalStateException there.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (ownedItems.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(RESULT_ITEM_ALREADY_OWNED, "Item already owned."), null);
		} else if (!answerPaid) {
			listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELED, "Not paid."), null);
		} else {
			Purchase purchase = new Purchase(ITEM_TYPE_INAPP, sku);
			ownedItems.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Paid."), purchase);
		}
	}

	// the stand-in answers a purchase at once, not through an activity result
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Answers on this thread at once, unlike the real helper, which consumes on a background
	 * thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean owned = ownedItems.remove(purchase.getSku()) != null;
		listener.onConsumeFinished(purchase, owned ? new IabResult(RESULT_OK, "Consumed.")
				: new IabResult(RESULT_ITEM_NOT_OWNED, "Item not owned."));
	}

	public void dispose() {
	}
}
