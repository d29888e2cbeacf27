package com.fensaria.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: runs GameAppBase under Robolectric as Android starts it, and prints one line of what came up. */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void start() {
		// setup() runs create, start and resume and shows the activity, as a real launch does.
		Robolectric.buildActivity(GameAppBase.class).setup().get();
		// One line reports what the device-facing getters return at start.
		System.out.println("GameAppBase started: " + UrlConnect.getPackageName() + " " + UrlConnect.getVersion()
				+ ", network connected " + UrlConnect.isNetworkConnected() + ", language " + MultiLanguage.GetLanguageWithJava()
				+ ", model " + UrlConnect.GetModel() + ", app path " + UniqueIdManager.GetAppPath());
	}
}
