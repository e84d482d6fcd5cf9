package com.dralatix.quickstart.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.DatabaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs at most one JsonDBUpdateAsyncTask at a time per instance and translates its result into
 * callbacks for the responder.
 */
public class DatabaseUpdateService implements JsonDBUpdateAsyncTask.JsonDBUpdateResponder{

	public interface DatabaseUpdateServiceCallback{
		void updateProgress(String message, int progress, String currentConferenceName);
		void updateDidBegin();
		void updateDidFinish();
		void updateDidFail(String result);
	}
	
	private static final String TAG = DatabaseUpdateService.class.getSimpleName();
	private Context mContext;
	private DatabaseUpdateServiceCallback mResponder;
	private boolean mIsRunning = false;
	private long mVintageTimeFromCheckDBUpdate;
	private static Map<String, DatabaseUpdateService> mapOfDBUpdateServices = new HashMap<String, DatabaseUpdateService>();
	
	
	private DatabaseUpdateService(final Context ctx, 
			  					  final DatabaseUpdateServiceCallback responder,
			  					  final long vintageTimeFromCheckDBUpdate){
		mContext = ctx;
		mVintageTimeFromCheckDBUpdate = vintageTimeFromCheckDBUpdate;
		mResponder = responder;
	}
	
	
	
	/***
	 * This will return the single use instance of a DB update service for the given db context. This is here to make sure multiple
	 * and potentially harmful concurrent downloads don't occur.
	 * @param ctx
	 * @param responder
	 * @param vintageTimeFromCheckDBUpdate
	 * @param dbContext
	 * @return
	 */
	public static DatabaseUpdateService defaultService(final android.content.Context ctx, 
			  					final DatabaseUpdateServiceCallback responder,
			  					final long vintageTimeFromCheckDBUpdate, 
			  					final String dbContext) {
		
		// A reused instance takes the caller's context, vintage time and responder, so the last
		// caller's values are used and it receives the callbacks.
		DatabaseUpdateService dbUpdateService = mapOfDBUpdateServices.get(dbContext);
		
		if (null == dbUpdateService) {
			dbUpdateService = new DatabaseUpdateService(ctx, responder, vintageTimeFromCheckDBUpdate);
		}
		
		dbUpdateService.mContext = ctx;
		dbUpdateService.mVintageTimeFromCheckDBUpdate = vintageTimeFromCheckDBUpdate;
		dbUpdateService.mResponder = responder;
		mapOfDBUpdateServices.put(dbContext, dbUpdateService);
		
		return dbUpdateService;
	}
	
	public boolean start() {
		return startAsynchronously(true, DatabaseInfo.getCurrentContextName("Default"));
	}
	
	public boolean startAsynchronously(boolean asynchronously, String dbContext) {
		if (TextUtils.isEmpty(dbContext)) {
			dbContext = DatabaseInfo.getCurrentContextName("Default");
		}
		// While an update is running, another start launches no second task but still returns
		// true.
		if (!mIsRunning){
			mIsRunning = true;
			mResponder.updateDidBegin();
			// The last server update time is read when the update starts, not when the task runs.
			JsonDBUpdateAsyncTask dbUpdateAsyncTask = new JsonDBUpdateAsyncTask(this, Database.getLastServerUpdate(mContext), mVintageTimeFromCheckDBUpdate, dbContext);
			dbUpdateAsyncTask.execute(String.valueOf(asynchronously));
		}
		Log.d(TAG, "Starting Update Service");
		return mIsRunning;
	}
	
	/***
	 * Whether an update started by this service is still in progress.
	 * @return
	 */
	public boolean isRunning() {
		return mIsRunning;
	}
	
	@Override
	public void dbUpdateComplete(String lastServerUpdate) {
		// Cleared before the callbacks so a responder can start a new update from inside them.
		mIsRunning = false;
		// Any result other than "-1" is parsed as a long, so it must be numeric. A delta response
		// with no "vintage" key returns "-1" and lands here as a failure even though its rows were
		// committed.
		if(!lastServerUpdate.equals(JsonDBUpdateAsyncTask.DB_UPDATE_FAIL)){
			DateTimeExtensions.confirmGlobalTimeZoneCandidateAsNewGlobalTimeZone();
			Database.setLastServerUpdate(Long.parseLong(lastServerUpdate));
			Globals.DOWNLOAD_NEW_INTERACTIVE_MAP = true;
			mResponder.updateDidFinish();
		} else {
			mResponder.updateDidFail(lastServerUpdate);
		}
	}
	
	@Override
	public void dbUpdateProgress(String message, int percentage, String dbContext) {
		mResponder.updateProgress(message, percentage, dbContext);
	}
	
}
