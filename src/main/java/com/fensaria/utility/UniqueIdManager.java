/*
 * Sets up two directory paths at init time: a hidden folder on external storage, created if it is
 * missing, and the app's internal files directory. Each path ends with a separator.
 */
package com.fensaria.utility;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public class UniqueIdManager {
	private static final String LogTag = "UniqueIdManager";

	private static Activity m_currentActivity = null;
	/**
	 * Keeps its previous value, initially empty, when external storage is not mounted.
	 */
	private static String m_devicePathStr = "";
	private static String m_appPathStr = "";

	public static void InitUniqueIdManager(Activity activity) {
		m_currentActivity = activity;
		if (android.os.Environment.MEDIA_MOUNTED
				.equalsIgnoreCase(android.os.Environment
						.getExternalStorageState())) {
			File deviceDir = new File((Environment
					.getExternalStorageDirectory()).getAbsolutePath(),
					".igs.vigor");
			// The path is stored before, and regardless of whether, mkdirs succeeds.
			m_devicePathStr = deviceDir.getAbsolutePath() + File.separator;
			if (!deviceDir.exists()) {
				deviceDir.mkdirs();
			}
		}
		// Requires the activity passed in to be non-null.
		m_appPathStr = m_currentActivity.getFilesDir().getAbsolutePath()
				+ File.separator;
	}

	public static String GetDevicePath() {
		return m_devicePathStr;
	}

	public static String GetAppPath() {
		return m_appPathStr;
	}

}
