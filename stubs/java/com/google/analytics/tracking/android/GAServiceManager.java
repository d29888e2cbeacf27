/*
 * Stand-in for Google Analytics v3's GAServiceManager (not served as a jar): there is no dispatch to manage.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}
}
