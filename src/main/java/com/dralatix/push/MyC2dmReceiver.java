/*
 * Receives C2DM broadcasts and routes them by action: registration results go to
 * handleRegistration and pushed messages go to handleMessage. A new registration id is saved in
 * private shared preferences under a fixed key, then posted to the server through WebService. The
 * callback leaves every result of that post unhandled. Registration errors and unregistration are
 * only logged. Each pushed message is shown as a notification under one fixed id.
 */
package com.dralatix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.NotificationUtility;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

/**
 * Handles C2DM registration results and incoming push messages.
 */
public class MyC2dmReceiver extends BroadcastReceiver {
	/**
	 * Every pushed message is posted under this same notification id.
	 */
	private static final int NOTIFICATION_ID = 45;
    private static String PREFS_NAME = "c2dmPref";
    private static String REGISTRATION_KEY = "registrationKey";

	@Override
	public void onReceive(Context context, Intent intent) {
		//the action is defined in the manifest file so we know that it is cool to call now
		if(intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")){
			handleRegistration(context, intent);
		}else if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")){
            handleMessage(context, intent);
	     }
	}
	
	private void handleRegistration(Context context, Intent intent){
	    // The id is read here but used only when the intent carries neither an error nor an
	    // unregistered extra.
	    String registration = intent.getStringExtra("registration_id"); 
	    // The error check comes first, so any registration id in a failed result is ignored.
	    if (intent.getStringExtra("error") != null) {
	        // Registration failed, should try again later.
	    	Log.w("c2dm","registration failed");
	    	String error = intent.getStringExtra("error"); 
	    	 
	        // Error codes not listed below get only the generic warning above.
	        if("SERVICE_NOT_AVAILABLE".equals(error)){
	        	Log.w("c2dm","SERVICE_NOT_AVAILABLE");
	        }else if("ACCOUNT_MISSING".equals(error)){
	        	Log.w("c2dm","ACCOUNT_MISSING");
	        }else if("AUTHENTICATION_FAILED".equals(error)){
	        	Log.w("c2dm","AUTHENTICATION_FAILED");
	        }else if("TOO_MANY_REGISTRATIONS".equals(error)){
	        	Log.w("c2dm","TOO_MANY_REGISTRATIONS");
	        }else if("INVALID_SENDER".equals(error)){
	        	Log.w("c2dm","INVALID_SENDER");
	        }else if("PHONE_REGISTRATION_ERROR".equals(error)){
	        	Log.w("c2dm","PHONE_REGISTRATION_ERROR");
	        }
	        
	    } else if (intent.getStringExtra("unregistered") != null) {
	        // unregistration done, new messages from the authorized sender will be rejected
	    	Log.w("c2dm","unregistered");
	    }else if(registration != null){
	    	Log.d("c2dm",registration );
	    	//now I need to post it to the server
	    	SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    	editor.putString(REGISTRATION_KEY, registration);
	        editor.commit();
	        
	        // The callback methods are empty, so nothing here retries or reports the outcome of
	        // the post.
	        WebService ws = new WebService( new WebServiceCallback() {
				
				@Override
				public void webServiceFail(Exception exception, Object errorHandlerId) {
					
				}
				
				@Override
				public void webServiceCallback(int code, String errMsg, Object handlerId) {


				}
				
				@Override
				public void webServiceCallback(int callbackId, ArrayList<?> results) {}
			},"");
			ws.registerPushNotification(context, registration);

	    	
	    }
	}
	
	private void handleMessage(Context context, Intent intent){
		// The title is built from the app name string resource.
		String notificationTitle = "Notification from "+context.getResources().getString(R.string.AppName);
		String message = intent.getExtras().getString("message");
		// The raw message text also goes to the debug output before the notification is shown.
		Globals.showDebugMessage(context, message);
		Intent i = NotificationUtility.getNotificationIntent(context, 4);
		NotificationUtility.showNotification(context, NOTIFICATION_ID, notificationTitle, message, i);
	}
	
	
}
