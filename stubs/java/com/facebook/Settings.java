/*
 * Stand-in for the Facebook SDK 3.x Settings (a sign-in service, served only as an aar): accepts the app id.
 */
package com.facebook;

public class Settings {
	public static void setApplicationId(String applicationId) {
	}
}
