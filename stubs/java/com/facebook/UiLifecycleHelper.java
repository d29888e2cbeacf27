/*
 * Stand-in for the Facebook SDK 3.x UiLifecycleHelper (a sign-in service, served only as an aar):
 * takes the activity's lifecycle calls and does nothing with them.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The real helper passes this result on to the active Session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
