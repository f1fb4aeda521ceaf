/*
 * Handles an objective-completed push. execute reads objective_id from the payload, fetches that
 * objective, and on a successful response stores it and calls publishNotification. The
 * notification text is picked from the objective's completion messages by device language, and a
 * tap opens ObjectiveDetailActivity for that id with MainActivity behind it.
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

public class ObjectiveCompleteCommand extends GCMCommand {

    private static final String TAG = ObjectiveCompleteCommand.class.getSimpleName();
    /**
     * One fixed id, so a newer objective notification replaces one still showing.
     */
    public static int NOTIFICATION_ID = 1002;
    /**
     * Filled by execute and read by publishNotification once the request returns.
     */
    private ADObjective mObjective;
    private String mObjectiveId;
    private Context mContext;

    @Override
    public void execute(Context context, String title, String key, String original_id) {
        mContext = context;
        try {
            JSONObject obj = new JSONObject(original_id);
            // A payload without objective_id throws JSONException, which is logged, and no request
            // is sent.
            mObjectiveId = obj.getString("objective_id");
            ObjectiveRequest request = new ObjectiveRequest(mObjectiveId);
            request.executeRequest(new BaseAPICallback<ADObjective>() {
                @Override
                public void onResponse(Call<ADObjective> call, Response<ADObjective> response) {
                    super.onResponse(call, response);
                    // On a non-OK response mObjective keeps its earlier value and nothing is
                    // posted.
                    if (isResoponseOK()){
                        mObjective = response.body();
                        publishNotification();
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "Parse exception > " + e);
        }
    }

    public void publishNotification(){
        Log.d(TAG, "Publishing objective complete notification");

        // Nothing is posted until an objective has been fetched.
        if (mObjective != null){
            String notificationMessage = "";
            for (ADObjectiveMessage message : mObjective.getObjectiveCompleteMessage()) {
                // The first message becomes the fallback and any message in the device language
                // replaces it, the last match winning. Example: messages en, es, en give the es
                // text on a device set to es, and the first en text on one set to fr.
                if (message.getLanguage().equals(Locale.getDefault().getLanguage()) || notificationMessage.isEmpty()){
                    notificationMessage = message.getMessage();
                }
            }

            Log.d(TAG, "Generating objective complete notification...");

            // Sets the vibration
            long[] vibrate = new long[] { 100, 100, 200, 300 };

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext)
                            .setSmallIcon(R.drawable.ic_notification_client)
                            .setContentTitle(AdedoApplication.getInstance().getString(R.string.objective_complete_notification_title))
                            .setContentText(notificationMessage)
                            .setVibrate(vibrate)
                            .setAutoCancel(true);

            Intent resultIntent = new Intent(mContext, ObjectiveDetailActivity.class);
            // The detail screen reads the id under the key objective_id.
            resultIntent.putExtra("objective_id", mObjectiveId);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntentWithParentStack(new Intent(mContext, MainActivity.class));
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification reuse one
            // PendingIntent and overwrite its objective_id extra.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
