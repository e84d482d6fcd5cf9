package com.dralatix.utility;

import android.os.SystemClock;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Says when the next database update check is due. Interval type 1 waits Globals.DB_POLL_TIME
 * seconds, any other type Globals.DB_POLL_TIME_INFREQUENT. Nothing is due before the first start
 * or after a stop.
 */
public class BackgroundDatabaseUpdateReminder {

	private long mDueTime = -1;

	public boolean isReadyForUpdateCheck() {
		return mDueTime >= 0 && SystemClock.elapsedRealtime() >= mDueTime;
	}

	public void startOrResetDBUpdateReminder(int intervalType) {
		long seconds = (intervalType == 1) ? Globals.DB_POLL_TIME : Globals.DB_POLL_TIME_INFREQUENT;
		mDueTime = SystemClock.elapsedRealtime() + seconds * 1000;
	}

	public void stopDBUpdateReminder() {
		mDueTime = -1;
	}
}
