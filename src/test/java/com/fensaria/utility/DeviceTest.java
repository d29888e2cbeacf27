/*
 * Checks the device-facing calls of UrlConnect: fetching a device id from a local game server,
 * opening another app or its store page, closing the keyboard with nothing focused, and decoding
 * Big5 bytes.
 */
package com.fensaria.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DeviceTest extends RunningGame {
	@Test
	public void requestDeviceIdKeepsTheServersIdAndKeepsItWhenTheRequestFails() throws Exception {
		try (GameServerProcess server = new GameServerProcess()) {
			UrlConnect.requestDeviceID(server.url + "/deviceid");
			// requestDeviceID answers in its own time, so the looper runs until the id is set; the
			// /deviceid route yields 1.
			await(() -> UrlConnect.getDeviceID() != 0);
			assertEquals(1, UrlConnect.getDeviceID());

			UrlConnect.requestDeviceID(server.url + "/missing");
			// A failed request shows a toast and leaves the id it had.
			await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(1, UrlConnect.getDeviceID());
		}
	}

	@Test
	public void openGooglePlayLaunchesAnInstalledAppElseItsStorePage() throws Exception {
		// An installed package with a launcher activity is opened directly, with the user name and
		// check key as extras.
		PackageInfo lobby = new PackageInfo();
		lobby.packageName = "com.example.lobby";
		shadowOf(game.getPackageManager()).installPackage(lobby);
		ComponentName main = new ComponentName("com.example.lobby", "com.example.lobby.Main");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, launcher);

		UrlConnect.openGooglePlay("com.example.lobby", "player1", "key1");
		await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(main, started.getComponent());
		assertEquals("player1", started.getStringExtra("userName"));
		assertEquals("key1", started.getStringExtra("checkKey"));

		// A package that is not installed opens its store page by market uri.
		UrlConnect.openGooglePlay("com.example.missing", "player1", "key1");
		await(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals("market://details?id=com.example.missing", shadowOf(game).getNextStartedActivity().getDataString());

		// An installed package with no launcher activity also falls back to the store page.
		PackageInfo service = new PackageInfo();
		service.packageName = "com.example.service";
		shadowOf(game.getPackageManager()).installPackage(service);
		UrlConnect.openGooglePlay("com.example.service", "player1", "key1");
		await(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals("market://details?id=com.example.service", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void closeKeyBoardWithNothingFocused() {
		// Passes as long as no exception is thrown.
		LayoutMgr.closeKeyBoard();
	}

	@Test
	public void big5BytesDecode() throws Exception {
		// Encodes a known string as Big5 and expects the same string back.
		assertEquals("儲值簡訊", UrlConnect.getUTF8FromBig5("儲值簡訊".getBytes("Big5")));
	}
}
