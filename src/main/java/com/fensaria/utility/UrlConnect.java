/*
 * Static bridge between the game's native code and Android. The native declarations call into
 * native code, while the public static methods supply device, memory and network details, open
 * URLs and store pages, post HTTP requests and drive in-app purchases. Shared static state ties
 * them together: curActivity, set by setCurrentActivity, supplies the context most methods need;
 * mBillingMgr carries purchases; advertisingId caches a value fetched in the background; and
 * deviceID holds the reply of requestDeviceID. A purchase starts with sendRequestPurchase, and its
 * result comes back through igsCallBackPurchaseStateChanged. Several methods start threads or post
 * to the UI thread, so their effects land after they return.
 */
package com.fensaria.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlConnect {

	// [ Alert CallBack(Java -> C++)
	public static native String GetEnvironmentStr();
	public static native void ShowMessage(String msg);
	public static native void ShowAlert(String button, String message);
	public static native void ForceLogout();
	public static native void ClickBackButton();
	public static native void SetLoginAccount(String uid);
	public static native void SetIsAutoLoginFromLobby(String userName, String checkKey);
	/**
	 * Called by ExitConfirmListener once the player confirms the exit dialog.
	 */
	public static native void CallExitGame();
	// ]
	
	private static final String TAG = "UrlConnect";
	/**
	 * Activity used for the system services, dialogs, toasts and intents below; most methods
	 * dereference it without a null check, so setCurrentActivity must run first.
	 */
	public static Activity curActivity=null;
    public static String userlc = "";
    /**
     * One-shot switch: when it is 1, the next positive purchase state can show a result dialog and
     * then resets it to 0.
     */
    public static int showPurchaseDialogFlag = 0;
    /**
     * Cache filled by the background fetch in getADID; readers never wait for that fetch to
     * finish.
     */
    private static String advertisingId = "";
    public static ConnectHttps HttpsHandler = new ConnectHttps();
    public static int m_GameStage = 0;
    private static String mPayloadContents = null;

    /**
     * Ids for curActivity.showDialog; the purchase methods below request ids 1, 4 and 5.
     */
    static final int DIALOG_CANNOT_CONNECT_ID = 1;
    static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
    static final int DIALOG_BUY_SUCCESS = 4;
    static final int DIALOG_BUY_FAILED = 5;

	/**
	 * setUserLC and the state-1 purchase callback dereference this directly, while
	 * sendRequestPurchase returns false when it is null.
	 */
	public static BillingManager mBillingMgr = null;

	/**
	 * Stays 0 until a requestDeviceID reply is parsed.
	 */
	private static long deviceID = 0;

	/** JNI: the index of game loading stages **/
    public static final int STAGE_LOADING = 0;
    public static final int STAGE_LOGIN   = 1;
    public static final int STAGE_LOBBY   = 2;
    public static final int STAGE_STORE   = 3;
    public static final int STAGE_PLAY    = 4;
    public static final int STAGE_TEST 	  = 5;
    /**
     * Count of stage values, one past STAGE_TEST.
     */
    public static final int STAGE_MAX 	  = 6;


    public static void setCurrentActivity(Activity activity)
    {
    	curActivity = activity;

    }
    
    public static void InitUrlConnect()
    {
        // Calling getADID here starts the background fetch early, so later calls are likelier to
        // find the cached ID; the logged value can still be the earlier cache.
        String adid = getADID();
        LogMgr.LogDebug("InitUrlConnect Adid: "+adid);
    }
    
    public static void setUserLC(String lc)
    {
        LogMgr.LogDebug("DEBUG setUserLC: "+lc);
           userlc = lc;
        // Throws if mBillingMgr is still null; userlc has already been updated by then.
        mBillingMgr.SetUserLc(lc);
    } 
    
    static String getWhichString(String str) throws UnsupportedEncodingException {

        byte[] bytes = str.getBytes("");

        System.out.println("y.length: " + bytes.length);

        byte[] utf8Bytes = str.getBytes("utf-8");
        System.out.println("z.length: " + utf8Bytes.length);
        return new String(bytes);
    }

    public static String getUTF8FromBig5(byte[] sString) throws UnsupportedEncodingException {

        // Decodes the bytes as Big5 text into a Java string, so the two bytes of one Big5 Chinese
        // character become a single char.
        return new String(sString, "Big5");
    }

    /**
     * Returns how many bytes str takes in the named charset, e.g. "abc" gives 3 in UTF-8, and one
     * CJK character gives 3 in UTF-8 but 2 in Big5; the charset name has to be one the runtime
     * supports.
     */
    public static int getByteLength(String str, String type){
    	
    	byte[] bytes = null;
        try {
        	bytes = str.getBytes(type);
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        return bytes.length;
    }
    
    static public void SetGameStage(int iGameStage)
    {
 	   // Stored as given, with no range check against STAGE_MAX.
 	   m_GameStage = iGameStage;
    }

    static public void ClickBackBtn()
    {
		CPlusConnect.GetInstance().CallClickBackBtn();
    }
         
    /**
     * Returns true only when the billing manager accepts the purchase; a null manager, a refused
     * purchase or any exception all yield false.
     */
    public static boolean sendRequestPurchase(String goodsID)
    {
    	LogMgr.LogDebug("UrlConnect", "######## webview callback Purchase ######### item :" + goodsID);

    	boolean returnValue = false;

    	if(mBillingMgr == null)
    	{
    		returnValue = false;
    	}
    	else {
    		try 
    		{
    			if (!mBillingMgr.purchase(goodsID)) 
    			{
    				LogMgr.LogDebug("UrlConnect", "######## requestPurchase fail NOT_SUPPORTED ######### ");

    				// showDialog has to run on the UI thread, so the cannot-connect dialog is
    				// posted there rather than shown from the calling thread.
    				curActivity.runOnUiThread(new Runnable()
    				{
    					public void run()
    					{
    						curActivity.showDialog(DIALOG_CANNOT_CONNECT_ID);
    					}
    				} );

    				returnValue = false;
    			}
    			else
    			{
    				LogMgr.LogDebug("UrlConnect", "######## requestPurchase ok ######### ");
    				returnValue = true;
    			}
    		}
    		catch (Exception e)
    		{
    			// An exception leaves returnValue false, so the caller just sees a failed request.
    			e.printStackTrace();
    		}
    	}

        return returnValue;
    }

    /** Callback when the purchase state changes */
	public static void igsCallBackPurchaseStateChanged(final int pState, final String strStartID) {
		
		// All work, including ConsumeItem and the dialogs, runs on the UI thread; states of 0 or
		// less do nothing at all.
		curActivity.runOnUiThread( new Runnable () 
        {
        	public void run()
	    	{
		    	if( pState >0 )
				{
		    		LogMgr.LogDebug("$$$$$$$$$$ igsCallBackPurchaseStateChanged $$$$$$$$$ State:"+pState);

					// consume the item once the purchase is completed
					if (pState == 1) 
					{
						mBillingMgr.ConsumeItem(strStartID);
					}

					// show the purchase result dialog if requested
					if (showPurchaseDialogFlag == 1) 
					{
						// State 1 means success and 2 means failure; any other positive state
						// shows no dialog but still clears the flag below.
						if (pState == 1) 
						{
							curActivity.showDialog(DIALOG_BUY_SUCCESS);
						}
						else if( pState == 2)
						{
							curActivity.showDialog(DIALOG_BUY_FAILED);
						}

						// Reset after any positive state, so one purchase request gets at most one
						// result dialog.
						showPurchaseDialogFlag = 0;
					}
				}
	    	}// end run
		}); 
	}

	public static String getPackageName()
	{
		return curActivity.getApplication().getPackageName();
	}
	
	public static String getADID() {

        String str;
        
         // Returns the cache unchanged, with no fetch attempted, when there is no activity or the
         // SDK is below ICE_CREAM_SANDWICH.
         if(curActivity==null)
            str = advertisingId;
        else
        if(GetAndroidSDKVersionWithJava() < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        	str = advertisingId;
        else
        {
            // Once the cache is non-empty it is returned directly; until then every call schedules
            // another fetch.
            if(!advertisingId.isEmpty())
                str = advertisingId;
            else{
            	// the id is fetched in the background; the cached value is returned meanwhile
            	AsyncTask.execute(new Runnable() {

					public void run() {

						// Runs on an AsyncTask pool thread, since AdvertisingIdClient blocks and
						// throws IllegalStateException on the main thread.
						int connectResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(curActivity);

						if (connectResult == ConnectionResult.SUCCESS) {
							try {

								AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(curActivity);
								// A null info resets the cache; each caught exception below leaves
								// the cache unchanged.
								advertisingId = adInfo != null ? adInfo.getId() : "";
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (GooglePlayServicesRepairableException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (GooglePlayServicesNotAvailableException e) {
								e.printStackTrace();
							}
						} else {
							LogMgr.LogDebug("GooglePlayServices not avaible: " + connectResult);
						}
					}
				});
				// Read right after scheduling, so this call returns the cache as it stood before
				// the fetch completes.
				str = advertisingId;
            }
        }
        return str;
   }
    
	public static String getMacAddr()
	{
		// This initial value is also what gets returned when an exception occurs, because the
		// catch below discards it.
		String WLANMAC ="";
		try{
		WifiManager wifi_service = (WifiManager) curActivity.getSystemService(Context.WIFI_SERVICE);
		if(wifi_service!=null)
		{
			WifiInfo wifiInfo = wifi_service.getConnectionInfo();
			if(wifiInfo!=null)
				WLANMAC = wifiInfo.getMacAddress();
		}
		// getMacAddress can return null, which is normalized here.
		if(WLANMAC==null)
			WLANMAC = "";
		}
		catch(Exception e){
			
		}

	    return WLANMAC;
	}
	
	public static String readMemUsage()
    {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) curActivity.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Integer division by 1048576 gives whole MiB rounded down, e.g. 1610612736 bytes gives
		// 1536.
		long availableMegs = mi.availMem / 1048576L;
		Log.e("Memory Log", "###memory usage="+ availableMegs + "###");
		
        return String.valueOf(availableMegs);
    }

    /**
     * Returns the system low-memory flag and requests a garbage collection when it is set;
     * availableMegs only feeds the log line.
     */
    public static boolean igsLowMemCanUse()
    {
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    	ActivityManager activityManager = (ActivityManager) curActivity.getSystemService(Context.ACTIVITY_SERVICE);

    	activityManager.getMemoryInfo(mi);
    	long availableMegs = mi.availMem / 1048576L;
    	if(mi.lowMemory)
    	{
    		Log.e("Memory Log", "### lowMemory ###### memory usage="+ availableMegs + "###");
    		System.gc();
    	}
    	return mi.lowMemory;
    }
	
	// posts the parameters as a form and returns the reply's body
	static String post(String endpoint, Map<String,String> params) throws IOException
	{
		// Throws IllegalArgumentException for a malformed endpoint, and IOException for a
		// transport failure or any status other than 200.
		URL url;
        try
        {
              url = new URL(endpoint);
        }
        catch (MalformedURLException e)
        {
              throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the POST body using the parameters
        while (iterator.hasNext())
        {
            Map.Entry<String, String> param = iterator.next();
            // Keys and values are copied verbatim without URL encoding, so callers must pass
            // encoded text; e.g. a=1 and b=2 give a=1&b=2 in the map's iteration order, and an
            // empty map gives an empty body.
            bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
            if (iterator.hasNext())
            {
              bodyBuilder.append('&');
            }
        }

        String body = bodyBuilder.toString();
        LogMgr.LogDebug("Posting '" + body + "" + url);
        // Encoded with the platform default charset; its length fixes the streaming size, so
        // exactly these bytes must be written.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try
        {
        	conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as an error.
            if (status != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("Post failed with error code " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1, then decodes the whole reply as
            // UTF-8.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer))
            {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        }
        finally
        {
            // finally runs both on return and on every throw, so an opened connection is released
            // either way.
            if (conn != null)
            {
            	conn.disconnect();
            }
        }
        	
	}
	
	// Android vibrate mobile
    public static void VibrateMobile() {
        // Vibrates for 300 milliseconds, using the Vibrator looked up through the application
        // context.
        Vibrator myVibrator = (Vibrator) curActivity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        myVibrator.vibrate(300);
    }


    public static boolean HasVibrate() {
        boolean blResult;
        Object sv = curActivity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        Vibrator myVibrator = (Vibrator) sv;
        // hasVibrator is unavailable before HONEYCOMB, so on those versions only the presence of
        // the service is checked.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            blResult = (sv != null);
        } else {
            blResult = myVibrator != null ? myVibrator.hasVibrator() : false;
        }

        return blResult;
    }
	
	/**
	 * Unlike getMacAddr, nothing is caught here, and a null WifiManager or WifiInfo is not
	 * checked; only a null address becomes an empty string.
	 */
	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) curActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String MacAddress = wifiInfo.getMacAddress();

		LogMgr.LogDebug("MacAddress:"+MacAddress);
		
		if(MacAddress==null)
			MacAddress="";

		return MacAddress;
	}
	
	public static String getVersion() {
		PackageInfo pInfo;
		String version = "";
		try {
			// Reads versionName of this app's own package; on NameNotFoundException the initial
			// value is returned.
			pInfo = curActivity.getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
			LogMgr.LogDebug("!!!!getVersion:"+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static void connectUrl(final String url)
	{
		// The network check and the view intent both run on a new thread, and any exception there
		// is only printed.
		Thread td = new Thread()
		{
			public void run()
			{
				try
				{
					if(isNetworkConnected() && curActivity != null)
					{
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						curActivity.startActivity(it);
						
					}
				}
				catch (Exception epp)
				{
					epp.printStackTrace();
				}
			}
		};
		td.start();
	}

	public static boolean isNetworkConnected() {
		   ConnectivityManager conMan = (ConnectivityManager) curActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
		   // True only when an active network exists and reports connected; having no active
		   // network gives false.
		   return (activeNetwork != null) && (activeNetwork.isConnected());
	}

	public static boolean CheckAppIsInstalled(String uri) {
	    LogMgr.LogDebug("CheckAppIsInstalled:"+uri);

		PackageManager packageManager = curActivity.getPackageManager();
	    boolean app_installed = false;
	    try {
	        // Getting package info at all counts as installed; NameNotFoundException means the app
	        // is not installed.
	        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}
	
	public static void openGooglePlay(final String appName, final String userName, final String checkKey)
	{
		
		// launch the app if installed, otherwise open its store page
		new Thread(new Runnable(){
			@Override
			public void run() {
				
				try {
					// Waits 500 ms on this new thread before looking the app up.
					Thread.sleep(500);
					
					
					// Launches the app only if it is installed and has a launch intent, passing
					// userName and checkKey as extras.
					if(CheckAppIsInstalled(appName) && curActivity.getPackageManager().getLaunchIntentForPackage(appName) != null)
					{
						Intent intent = curActivity.getPackageManager().getLaunchIntentForPackage(appName);
                        intent.putExtra("userName", userName);
                        intent.putExtra("checkKey", checkKey);
						curActivity.startActivity(intent);
					}
					else
					{
						// Otherwise opens the app's page through the market scheme.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
						curActivity.startActivity(intent);
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				} catch (ActivityNotFoundException anfe) {

					// Reached when starting either intent above finds no activity to handle it;
					// falls back to the store web page for the same package.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
					curActivity.startActivity(intent);
				}
			}
		}).start();
	}
	
	public static void openStore(final String url){
		 new Thread(new Runnable(){
	            @Override
	            public void run() {
	                try {
	                 
	                  // The URL is opened as given on a new thread; an unhandled intent is only
	                  // logged.
	                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                  curActivity.startActivity(intent);
	                } catch (ActivityNotFoundException anfe) {

	                	anfe.printStackTrace();
	                }
	            }
	        }).start();
	}
	
	public static void exitGameChick()
	{
		// Dialog creation is posted to the UI thread through ExitGameDialog.run.
		curActivity.runOnUiThread(new ExitGameDialog());
	}
	
	/**
	 * Reads the WLAN MAC, first switching WLAN on if it is neither enabled nor enabling, then
	 * polling until a non-empty address appears, and finally switching WLAN off again if it was
	 * switched on here.
	 */
	@SuppressLint("MissingPermission")
	public static String getAndOpenMacAddress() {
		
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) curActivity.getSystemService(Context.WIFI_SERVICE);
		if(wifiManager!=null)
		{
			try
			{
				boolean softOpenWifi = false;
			
				if (wifiManager != null)  {
					int state = wifiManager.getWifiState();
					
					// turn WLAN on temporarily if it is off
					if(!(state == WifiManager.WIFI_STATE_ENABLED) && !(state == WifiManager.WIFI_STATE_ENABLING))  {
						wifiManager.setWifiEnabled(true);
						softOpenWifi = true;
					}
				}
				
				// Makes up to 100 reads with a 100 ms sleep before every read but the first, so
				// the calling thread can block for about 9.9 seconds.
				for (int i = 0; i < 100; i++) 
				{
					if (i != 0)
					{
						try {
								Thread.sleep(100);
							} 
						catch (InterruptedException e1) 
							{
								e1.printStackTrace();
							}	
					}

					if (wifiManager != null) 
					{
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();

								if(wifiInfo == null)
							macAddress = "";
						else
							macAddress = wifiInfo.getMacAddress();


					 }
		
					// Stops at the first non-empty address; if all 100 reads fail, the last value
					// read is kept.
					if (macAddress != null && macAddress.length() > 0)
					{
						LogMgr.LogDebug("getMacAddress timecount i="+i);
						break;
					}
				 }
			 
				 // turn WLAN off again if it was turned on here
				 if (softOpenWifi)  {
					 
					 if (wifiManager != null) {
						 wifiManager.setWifiEnabled(false);
					 }
					 
				 }
			}
			catch(SecurityException e)
			{	
				// A SecurityException from any WLAN call ends the method at once.
				return "";
			}
		}

		if(macAddress==null)
			macAddress = "";
		
		return macAddress;
	}
	
	public static void setToast(final String str)
	{
		// Toasts have to be shown on the UI thread, so the call is posted there.
		curActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	           Toast.makeText(curActivity, str, Toast.LENGTH_SHORT).show();
	           
	        }
		});
	}
	
	public static String GetModel()
	{
		
		return android.os.Build.MODEL;
	}
	public static String GetSystemVersion()
	{
		// SDK level as a decimal string, e.g. 30 becomes "30".
		return Integer.toString(android.os.Build.VERSION.SDK_INT);
	}
	
	public static int GetAndroidSDKVersionWithJava()
	{
		  return android.os.Build.VERSION.SDK_INT;
	}
	
	public static long getDeviceID()
	{
		return deviceID;
	}
	
	public static void requestDeviceID(String api)
	{
		JSONObject json = new JSONObject();
		try{		
			// The MAC is sent without colons and in upper case, e.g. ab:cd becomes ABCD;
			// getAndOpenMacAddress blocks this thread while it polls.
			json.put("MAC", getAndOpenMacAddress().replaceAll(":", "").toUpperCase(Locale.US));
		} catch(JSONException e) {
			
			e.printStackTrace();
			return;
		}
		StringEntity entity = null;
		
		try{
			
			// The JSON text becomes the request body, with UTF8 as its charset name.
			entity = new StringEntity(json.toString(), "UTF8");
			
		} catch(UnsupportedEncodingException e){
			
			e.printStackTrace();
			return;
		}
		AsyncHttpClient httpClient = new AsyncHttpClient();
    	httpClient.addHeader("Accept-Language", Locale.getDefault().toString());
    	// The reply arrives asynchronously, so deviceID is not set when this method returns;
    	// getDeviceID keeps returning the old value until onSuccess runs.
    	httpClient.post(curActivity.getApplicationContext(), api, entity, "application/json", new AsyncHttpResponseHandler(){
    		
    		

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				
				// Failures are shown to the user as a toast combining the exception message and
				// the error body.
				String msg = "(" + e.getLocalizedMessage() + ") " + errorResponse;
				Log.e(TAG, "request failure " + msg);
				Toast.makeText(curActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				
			}

			@Override
			public void onSuccess(String response) {
				
				
				try 
				{
					// optLong returns 0 when DD is missing or not a number, so such a reply sets
					// deviceID to 0; invalid JSON leaves it unchanged.
					deviceID = (new JSONObject(response)).optLong("DD");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					Log.e(TAG, "[requestSToekn] invalid response : " + response);
					return;
				}
			}
    	});
	}
	
	
}
