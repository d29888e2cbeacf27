/*
 * Stand-in for Google Analytics v3's ExceptionReporter (not served as a jar): sends an uncaught exception
 * as an exception hit through the tracker, then hands it to the handler it replaced.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler originalHandler;

	public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
			Thread.UncaughtExceptionHandler originalHandler, Context context) {
		this.tracker = tracker;
		this.originalHandler = originalHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put(Fields.HIT_TYPE, "exception");
		// The raw toString goes out here; the real reporter describes it through its exception
		// parser.
		hit.put("&exd", throwable.toString());
		hit.put("&exf", "1");
		tracker.send(hit);
		if (originalHandler != null) {
			originalHandler.uncaughtException(thread, throwable);
		}
	}
}
