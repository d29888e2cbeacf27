/*
 * Stand-in for Google Analytics v3's Logger (not served as a jar): the stand-in logs nothing, at any level.
 */
package com.google.analytics.tracking.android;

public class Logger {
	/**
	 * Only VERBOSE here; the real LogLevel also has INFO, WARNING and ERROR.
	 */
	public enum LogLevel {
		VERBOSE
	}

	public void setLogLevel(LogLevel level) {
	}
}
