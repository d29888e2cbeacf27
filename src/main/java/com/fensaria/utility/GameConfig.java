/*
 * Keeps one lazily created instance whose public FACEBOOK_APP_ID field any caller may read or
 * overwrite.
 */
package com.fensaria.utility;

public class GameConfig {
	private static GameConfig g_instance = null;

	// the game's own Facebook app id
	public String FACEBOOK_APP_ID = "";

	private GameConfig() {
	}

	public static GameConfig GetInstance() {
		if (g_instance == null) {
			synchronized (GameConfig.class) {
				if (g_instance == null) {
					g_instance = new GameConfig();
				}
			}
		}
		return g_instance;
	}
}
