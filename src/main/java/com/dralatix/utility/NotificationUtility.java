package com.dralatix.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.start.ApplicationStart;

public class NotificationUtility {

	private static final String NOTIFICATION_TYPE = "notificationType";

	/**
	 * Opens the app from its start screen; the type is passed along as the extra
	 * "notificationType".
	 */
	public static Intent getNotificationIntent(Context context, int notificationType) {
		Intent intent = new Intent(context, ApplicationStart.class);
		intent.putExtra(NOTIFICATION_TYPE, notificationType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	// A tap on the notification starts the intent and clears the notification
	public static void showNotification(Context context, int notificationId, String title, String message, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setTicker(title)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, notification);
	}
}
