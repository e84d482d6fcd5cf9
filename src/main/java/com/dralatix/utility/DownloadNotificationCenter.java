/*
 * Runs one download on its own thread, streaming the URL into destPath and updating a single
 * notification from 0% up to the result. The same notification id is used for progress, success
 * and failure, so each update replaces the one before. On success the notification carries an
 * intent that opens the file, and with openWhenDone the file is also opened at once. Failures,
 * including a status other than 200, delete the partial file and show "Download failed".
 */
package com.dralatix.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on its own thread and shows the progress in a notification. When the
 * download is done, a tap on the notification opens the file; with openWhenDone the file is
 * also opened at once. A failed download removes the partial file.
 */
public class DownloadNotificationCenter extends Thread {
	private static final String TAG = DownloadNotificationCenter.class.getSimpleName();

	private Context mContext;
	private boolean mOpenWhenDone;
	private String mTitle;
	private String mGroup;
	private String mUrl;
	private String mDestPath;
	private int mNotificationId;
	private NotificationManager mNotificationManager;

	public DownloadNotificationCenter(Context context, boolean openWhenDone, String title, String group, String url, String destPath) {
		mContext = context;
		mOpenWhenDone = openWhenDone;
		mTitle = title;
		mGroup = group;
		mUrl = url;
		mDestPath = destPath;
		// Derived from the destination path, so downloads to the same path share one notification;
		// it is also the request code of the notification's PendingIntent.
		mNotificationId = destPath.hashCode();
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void run() {
		File destFile = new File(mDestPath);
		// Shown before connecting so the user sees the download at once, even while the server is
		// slow to answer.
		showProgress(0);
		try {
			// Creates any missing directories so the FileOutputStream below can create the file.
			destFile.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
			// A non-200 answer is thrown as IOException so it takes the same cleanup path as a
			// network error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + mUrl);
			}
			// This is -1 when the server sends no length; progress then stays at 0% until the end.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[8192];
				int count;
				int total = 0;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					total += count;
					if (length > 0) {
						// The long multiply keeps the product from overflowing int on large files;
						// e.g. 3,000,000 of 6,000,000 bytes gives 50.
						showProgress((int) (total * 100L / length));
					}
				}
			} finally {
				in.close();
				out.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "Download failed: " + e.getMessage());
			// Removes the partial file so it is not later opened as if it were complete.
			destFile.delete();
			showMessage("Download failed", null);
			return;
		}

		// The intent carries FLAG_ACTIVITY_NEW_TASK, which startActivity needs when mContext is
		// not an Activity.
		Intent openIntent = ActivityUtility.getOpenDocumentIntent(mDestPath);
		showMessage("Download complete", openIntent);
		if (mOpenWhenDone) {
			try {
				mContext.startActivity(openIntent);
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "No application available to view " + mDestPath);
			}
		}
	}

	/**
	 * Marked ongoing so the user cannot dismiss it while the download runs.
	 */
	private void showProgress(int percent) {
		Notification notification = new Notification.Builder(mContext)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(mTitle)
				.setContentText(mGroup + ": " + percent + "%")
				.setProgress(100, percent, false)
				.setOngoing(true)
				.build();
		mNotificationManager.notify(mNotificationId, notification);
	}

	/**
	 * Replaces the progress notification; auto-cancel clears it on tap, and with a null intent, as
	 * on failure, tapping does nothing else.
	 */
	private void showMessage(String message, Intent intent) {
		Notification.Builder builder = new Notification.Builder(mContext)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setTicker(message)
				.setContentTitle(mTitle)
				.setContentText(mGroup + ": " + message)
				.setAutoCancel(true);
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(mContext, mNotificationId, intent, 0));
		}
		mNotificationManager.notify(mNotificationId, builder.build());
	}
}
