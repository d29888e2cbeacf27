/*
 * Cocos2d-x activity that loads the native game library and connects the app's helper singletons
 * to the Android lifecycle. onCreate runs setup in a fixed order: debug flag and logging,
 * full-screen mode, UrlConnect, layout helpers, storage paths, Facebook, a connectivity receiver,
 * login extras from the intent, Crashlytics, analytics and finally billing. Later callbacks pass
 * activity results, pause, resume, destroy and saved state on to billing, layout, Facebook and the
 * avatar picker. New intents are checked again for login extras. Subclasses can also call
 * RegisterPushNotifications and InitializeMAT.
 */
package com.fensaria.utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAppBase extends Cocos2dxActivity {
	private String logTag = "GameAppBase";

	/**
	 * Set from the FLAG_DEBUGGABLE bit in onCreate and passed to LogMgr; it stays false until
	 * then.
	 */
	public boolean IsDebuggable = false;

	private ConnectionChangeReceiver m_connectReceiver;
	
    public MobileAppTracker mobileAppTracker = null;
	
	static {
		// Runs once when the class loads, before any native method of the game can be reached.
		System.loadLibrary("game");
	}
	
	private BillingManager		mBillingMgr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final int flag = this.getApplicationInfo().flags;
		// Masks a single bit of the flag word; a build marked debuggable has it set, so
		// IsDebuggable becomes true.
		IsDebuggable = ((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		LogMgr.Init(logTag, IsDebuggable);
		
		SetImmersiveMode();

		// let it never lock
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		UrlConnect.setCurrentActivity(this);
		UrlConnect.InitUrlConnect();

		LayoutMgr.GetInstance().setCurrentActivity(this);

		CacheFile.ImageManager(this);
		UniqueIdManager.InitUniqueIdManager(this);

		LogMgr.LogDebug("FACEBOOK_APP_ID " + GameConfig.GetInstance().FACEBOOK_APP_ID);
		FacebookAdapter.InitFacebook(this, savedInstanceState, GameConfig.GetInstance().FACEBOOK_APP_ID);

		
    	m_connectReceiver = new ConnectionChangeReceiver();
    	
    	IntentFilter connectFilter = new IntentFilter();
    	connectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	// Kept in m_connectReceiver so that onDestroy can unregister the same object.
    	registerReceiver(m_connectReceiver, connectFilter); // 向 Android 註冊 Broadcast事件
    	

		// Reads login extras from the launching intent. onNewIntent repeats this for intents
		// delivered to the already running activity.
		SetCheckKey(getIntent());
		
		Crashlytics.start(this);
		// GaManager stores this activity in static fields, so analytics follows the most recently
		// created activity.
		GaManager.initializeGa(this);
		
		// Billing is created last, so mBillingMgr is null until onCreate completes.
		// onActivityResult and onDestroy dereference it.
		InitializeBillingManager();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogMgr.LogDebug("DEBUG onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
		
		// Every helper receives every result and reacts only to its own request codes. The avatar
		// picker is skipped while its instance is null.
		mBillingMgr.onActivityResult(requestCode, resultCode, data);

		LayoutMgr.GetInstance().onActivityResult(requestCode, resultCode, data);

		FacebookAdapter.GetUiHelper().onActivityResult(requestCode, resultCode, data);

		if (UserPictureChangerAvatar.getInstance() != null)
			UserPictureChangerAvatar.getInstance().OnActivityResult(requestCode, resultCode, data);
	}

	// 螢幕焦點改變
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			SetImmersiveMode();
		}
	}

	@Override
	protected void onStart() {
		LogMgr.LogDebug("onStart");

		super.onStart();
		
		// The avatar picker is initialised again with this activity on every start.
		UserPictureChangerAvatar.getInstance().Init(this);
	}

	@Override
	protected void onPause() {
		LogMgr.LogDebug("onPause");

		super.onPause();
		UrlConnect.setCurrentActivity(this);

		FacebookAdapter.GetUiHelper().onPause();
	}

	@Override
	protected void onResume() {
		LogMgr.LogDebug("onResume");

		super.onResume();

		System.gc();

		UrlConnect.setCurrentActivity(this);

		FacebookAdapter.GetUiHelper().onResume();
		
		AppEventsLogger.activateApp(this);
		// mobileAppTracker stays null unless a subclass called InitializeMAT, so sessions are
		// measured only in that case.
		if (mobileAppTracker != null)
			mobileAppTracker.measureSession();		
	}

	@Override
	protected void onDestroy() {
		LogMgr.LogDebug("onDestroy");

		super.onDestroy();
		
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(m_connectReceiver);
		
		mBillingMgr.onDestroy();

		FacebookAdapter.GetUiHelper().onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		FacebookAdapter.GetUiHelper().onSaveInstanceState(outState);

	}

	@Override
	protected void onNewIntent(Intent intent) {

		LogMgr.LogDebug(logTag, "onNewIntent");

		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent; its login extras are then
		// applied.
		setIntent(intent);
		SetCheckKey(intent);

	}

	// The back key is consumed here and forwarded to UrlConnect
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For the back key, the first key-down calls UrlConnect.ClickBackBtn and a tracked,
		// uncancelled key-up is consumed, so the base class never runs its own back action for
		// that press. Repeated key-downs and other key-ups fall through to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				UrlConnect.ClickBackBtn();
			} else if (event.getAction() == KeyEvent.ACTION_UP
					&& event.isTracking() && !event.isCanceled()) {
			} else {
				return super.dispatchKeyEvent(event);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {

		switch (aItem.getItemId()) {
		case UserPictureChangerAvatar.ALBUM_REQCODE: {
			UserPictureChangerAvatar.getInstance().OnClickAlbum();
			break;
		}
		case UserPictureChangerAvatar.CAMERA_REQCODE: {
			UserPictureChangerAvatar.getInstance().OnClickCamera();
			break;
		}
		case UserPictureChangerAvatar.CLEAR_REQCODE: {
			UserPictureChangerAvatar.getInstance().OnClickClear();
		}
		default:
			break;
		}
		// Every item, known or not, returns true, which marks the selection as handled.
		return true;
	}
	
	// the dialogs that UrlConnect shows with showDialog
	@Override
	protected Dialog onCreateDialog(int id) {
		String message;
		// Each known id maps to a fixed Chinese message. Unknown ids go to the base
		// implementation.
		switch (id) {
		case UrlConnect.DIALOG_CANNOT_CONNECT_ID:
			message = "無法連線至購買服務，請稍後再試";
			break;
		case UrlConnect.DIALOG_BILLING_NOT_SUPPORTED_ID:
			message = "此裝置不支援應用程式內購買";
			break;
		case UrlConnect.DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID:
			message = "此裝置不支援訂閱";
			break;
		case UrlConnect.DIALOG_BUY_SUCCESS:
			message = "購買成功";
			break;
		case UrlConnect.DIALOG_BUY_FAILED:
			message = "購買失敗";
			break;
		default:
			return super.onCreateDialog(id);
		}
		// The confirm button has a null listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(this).setMessage(message).setPositiveButton("確定", null).create();
	}
	
	protected void RegisterPushNotifications(String senderId)
	{
		PushNotifications.register(this, senderId);
	}
	
    protected void InitializeBillingManager()
    {
    	mBillingMgr = new BillingManager(this, "");
    	// UrlConnect gets the same instance that onActivityResult and onDestroy call.
    	UrlConnect.mBillingMgr = mBillingMgr;
    }
	
    protected void InitializeMAT(String idString) {
        MobileAppTracker.init(getApplicationContext(), "8008", idString);
        mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setReferralSources(this);
        
        File path = null;        
        boolean isExistingUser = false;
        
        // A user counts as existing if a data/IgsGames folder exists on mounted external storage.
        // Without mounted external storage, the app's cache directory is tested instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	File sdDir = Environment.getExternalStorageDirectory();
        	String sdPath = sdDir.toString() + "/" + "data/IgsGames";
        	path = new File(sdPath);
        } else {
        	path = this.getCacheDir();
        }
        
        isExistingUser = path.exists();
        
    	if (isExistingUser) {
    		mobileAppTracker.setExistingUser(true);
    	}
        
        // Fetching the advertising id blocks, so it runs on its own thread. Any of the three
        // failures is swallowed, and the tracker then gets no advertising id.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
	            AdvertisingIdClient.Info adInfo = null;
	            
	            try {
	            	adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
	            	mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(),adInfo.isLimitAdTrackingEnabled());
	            } catch (IOException exception) {
	              // Unrecoverable error connecting to Google Play services (e.g.,
	              // the old version of the service doesn't support getting AdvertisingId).
	            } catch (GooglePlayServicesNotAvailableException exception) {
	              // Google Play services is not available entirely.
	            } catch (GooglePlayServicesRepairableException exception) {
	                // Encountered a recoverable error connecting to Google Play services.              
	            }
            }
        });
        
        thread.start();
    };

	/**
	 * Both extras must be present; the user name is logged only then. Both must also be non-blank
	 * after trimming. For example, userName " " does nothing, while two non-blank values log out
	 * the current session and pass the pair to SetIsAutoLoginFromLobby.
	 */
	private void SetCheckKey(Intent intent) {
		String tempUserName = intent.getStringExtra("userName");
		String tempCheckKey = intent.getStringExtra("checkKey");
		if (tempUserName != null && tempCheckKey != null) {
			LogMgr.LogDebug(logTag, "SetIsAutoLoginFromLobby:" + tempUserName);
			if (tempUserName.trim().equals("") == false
					&& tempCheckKey.trim().equals("") == false) {
				UrlConnect.ForceLogout();
				UrlConnect.SetIsAutoLoginFromLobby(tempUserName, tempCheckKey);
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	private void SetImmersiveMode() {
		int apiLevel = Build.VERSION.SDK_INT;

		// API 19 and later get sticky immersive mode, which hides the status and navigation bars.
		// API 14 through 18 get only low-profile dimming, and API 13 and below get nothing.
		if (apiLevel > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Require SDK 19 (KITKAT or greater)
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (apiLevel > Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}
	
	public boolean IsDebuggable() {
		return IsDebuggable;
	}

	/**
	 * Static entry points that delegate to the avatar picker singleton.
	 */
	public static void PickAndClipImage(int _width, int _height) {
		UserPictureChangerAvatar.getInstance().PickAndClipImage(_width, _height);
	}

	public static void PickImageFromGallery() {
		UserPictureChangerAvatar.getInstance().PickImageFromGallery();
	}

}
