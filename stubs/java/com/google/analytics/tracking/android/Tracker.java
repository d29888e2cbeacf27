/*
 * Stand-in for Google Analytics v3's Tracker (not served as a jar): merges the fields it was set into
 * each hit and keeps each hit it is asked to send, none while the app is opted out.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final Map<String, String> fields = new HashMap<String, String>();
	/**
	 * Not in the real Tracker; it lets a test read the hits.
	 */
	public final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	Tracker(GoogleAnalytics analytics) {
		this.analytics = analytics;
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> params) {
		if (analytics.getAppOptOut()) {
			return;
		}
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		sentHits.add(hit);
	}
}
