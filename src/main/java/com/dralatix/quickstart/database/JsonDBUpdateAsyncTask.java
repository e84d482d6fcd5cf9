package com.dralatix.quickstart.database;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs either a full database download or a delta update. The result string is the new
 * last-server-update stamp or DB_UPDATE_FAIL.
 */
public class JsonDBUpdateAsyncTask extends AsyncTask<String, Void, String>{
	/**
	 * updateDataStreams also uses "-1" as its default stamp, so that value is always read as
	 * failure.
	 */
	public static final String DB_UPDATE_FAIL = "-1";
	
	private long lastUpdateTime;
	private long vintageTimeForSuccessfulUpdate;
	private String dbContext;

	private JsonDBUpdateResponder responder;
	private static String TAG = JsonDBUpdateAsyncTask.class.getSimpleName();
	private static final String RPC_DATABASE_DOWNLOAD = "downloadDB";
	private static final String RPC_DATABASE_UPDATE = "downloadDeltaDB";
	private static final int k_DATABASE_DOWNLOAD = 112;
	private static final int k_DATABASE_UPDATE = 111;
	private static final int POLL_TIMEOUT = 3600000;	//1 Hour

	private boolean mShouldForceAsync = true;
	
	public JsonDBUpdateAsyncTask(JsonDBUpdateResponder responder, long lastUpdateTime, long vintageTimeForSuccessfulUpdate, String dbContext) {
		this.responder = responder;
		this.lastUpdateTime = lastUpdateTime;
		this.vintageTimeForSuccessfulUpdate = vintageTimeForSuccessfulUpdate;
		this.dbContext = dbContext;

	}

	public interface JsonDBUpdateResponder{
		void dbUpdateComplete(String lastServerUpdate);
		void dbUpdateProgress(String message, int percentage, String dbContext);
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		// "true" or a missing param runs the update here in the background. Any other string
		// parses to false, and the update then runs in onPostExecute on the UI thread.
		try {
			mShouldForceAsync = Boolean.parseBoolean(params[0]);
		} catch (Exception e) {
			mShouldForceAsync = true;
		}
		
		String dbUpdateTimeIndex = "";
		
		if (mShouldForceAsync){
			//If we set the new timestamp in the db, change the timestamp throughout the conference
			try{
				dbUpdateTimeIndex = handleUpdate();
			}catch(Exception e){
				System.out.println("Unable to get/set LastServerUpdate time " + e.getMessage());
				dbUpdateTimeIndex = DB_UPDATE_FAIL;
			}
		} else {
			//Allow the database update to be handled in onPostExecute
		}
		
		return dbUpdateTimeIndex;
	}
	
	private String handleUpdate() {
		String dbUpdateTimeIndex;
		if(DatabaseUpdateCheck.SHOULD_DO_FULL_UPDATE){
			//detach the databases
			Database.detachDatabases(Globals.context, dbContext);
			//Full database update
			//get the temporary filename for the new db
			String tempDBFile = Database.getDbPath("_" + dbContext + Database.CONFERENCE_DB_NAME, dbContext);
			//download database
			boolean updateDownloaded = downloadDBFile(tempDBFile);
			// The databases are already detached at this point. A failed download falls back to
			// the delta stream.
			if(updateDownloaded){
				//we downloaded the database, save it
				Database.swapDatabase(tempDBFile, dbContext);
				// On success this holds the Last-Modified time that downloadDBFile stored, not the
				// constructor value.
				dbUpdateTimeIndex = lastUpdateTime+"";
			}else{
				//Download failed, fall back to the deltas
				dbUpdateTimeIndex = updateDataStreams();
			}
		}else{						
			//Download the deltas
			dbUpdateTimeIndex = updateDataStreams();
		}
		return dbUpdateTimeIndex;
	}
	
	@Override
	public void onPostExecute(String result) {
		// In synchronous mode the whole update, network calls included, runs here on the UI
		// thread.
		if (mShouldForceAsync) {
			responder.dbUpdateComplete(result);
		} else {
			responder.dbUpdateComplete(handleUpdate());
		}
	}
	
	private boolean downloadDBFile(String newFile){
        try {
			responder.dbUpdateProgress("Downloading updates...", 0, dbContext);
			//get url of file depending on configuration
			URL url = new URL(Globals.DB_DOWNLOAD_URL);
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate"); 
			conn.setDoOutput(true);
			final int responseCode = conn.getResponseCode();
			// A non-200 response returns false, and the caller then falls back to deltas.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}else{
				//Get the last modified date for future update checks
				this.lastUpdateTime = conn.getLastModified() / 1000;
				//handle the file
				String contentEncoding = conn.getContentEncoding(); 
				int contentLen = conn.getContentLength(); //filesize in bytes
                conn.getHeaderField("Pragma");
				   // A gzip-encoded body is unzipped on the way; any other body is written as sent.
				   InputStream input = conn.getInputStream();
				   if (contentEncoding != null && contentEncoding.toLowerCase().compareTo("gzip")==0) 
				   { 
					   input = new GZIPInputStream(input); 
				   }
				       File f = new File(Globals.DB_LOCATION); 
				       if(!f.exists()){ 
				    	   f.mkdir(); 
				       } 
				       FileOutputStream myOutput = new FileOutputStream(newFile); 
						//write the buffered bytes to the file 
						byte[] buffer = new byte[1024];
						int length; 
						int totalRead = 0;
						while ((length = input.read(buffer)) > 0) { 
							//put the buffered bytes into totalRead 
							 
							totalRead += length; 
							myOutput.write(buffer, 0, length); 
							//calculate current percentage downloaded and report it to the responder 
							int progress = (int)((float)totalRead/contentLen * 100); 
							responder.dbUpdateProgress("Updating data...", progress, dbContext);
						} 
						// -1 is sent as a non-percentage progress value, the same as before the
						// delta fetch.
						responder.dbUpdateProgress("Updating data...", -1, dbContext);
						//flush and close 
						myOutput.flush(); 
						myOutput.close(); 
						input.close();
				               		
				return true;
			}
	
		}catch(IOException e) {
			Log.e("Finished downloading updates", e.getMessage());
		}
        
        return false;
	}
	
	/**
	 * Returns null on JSONRPCException. updateDataStreams treats that as DB_UPDATE_FAIL.
	 */
	private String fetchDataFromURL(){
		
		String resultString = null;
		
		responder.dbUpdateProgress("Downloading data...", -1, dbContext);
		JSONRPCClient client = JSONRPCClient.create(Globals.getRpcUrl());
		client.setSoTimeout(Globals.RESPONSE_TIMEOUT);
		client.setConnectionTimeout(Globals.REQUEST_TIMEOUT);
		
		//Prepare arguments for parsing into request
		Object[] params = {dbContext, lastUpdateTime};

		JSONObject result;
		try {
			result = (JSONObject) client.call(RPC_DATABASE_UPDATE, String.valueOf(k_DATABASE_UPDATE), params);
			resultString = result.toString();
		} catch (JSONRPCException j) {
			j.printStackTrace();
		}
		return resultString;
		
	}

	private String updateDataStreams() {
		String lastServerUpdate = "-1";

		boolean errorDuringUpdate = false;

		String result = fetchDataFromURL();

		// Handle missing data
		if ( TextUtils.isEmpty( result ) ) {
			return DB_UPDATE_FAIL;
		}

		//Create a JSONObject 
		JSONObject responseObj = null;
		try {
			responseObj = new JSONObject( result );
		} catch (JSONException jsone) {
			Log.d(TAG, "Invalid JSON data received: " + jsone.getMessage() );
			return DB_UPDATE_FAIL;
		}

		Iterator<String> keys = responseObj.keys();

		Database db = Database.getInstance( Globals.context, Database.CONFERENCE_DB_NAME );
		db.beginTransaction();

		// Keep a count of the current progress for updating the UI
		int totalNumberOfJSONObjectKeys = responseObj.length();
		int currentJSONObjectKey = 1;

		// While subsequent keys still need to be parsed
		while ( keys.hasNext() ) {

			String key = keys.next();

			// Skip this JSONObject if it includes Participant, ImportArticles or AttendeeTrackLinks
			if ( key.contains("Participant") || key.contains("ImportArticles") || key.contains("AttendeeTrackLinks") ) {
				Log.d(TAG, "Ignoring Participant, ImportArticles or AttendeeTrackLinks from JSON");
				continue;
			}

			// Update DB Progress
			// Cast into float to get a float result
			int progressPercentage = (int) ( ( (float) currentJSONObjectKey / totalNumberOfJSONObjectKeys ) * 100 );
			responder.dbUpdateProgress( "Updating data...", progressPercentage, dbContext);

			currentJSONObjectKey +=1;

			try {

				// Keys whose values are not arrays go to the else branch. There "count" is skipped
				// and "vintage" becomes the returned stamp.
				JSONArray curTable = responseObj.optJSONArray( key );

				// If there is an array of data associated with this key
				if ( null != curTable ) {

					// For each JSONObject in the array associated with this key
					for ( int curIndex = 0; curIndex < curTable.length(); curIndex++ ) {

						try {
							// Set the current data to the table sql
							JSONObject obj = curTable.getJSONObject(curIndex);
							// save the row for this table
							ActiveRecord updater = new ActiveRecord( obj, key );
							updater.save();
						} catch (Exception e) {
							Log.d(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
							// One bad row marks the whole update failed, but the loop keeps going.
							// All rows are then left uncommitted below.
							errorDuringUpdate = true;
						}
					}

				// Key did not have data for it
				// Determine why and act accordingly
				} else {

					if ( key.equalsIgnoreCase("count") ) {
						continue;
					}

					if ( key.equalsIgnoreCase("vintage") ) {
						lastServerUpdate = responseObj.get( key ).toString();
						continue;						
					}

				}
			} catch (JSONException jsone) {
				Log.d(TAG, jsone.getMessage() );
				errorDuringUpdate = true;
			}
		}


		if (errorDuringUpdate) {
			// Do not commit transaction
			db.endTransaction();
			// Do not update lastServerUpdate
			return DB_UPDATE_FAIL;
		}

		// Must precede endTransaction, or the saved rows are not committed.
		db.setTransactionSuccessful();
		db.endTransaction();

		return lastServerUpdate;
	}
}
