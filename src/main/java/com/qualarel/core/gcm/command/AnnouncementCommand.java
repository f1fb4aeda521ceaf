/*
 * Turns an announcement push into a simple notification showing the push title; tapping it brings
 * up MainActivity.
 */
package com.qualarel.core.gcm.command;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.mma_v3.R;

public class AnnouncementCommand extends GCMCommand {
	private static String TAG = AnnouncementCommand.class.getSimpleName();

	public AnnouncementCommand() {

	}

	@Override
	public void execute(Context context, String title, String key, String original_id) {
		// Only the title is used, as the notification text and ticker.
		displayNotification(context, title);
	}

	@SuppressWarnings("deprecation")
	private void displayNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, clearing activities above it
		// and delivering the intent instead of creating a new instance.
		Notification notification = new NotificationCompat.Builder(context)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_notification_client)
				.setTicker(message)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(
						PendingIntent.getActivity(context, 0,
								new Intent(context, MainActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
								0)).setAutoCancel(true).build();
		
		// The fixed id 0 makes each announcement replace the previous one if it is still showing.
		notificationManager.notify(0, notification);

	}
}
