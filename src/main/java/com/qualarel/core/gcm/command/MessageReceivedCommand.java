/*
 * Turns a chat-message push into a notification that opens the conversation. execute parses the
 * payload and runs a chain on a fresh instance: a request for the user yields the avatar URL, then
 * secondStep requests the chat's messages. When that succeeds, publishNotification reads the chat,
 * the other user and the newest message from the local Realm and posts the notification. If there
 * is an avatar URL, the image is downloaded and the same notification is posted again with the
 * picture and without vibration.
 */
package com.qualarel.core.gcm.command;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.MessagesActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.MessageListRetrofitSpiceRequest;
import com.qualarel.core.service.request.MessageRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MessageReceivedCommand extends GCMCommand {

    private static final String TAG = MessageReceivedCommand.class.getSimpleName();
    /**
     * These fields carry one push's state from execute through both callbacks into
     * publishNotification. The service shares this command, so execute fills them on a new
     * instance for each push.
     */
    private String mUserId;
    private String mChatId;
    private Context mContext;
    /**
     * Starts empty rather than null so secondStep can call isEmpty when the chat user has no
     * avatar.
     */
    private String mAvatarURL = "";
    private Bitmap mAvatarBitmap;
    private Target mAvatarTarget;
    /**
     * Keeps the latest push, and with it its avatar target, which Picasso holds only weakly.
     */
    private MessageReceivedCommand mLastPush;
    @Override
    public void execute(Context context, String title, String key, String original_id) {
        try {
            // The payload must hold original_id and chat_original_id; if either is missing,
            // getString throws JSONException and no request is sent.
            JSONObject json = new JSONObject(original_id);
            final MessageReceivedCommand push = new MessageReceivedCommand();
            mLastPush = push;

            push.mUserId = json.getString("original_id");
            push.mChatId = json.getString("chat_original_id");
            push.mContext = context;

            MessageRequest req = new MessageRequest(push.mUserId);
            req.executeRequest(new BaseAPICallback<ADChat>() {
                @Override
                public void onResponse(Call<ADChat> call, Response<ADChat> response) {
                    super.onResponse(call, response);
                    // When isResoponseOK is false the chain stops here and nothing is posted.
                    if (isResoponseOK()) {

                        // A null or empty avatar leaves mAvatarURL empty.
                        if (response.body().getToUser().getAvatar() != null && !response.body().getToUser().getAvatar().isEmpty()) {
                            push.mAvatarURL = response.body().getToUser().getAvatar();
                        }

                        // Runs on push, so it reads the chat id, context and avatar URL stored on
                        // that instance, not on the shared command.
                        push.secondStep();

                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void secondStep(){
        Log.d(TAG, "Second step notification");
        // publishNotification later reads messages from Realm, not from this response's body.
        MessageListRetrofitSpiceRequest req = new MessageListRetrofitSpiceRequest(mChatId);
        req.executeRequest(new BaseAPICallback<ADMessage.MessageList>() {
            @Override
            public void onResponse(Call<ADMessage.MessageList> call, Response<ADMessage.MessageList> response) {
                super.onResponse(call, response);
                if (isResoponseOK()){
                    // The first post happens before the avatar is fetched and vibrates, so the
                    // user is alerted even if the image never arrives.
                    publishNotification(true);
                    if (!mAvatarURL.isEmpty()){

                        // Stored in a field so the target stays reachable while Picasso loads into
                        // it.
                        mAvatarTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    mAvatarBitmap = bitmap;
                                    // Posts again under the same id, now with the large icon;
                                    // false keeps one message from vibrating twice.
                                    publishNotification(false);
                                }

                                // On failure the notification already posted stays as it is,
                                // without an avatar.
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                        // The image is scaled to 150 by 150 pixels before being used as the large
                        // icon.
                        Picasso.with(mContext).load(mAvatarURL).resize(150, 150)
                            .into(mAvatarTarget);

                    }
                }
            }

            @Override
            public void onFailure(Call<ADMessage.MessageList> call, Throwable t) {
                super.onFailure(call, t);
                // A failed message request posts nothing.
                Log.d(TAG, "Failure in call > " + t.getMessage());
            }
        });
    }

    private void publishNotification(boolean vibration){
        Realm realm = AdedoApplication.getInstance().getRealm();
        // The reads and the optional read-flag update share one transaction; each early return
        // cancels it and closes this Realm instance.
        realm.beginTransaction();

        ADChat chat = realm.where(ADChat.class).equalTo("original_id", mChatId).findFirst();

        if (chat == null){
            realm.cancelTransaction();
            realm.close();
            return;

        }

        // The title needs the other user's record, so if that user is not stored locally no
        // notification is posted.
        ADUser toUser = realm.where(ADUser.class).equalTo("original_id", chat.getToUserId()).findFirst();

        if (toUser == null){
            realm.cancelTransaction();
            realm.close();
            return;
        }

        RealmResults<ADMessage> messages = realm.where(ADMessage.class)
                .equalTo("chatId", mChatId)
                .findAllSorted("createdAt", Sort.ASCENDING);
        // Sorted by createdAt ascending, so last() is the newest message; with no messages the
        // text stays empty.
        ADMessage lastMessage = messages.isEmpty() ? null : messages.last();

        String notificationMessage = "";

        if (lastMessage != null){
            notificationMessage = lastMessage.getMessage();

            // If the newest message came from the current user, the chat is saved as read; the
            // notification is still posted.
            if (lastMessage.getUserId().equals(Utils.getUserId(mContext))){
                chat.setRead(true);
                realm.copyToRealmOrUpdate(chat);
            }
        }

        realm.commitTransaction();

        // Sets the vibration
        long[] vibrate = new long[] { 100, 100, 200, 300 };

        // toUser is read after the commit, which works because this Realm stays open until the
        // final close.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.drawable.ic_notification_client)
                        .setContentTitle(toUser.getFirst_name() + " " + toUser.getLast_name())
                        .setContentText(notificationMessage)
                        .setAutoCancel(true);

        if (mAvatarBitmap != null){
            mBuilder.setLargeIcon(mAvatarBitmap);
        }

        if (vibration){
            mBuilder.setVibrate(vibrate);
        }

        Intent resultIntent = new Intent(mContext, MessagesActivity.class);
        resultIntent.putExtra("CHAT_ID", mChatId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // MainActivity sits below MessagesActivity, so Back from the conversation returns to the
        // main screen.
        stackBuilder.addNextIntentWithParentStack(new Intent(mContext, MainActivity.class));
        stackBuilder.addNextIntent(resultIntent);
        // Request code and notification id both come from the other user's id hash, so a new push
        // from the same user replaces that user's notification and its intent, while different
        // users get separate ones.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(toUser.getOriginal_id().hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(toUser.getOriginal_id().hashCode(), mBuilder.build());
        realm.close();
    }
}
