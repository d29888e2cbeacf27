/*
 * Registers two receivers on the given activity, one for the sent SMS action and one for the
 * delivered SMS action. A sent result of RESULT_OK shows a success alert and loads the payment web
 * page at the SMSSuccess config URL. Any other result code shows a failure alert and loads the
 * SMSFail URL. Delivery only logs.
 */
package com.fensaria.utility;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SMSBroadcast {
	

	private BroadcastReceiver sendMessage;
	private BroadcastReceiver receiver;
	private final String LogTag = "SMSBroadcast";
	/**
	 * Only broadcasts carrying exactly these action strings reach the two receivers.
	 */
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION"; 
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	
	public SMSBroadcast (Activity activity){
	
		sendMessage = new BroadcastReceiver() {  
    		@Override  
    		public void onReceive(Context arg0, Intent arg1) { 
    			
    			// getResultCode returns the status attached to the broadcast; only RESULT_OK
    			// counts as success.
    			switch (getResultCode())  
    			{  
	    			case Activity.RESULT_OK:  
	    				UrlConnect.ShowAlert("SMS儲值簡訊發送成功", "SMS儲值簡訊發送成功");
	    				Log.d(LogTag, "SMS儲值簡訊發送成功");
	    				
	    				CPlusConnect.GetInstance().CallLoadPayWebWithUrl(CPlusConnect.GetInstance().CallGetConfigValue("SMSSuccess"));
	    				
	    			    break;   
	    			default:  
	    			{
	    				UrlConnect.ShowAlert("請確認手機功能是否正常", "SMS儲值簡訊發送失敗");
	    				Log.d(LogTag, "SMS儲值簡訊發送失敗");
	    				
	    				CPlusConnect.GetInstance().CallLoadPayWebWithUrl(CPlusConnect.GetInstance().CallGetConfigValue("SMSFail"));
	    				
	    			    break;
		        	}   
		        }
    		}  
    	};  
    	       
    	receiver = new BroadcastReceiver() {  
    		@Override  
    		public void onReceive(Context arg0, Intent arg1) {  
    			Log.d(LogTag, "SMS儲值成功");
    		}

    	}; 
        // Registration happens in the constructor, so every new instance adds two more receivers
        // to the activity.
        activity.registerReceiver(sendMessage, new IntentFilter(SENT_SMS_ACTION));  
        activity.registerReceiver(receiver, new IntentFilter(DELIVERED_SMS_ACTION)); 
		
	}
	
	public static SMSBroadcast CreateSMSBroadcast(Activity activity) {
		return new SMSBroadcast(activity);
	}
	
}
