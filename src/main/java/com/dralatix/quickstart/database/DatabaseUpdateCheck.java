package com.dralatix.quickstart.database;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.DatabaseUpdateCheckObject;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether newer data exists for the current context and reports the outcome to the
 * handler as one message: UPDATE_AVAILABLE (obj holds the check object), UPDATED, or ABORT.
 */
public class DatabaseUpdateCheck extends AsyncTask<String, String, String>{
	
	//Update check return values
	public static final int UPDATE_AVAILABLE = 0;
	public static final int UPDATED = 1;
	public static final int TIMEOUT = 2;
	public static final int ABORT = 3;
	
	//Update check intent extra values
	public static final String UPDATE_CHECK_DATABASE_UPDATE = "forceUpdate";
	public static final String UPDATE_CHECK_FULL_DATABASE_DOWNLOAD = "forceDownload";
	public static final String UPDATE_CHECK_DIALOG_NONE = "dialogNone";
	public static final String UPDATE_CHECK_DIALOG_SHOW = "dialogShow";
	
	/**
	 * Read by JsonDBUpdateAsyncTask.handleUpdate, so it must hold its final value before that task
	 * runs. It is set in doInBackground and then overwritten in onPostExecute before any message
	 * is sent.
	 */
	public static boolean SHOULD_DO_FULL_UPDATE = false;
	private static boolean SHOULD_SHOW_DIALOG_FOR_DOWNLOAD = true;
	
	private static DatabaseUpdateCheckObject databaseUpdateCheckObject = null;
	
	private Context ctx;
	private Handler mHandler;
	
	private static final String TAG = DatabaseUpdateCheck.class.getSimpleName();
	private static final String RPC_UPDATE_CHECK = "checkDBUpdates";
	private static final int k_UPDATE_CHECK = 110;
	
	public DatabaseUpdateCheck(Context context, Handler handler){		
		ctx = context;
		mHandler = handler;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		String lastUpdateTimestamp = "0";
		String dialogMode = UPDATE_CHECK_DIALOG_SHOW;
		String updateMode = UPDATE_CHECK_DATABASE_UPDATE;
		
		// Params are expected in the order last update stamp, dialog mode, update mode. If any of
		// the three is missing, the catch resets all of them to their defaults.
		try{
			lastUpdateTimestamp = params[0];
			dialogMode = params[1];
			updateMode = params[2];
			
		}catch(Exception e){
			//Extras are optional. Default is to show dialog on update and update.
			lastUpdateTimestamp = "0";
			dialogMode = UPDATE_CHECK_DIALOG_SHOW;
		}
		
		// Only the exact string "dialogShow" shows the dialog, and only "forceDownload" forces a
		// full download. Any other value means no dialog and a delta update.
		SHOULD_SHOW_DIALOG_FOR_DOWNLOAD = dialogMode.equals(UPDATE_CHECK_DIALOG_SHOW);
		SHOULD_DO_FULL_UPDATE = updateMode.equals(UPDATE_CHECK_FULL_DATABASE_DOWNLOAD);
		
		//Prepare arguments for parsing into request
		JSONObject result;
		String resultString = "";
		try{
			Object[] json_params = { DatabaseInfo.getCurrentContextName("Default"), lastUpdateTimestamp };
			JSONRPCClient client = JSONRPCClient.create(Globals.getRpcUrl());
			client.setSoTimeout(Globals.RESPONSE_TIMEOUT);
			client.setConnectionTimeout(Globals.REQUEST_TIMEOUT);
			result = (JSONObject) client.call(RPC_UPDATE_CHECK, String.valueOf(k_UPDATE_CHECK), json_params);
			resultString = result.toString();
			
		}catch(Throwable t){
			
			// Exact class match, so subclasses of SocketTimeoutException take the other branch.
			// onPostExecute then receives "Timeout" or an empty string instead of JSON.
			if(t.getClass() == SocketTimeoutException.class){
				
				resultString = "Timeout";
				
			} else {
				
				Log.i(TAG, "No update available", t);
			}
		}
		
		return resultString;
	}
	
	@Override
	protected void onPreExecute(){
	}

	@Override
	protected void onPostExecute(String result) {
		// Every path sends this message once. On the dialog path it is sent later, from whichever
		// button is clicked or when the dialog is cancelled.
		final Message msg = Message.obtain(mHandler);
		
		try{
			
			databaseUpdateCheckObject = new DatabaseUpdateCheckObject(result);
			
		}catch(JSONException jsone){
			
			Globals.showDebugMessage(ctx, "Failed to parse db check json.");
			msg.what = DatabaseUpdateCheck.ABORT;
			msg.sendToTarget();
			
			return;
		}
		
		if(databaseUpdateCheckObject.isUpdateAvailable){
			//Update is available
			
			//Determine possibly full download
			//if delta size is less than threshold, try delta update
			if(databaseUpdateCheckObject.deltaSize <= Globals.DB_UPDATE_THRESHOLD && databaseUpdateCheckObject.deltaSize >= 0 && !SHOULD_DO_FULL_UPDATE){
				//try delta update
				SHOULD_DO_FULL_UPDATE = false;
			}else{
				//full download
				SHOULD_DO_FULL_UPDATE = true;
			}
			
			if(SHOULD_SHOW_DIALOG_FOR_DOWNLOAD){
				//Show dialog to confirm download -> will determine if user wants to update now or not
				AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
				dialog.setMessage("Updated data available\n\n" +
					  "Would you like to update the data now? It'll take a minute or two depending on your connection")
					  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						    // The timezone candidate is set only on this path, not on the
						    // no-dialog path. DatabaseUpdateService confirms it after a successful
						    // update.
						    public void onClick(DialogInterface dialog, int id) {
						    	
						    	//set timezone candidate
						    	DateTimeExtensions.setGlobalTimeZoneCandidate(databaseUpdateCheckObject.timezoneId);
						    	
						    	//report the available update
							    msg.what = DatabaseUpdateCheck.UPDATE_AVAILABLE;
							    msg.obj = databaseUpdateCheckObject;
							    msg.sendToTarget();
					           
					        }
					    })
					  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						    // Declining is reported as UPDATED, so the caller treats the data as
						    // current.
						    public void onClick(DialogInterface dialog, int id) {
						    	//user declined, report as up to date
						    	msg.what = DatabaseUpdateCheck.UPDATED;
						    	msg.sendToTarget();
							    
					        }
					    })
					  .setOnCancelListener(new DialogInterface.OnCancelListener() {
						    // Back key or a tap outside declines the same way.
						    public void onCancel(DialogInterface dialog) {
						    	msg.what = DatabaseUpdateCheck.UPDATED;
						    	msg.sendToTarget();
						    }
					    }).show();
			}else{
				//Don't Show Dialog
				msg.what = DatabaseUpdateCheck.UPDATE_AVAILABLE;
				msg.obj = databaseUpdateCheckObject;
				msg.sendToTarget();
			}
		}else{
			 //No Update
			 msg.what = DatabaseUpdateCheck.UPDATED;
			 msg.sendToTarget();
		}

	}
}
