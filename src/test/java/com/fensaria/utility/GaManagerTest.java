/*
 * Checks GaManager against the Google Analytics tracker. Fields set on the tracker appear on each
 * later hit, and the stored tracking preference stops session hits both while running and after
 * initializeGa reads it again.
 */
package com.fensaria.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GaManagerTest extends RunningGame {
	/**
	 * commit writes the preference at once, so the next GaManager call already sees it.
	 */
	private void optOut(boolean optOut) {
		PreferenceManager.getDefaultSharedPreferences(game).edit().putBoolean("trackingPreference", optOut).commit();
	}

	@Test
	public void sendsEachHitWithTheTrackersFieldsAndNoneWhenOptedOut() {
		GaManager.SetProperty("UA-2", "Slots");
		// Setting the property also installs the ExceptionReporter from Google Analytics as the
		// default uncaught exception handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
		Tracker tracker = GaManager.getGaTracker();
		List<Map<String, String>> hits = tracker.sentHits;
		GaManager.SetUserId("player1");
		GaManager.SetScreenName("Lobby");
		GaManager.SendEvent("Play", "Spin", "Dragon", 5);
		Map<String, String> event = hits.get(hits.size() - 1);
		assertEquals("event", event.get("&t"));
		assertEquals("Spin", event.get("&ea"));
		assertEquals("5", event.get("&ev"));
		assertEquals("Slots", event.get("&dt"));
		assertEquals("Lobby", event.get("&cd"));
		assertEquals("player1", event.get("&uid"));

		int sent = hits.size();
		optOut(true);
		GaManager.SendSession("start");
		// While opted out, the hit count stays at sent; once opted back in, the new session hit
		// sits at index sent.
		assertEquals(sent, hits.size());
		optOut(false);
		GaManager.SendSession("start");
		assertEquals("start", hits.get(sent).get("&sc"));

		// the next start: the SDK holds no opt-out until the stored one is given to it
		optOut(true);
		GoogleAnalytics.getInstance(game).setAppOptOut(false);
		GaManager.initializeGa(game);
		GaManager.SendSession("start");
		// Only the one session hit from before is counted, giving sent + 1.
		assertEquals(sent + 1, hits.size());
	}
}
