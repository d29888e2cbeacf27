package com.fensaria.utility;

import android.app.Activity;

import java.io.File;

public class CacheFile {
	private static final String IMAGE_CACHE_DIR_NAME = "ImageCache";

	// sets the image cache folder of the activity up
	public static void ImageManager(Activity activity) {
		// Creates ImageCache, parents included, under the app's cache dir when it is absent.
		File imageCacheDir = new File(activity.getCacheDir(), IMAGE_CACHE_DIR_NAME);
		if (!imageCacheDir.exists()) {
			imageCacheDir.mkdirs();
		}
	}
}
