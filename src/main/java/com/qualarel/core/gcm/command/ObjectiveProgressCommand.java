/*
 * Turns an objective progress push into a notification. execute reads the objective id from the
 * JSON extra data and requests that objective from the server. The request callback stores the
 * result and calls publishNotification, which picks a message in the device language, builds a
 * notification that opens the objective's detail screen above the main screen, and posts it under
 * a fixed id. The fields carry the context and the objective from execute to the asynchronous
 * callback, so publishNotification shows nothing until a response has set mObjective.
 */
package com.qualarel.core.gcm.command;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.ObjectiveDetailActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.model.ADObjectiveMessage;
import com.qualarel.core.service.request.ObjectiveRequest;
import com.qualarel.mma_v3.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ObjectiveProgressCommand extends GCMCommand {
	private static final String TAG = ObjectiveProgressCommand.class.getSimpleName();
	/**
	 * The id is fixed, so a newer progress notification replaces the one already shown.
	 */
	public static int NOTIFICATION_ID = 1001;
	/**
	 * Kept from execute because the notification is built later, inside the request callback.
	 */
	private Context mContext;
	private String mObjectiveId;
	private ADObjective mObjective;
	
	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		mContext = context;
		try {
			JSONObject json = new JSONObject(extraData);
			// A missing "objective_id" throws JSONException, which is logged below, so nothing
			// is requested or shown.
			mObjectiveId = json.getString("objective_id");
			ObjectiveRequest request = new ObjectiveRequest(mObjectiveId);
	        request.executeRequest(new BaseAPICallback<ADObjective>() {
				@Override
				public void onResponse(Call<ADObjective> call,
						Response<ADObjective> response) {
					super.onResponse(call, response);
					// The check runs after super.onResponse has received the response. A failed or
					// rejected request leaves mObjective unchanged and shows nothing.
					if(isResoponseOK()) {
						mObjective = response.body();
						publishNotification();
					}
				}
	        });
            
		} catch (JSONException e) {
			Log.e(TAG, "Invalid objective progress payload", e);
		}			
	}
	
	public void publishNotification() {

		
		if(mObjective != null) {
			//find the correct message
			String notificationMessage = "";
			// The first message becomes the fallback, and any message whose language equals the
			// default locale's language replaces it, so the last match wins. Example: with
			// messages en "A" then it "B" and locale it, the text goes from "A" to "B". With
			// locale fr it stays "A". An empty list gives empty text.
			for(ADObjectiveMessage message : mObjective.getObjectiveProgressMessage()) {
				if(message.getLanguage().equals(Locale.getDefault().getLanguage()) || notificationMessage.isEmpty())
					notificationMessage = message.getMessage();
			}
			
	        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
					                .setSmallIcon(R.drawable.ic_notification_client)
					                .setContentTitle(AdedoApplication.getInstance().getResources().getString(R.string.objective_progress_notification_title))
					                .setContentText(notificationMessage)
					                .setVibrate(new long[]{100, 100, 200, 300})
					                .setAutoCancel(true);
			
	        Intent resultIntent = new Intent(mContext, ObjectiveDetailActivity.class);
	        resultIntent.putExtra("objective_id", mObjectiveId);
	        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
			// MainActivity is placed below the detail screen, so pressing Back on the detail
			// screen returns to the main screen.
			stackBuilder.addNextIntentWithParentStack(new Intent(mContext, MainActivity.class));
			stackBuilder.addNextIntent(resultIntent);
			// The notification id as request code keeps this PendingIntent apart from the
			// completion notice's; FLAG_UPDATE_CURRENT refreshes its extras with the latest
			// objective id.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	
			// NOTIFICATION_ID allows you to update the notification later on.
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}

	}
}
