/*
 * Stand-in for Google Analytics v3's MapBuilder (not served as a jar): builds the field map of a hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Each factory sets a hit type and its fields; build returns a copy of the map.
 */
public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		return new MapBuilder().set(Fields.HIT_TYPE, "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set(Fields.HIT_TYPE, "event").set("&ec", category).set("&ea", action)
				.set("&el", label).set("&ev", String.valueOf(value));
	}

	public static MapBuilder createItem(String transactionId, String name, String sku, String category,
			Double price, Long quantity, String currencyCode) {
		return new MapBuilder().set(Fields.HIT_TYPE, "item").set("&ti", transactionId).set("&in", name)
				.set("&ic", sku).set("&iv", category).set("&ip", String.valueOf(price))
				.set("&iq", String.valueOf(quantity)).set("&cu", currencyCode);
	}

	public MapBuilder set(String key, String value) {
		map.put(key, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
