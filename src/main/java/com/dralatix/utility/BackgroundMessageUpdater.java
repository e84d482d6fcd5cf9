package com.dralatix.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Message;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * While started, asks the server every UPDATE_INTERVAL ms (first at once) for the messages newer
 * than the last stamp it returned, and saves them into UserInfoDB. The stamp is kept per context
 * in the preferences; the first request sends "0". Failures wait for the next round.
 */
public class BackgroundMessageUpdater implements WebServiceCallback {
	private static final String TAG = BackgroundMessageUpdater.class.getSimpleName();

	private static final long UPDATE_INTERVAL = 5 * 60 * 1000;
	private static final String k_MESSAGE_TIMESTAMP = "messageVintageTimestamp";

	private Context mContext;
	private Timer mTimer;

	public BackgroundMessageUpdater(Context context) {
		mContext = context;
	}

	public void startMessageUpdate() {
		stopMessageUpdate();
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (Globals.isOnline(mContext)) {
					new JSONRPCWebService(BackgroundMessageUpdater.this, null).getMessages(
							QMSharePreferenceUtility.getStringSharedPreferences(mContext, getTimestampKey(), "0"));
				}
			}
		}, 0, UPDATE_INTERVAL);
	}

	public void stopMessageUpdate() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private String getTimestampKey() {
		return DatabaseInfo.getCurrentContextName("Default") + k_MESSAGE_TIMESTAMP;
	}

	// The new and changed messages
	@Override
	public void webServiceCallback(int status, ArrayList<?> results) {
		for (Object result : results) {
			try {
				((Message) result).save();
			} catch (Exception e) {
				Log.e(TAG, "Could not save message: " + e.getMessage());
			}
		}
	}

	// The stamp to send next time
	@Override
	public void webServiceCallback(int status, String response, Object generic) {
		if (!TextUtils.isEmpty(response)) {
			QMSharePreferenceUtility.putStringSharedPreferences(mContext, getTimestampKey(), response);
		}
	}

	@Override
	public void webServiceFail(Exception e, Object generic) {
		Log.e(TAG, "Message update failed: " + e.getMessage());
	}
}
