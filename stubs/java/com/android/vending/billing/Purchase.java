/*
 * Stand-in for the in-app billing helper's Purchase (not in this tree): the item bought.
 */
package com.android.vending.billing;

public class Purchase {
	private final String itemType;
	private final String sku;

	/**
	 * Takes the sku itself; the real Purchase parses it from the purchase JSON.
	 */
	public Purchase(String itemType, String sku) {
		this.itemType = itemType;
		this.sku = sku;
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}
}
