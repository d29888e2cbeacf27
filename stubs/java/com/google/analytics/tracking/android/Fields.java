/*
 * Stand-in for Google Analytics v3's Fields (not served as a jar): the names of a hit's fields.
 */
package com.google.analytics.tracking.android;

public class Fields {
	public static final String HIT_TYPE = "&t";
	public static final String TITLE = "&dt";
	public static final String SCREEN_NAME = "&cd";
	public static final String SESSION_CONTROL = "&sc";

	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
