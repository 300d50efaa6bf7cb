/*
 * Posts the reminder notification each time a reminder broadcast arrives. Tapping the notification
 * starts the app's launch activity, and the notification then cancels itself.
 */
package com.pelbetor.dailylegworkoutpaid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the one-day and one-week reminder alarms that Exercise_Activity sets after a workout
 * and posts a notification; tapping it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	static final String CHANNEL_ID = "workout_reminders";
	static final int NOTIFICATION_ID = 2014;

	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders and
		// refreshes its launch intent each time.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder;
		// From Android 8.0 a notification needs a channel. Creating a channel that already exists
		// with the same id does not add a second one, so repeating this on every broadcast keeps a
		// single channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.reminderChannel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_reminder)
		.setContentTitle(context.getString(R.string.reminderTitle))
		.setContentText(context.getString(R.string.reminderText))
		.setContentIntent(contentIntent)
		.setAutoCancel(true);

		// Because the id is fixed, a later reminder replaces an earlier one that is still showing
		// instead of adding another.
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
