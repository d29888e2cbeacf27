/*
 * Drives the avatar picture flows of GameAppBase under Robolectric. Each test starts a flow,
 * answers each activity it launches by hand, and checks the calls printed for the game's native
 * side and the files left in the Pictures/TMD folder. Camera and album picks go through a crop
 * step before the game hears of a saved picture. Each cancel tried here, whether of the chooser,
 * of the crop or an empty answer, reaches the game as cancelCapturePic.
 */
package com.fensaria.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class AvatarPictureTest extends RunningGame {
	/**
	 * The folder the flows under test write tempPhoto.png and myPhoto.png to, as the asserts
	 * expect.
	 */
	private final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TMD");

	/**
	 * The device's media store, which Robolectric lacks: Android has it scan the camera's output file
	 * first; here the scan gives the file's own uri back.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * The path argument is the file handed to the scan; the other overrides only satisfy
		 * ContentProvider and hold nothing.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * JUnit runs this after RunningGame.startGame, so the activity already exists but no picture
	 * flow has started when the provider goes in.
	 */
	@Before
	public void installMediaStore() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/**
	 * getNextStartedActivity takes the oldest started intent off the queue, so each call answers
	 * the next unanswered launch in order.
	 */
	private void answer(int resultCode, Intent data) {
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), resultCode, data);
	}

	/**
	 * A blank PNG of the given size in the cache folder, named like 200x100.png; the gallery test
	 * checks the scaling against this size.
	 */
	private Uri image(int width, int height) throws Exception {
		File file = new File(game.getCacheDir(), width + "x" + height + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		}
		return Uri.fromFile(file);
	}

	@Test
	public void takesAPhotoCropsItAndSavesIt() throws Exception {
		GameAppBase.PickAndClipImage(120, 100);
		idle();
		ShadowAlertDialog chooser = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
		assertEquals("更換頭像", chooser.getTitle().toString());
		// Item 0 of the chooser is the camera and item 1 is the album, as this test and the next
		// one show.
		chooser.clickOnItem(0);
		// Peeked rather than taken, so answer below still finds this launch.
		Intent camera = shadowOf(game).peekNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.fromFile(new File(pictures, "tempPhoto.png")), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera answer carries no data, yet the flow still goes on to the crop step.
		answer(Activity.RESULT_OK, null);
		Intent crop = shadowOf(game).peekNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(120, crop.getIntExtra("outputX", 0));
		assertEquals(100, crop.getIntExtra("outputY", 0));
		// An empty intent from the crop is enough for the picture to be reported as saved to
		// myPhoto.png.
		answer(Activity.RESULT_OK, new Intent());
		assertTrue(printed().contains("[game] UserPictureChangerAvatar.picSavedCallBack(" + new File(pictures, "myPhoto.png") + ")"));
		assertTrue(pictures.isDirectory());
	}

	@Test
	public void albumPickAndEveryCancelReachTheGame() throws Exception {
		GameAppBase.PickAndClipImage(120, 120);
		idle();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_PICK, shadowOf(game).peekNextStartedActivity().getAction());
		answer(Activity.RESULT_OK, new Intent().setData(image(10, 10)));
		assertEquals("com.android.camera.action.CROP", shadowOf(game).peekNextStartedActivity().getAction());
		answer(Activity.RESULT_CANCELED, null);
		assertTrue(printed().contains("[game] UserPictureChangerAvatar.cancelCapturePic()"));

		GameAppBase.PickAndClipImage(120, 120);
		idle();
		ShadowAlertDialog.getLatestDialog().cancel();
		idle();
		// Two occurrences split the text into three pieces, so 3 - 1 = 2; the chooser's own cancel
		// added the second one.
		assertEquals(2, printed().split("cancelCapturePic").length - 1);

		// A context-menu album pick answered OK but with no data counts as a cancel too.
		game.onContextItemSelected(new RoboMenuItem(UserPictureChangerAvatar.ALBUM_REQCODE));
		answer(Activity.RESULT_OK, null);
		assertEquals(3, printed().split("cancelCapturePic").length - 1);
	}

	@Test
	public void galleryPassesSmallImagesOnAndScalesLargeOnes() throws Exception {
		// No looper run is needed here: the gallery pick is started before PickImageFromGallery
		// returns.
		GameAppBase.PickImageFromGallery();
		Uri small = image(200, 100);
		answer(Activity.RESULT_OK, new Intent().setData(small));
		assertTrue(printed().contains("[game] UserPictureChangerAvatar.onImagePick(" + small.getPath() + ", 200, 100)"));

		GameAppBase.PickImageFromGallery();
		// 1200x600 comes back as 300x150, a quarter on each side, and is written to tempPhoto.png;
		// the 200x100 image above kept its own path and size.
		answer(Activity.RESULT_OK, new Intent().setData(image(1200, 600)));
		File scaled = new File(pictures, "tempPhoto.png");
		assertTrue(printed().contains("[game] UserPictureChangerAvatar.onImagePick(" + scaled + ", 300, 150)"));
		assertTrue(scaled.length() > 0);

		GameAppBase.PickImageFromGallery();
		answer(Activity.RESULT_OK, null);
		assertTrue(printed().contains("[game] UserPictureChangerAvatar.onCancelPickImage()"));
	}

	@Test
	public void contextMenuPicksTakesOrClearsThePicture() throws Exception {
		game.onContextItemSelected(new RoboMenuItem(UserPictureChangerAvatar.ALBUM_REQCODE));
		assertEquals(Intent.ACTION_PICK, shadowOf(game).getNextStartedActivity().getAction());
		game.onContextItemSelected(new RoboMenuItem(UserPictureChangerAvatar.CAMERA_REQCODE));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(game).getNextStartedActivity().getAction());

		File saved = new File(pictures, "myPhoto.png");
		// createNewFile returns false if the file is already there, so this check holds whether or
		// not an earlier test left the file.
		assertTrue(saved.createNewFile() || saved.exists());
		// Clearing deletes the saved picture and reports picSavedCallBack with no path.
		game.onContextItemSelected(new RoboMenuItem(UserPictureChangerAvatar.CLEAR_REQCODE));
		assertFalse(saved.exists());
		assertTrue(printed().contains("[game] UserPictureChangerAvatar.picSavedCallBack()"));
	}
}
