/*
 * Checks the back key of GameAppBase, its launch from a lobby app with login extras, and its exit
 * dialog, by the calls printed for the game's native side.
 */
package com.fensaria.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GameAppBaseTest extends RunningGame {
	@Test
	public void runsItsLifecycleAndHandsTheBackKeyToTheGame() throws Exception {
		// The back key is consumed and handed to UrlConnect.ClickBackButton; the activity then
		// runs down to destroy without throwing.
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(printed().contains("[game] UrlConnect.ClickBackButton()"));
		controller.pause().saveInstanceState(new Bundle()).stop().destroy();
	}

	@Test
	public void lobbyLaunchLogsOutAndLogsInOnlyWithBothExtras() throws Exception {
		Robolectric.buildActivity(GameAppBase.class,
				new Intent().putExtra("userName", "player1").putExtra("checkKey", "key1")).setup();
		assertTrue(printed().contains("[game] UrlConnect.ForceLogout()"));
		assertTrue(printed().contains("[game] UrlConnect.SetIsAutoLoginFromLobby(player1, key1)"));

		// newIntent goes to the activity startGame built; a blank user name keeps key2 from ever
		// reaching the game.
		controller.newIntent(new Intent().putExtra("userName", " ").putExtra("checkKey", "key2"));
		assertFalse(printed().contains("key2"));
	}

	@Test
	public void exitDialogExitsOnlyThroughItsConfirmButton() throws Exception {
		UrlConnect.exitGameChick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button only closes the dialog; the game is not told to exit.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(printed().contains("CallExitGame"));

		UrlConnect.exitGameChick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(printed().contains("[game] UrlConnect.CallExitGame()"));
	}
}
