/*
 * Shows a notification that opens a web address. execute stores the context, the "url" field of
 * the JSON extra data and the message, then calls publishNotification. publishNotification builds
 * a notification titled with the app name, with the message as its text. Tapping it fires a view
 * intent for the URL, with MainActivity below it. A payload without "url" throws before
 * publishing, so nothing is shown.
 */
package com.qualarel.core.gcm.command;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.mma_v3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenURLCommand extends GCMCommand {
	private static final String TAG = OpenURLCommand.class.getSimpleName();
	/**
	 * The id is fixed, so a later URL notification replaces the one still displayed.
	 */
	public static int NOTIFICATION_ID = 1003;
	private Context mContext;
	private String mUrl, mTitle;
	
	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		mContext = context;
		try {
			JSONObject json = new JSONObject(extraData);
			mUrl = json.getString("url");
            mTitle = message;
            
			publishNotification();
		} catch (JSONException e) {
		}			
	}
	
	public void publishNotification() {

		
		if(mUrl != null) {

			
	        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
					                .setSmallIcon(R.drawable.ic_notification_client)
					                .setContentTitle(AdedoApplication.getInstance().getResources().getString(R.string.app_name))
					                .setContentText(mTitle)
					                .setVibrate(new long[]{100, 100, 200, 300})
					                .setAutoCancel(true);
			
	        // ACTION_VIEW with the URL as data lets the system choose an app that handles the
	        // address, such as a browser.
	        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
	        resultIntent.setData(Uri.parse(mUrl));
	        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
			stackBuilder.addNextIntentWithParentStack(new Intent(mContext, MainActivity.class));
			stackBuilder.addNextIntent(resultIntent);
			// The request code is a constant 0. FLAG_UPDATE_CURRENT updates the extras of a
			// matching existing PendingIntent instead of creating a new one.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	
			// NOTIFICATION_ID allows you to update the notification later on.
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}

	}
}
