/*
 * Base for push-message handlers: every subclass implements execute and may use the helpers here
 * to turn a message into a system notification. generateNotification titles the notification with
 * the app name and shows the message parsed as HTML, short and expanded. It attaches a
 * PendingIntent from getPendingIntent, which opens the given intent with its parent activities
 * behind it. The notification is posted under an id taken either from the current time or from the
 * group key.
 */
package com.qualarel.core.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;

import com.qualarel.mma_v3.R;

public abstract class GCMCommand {

    /**
     * The request code is the current time in milliseconds cut to int, so calls made in different
     * milliseconds get separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting an
     * earlier one's extras.
     */
    protected PendingIntent getPendingIntent(Context context,String msg,Bundle params,Intent notificationIntent){

        // In case we want to distinguish messages from each other...
        int iUniqueId = (int) System.currentTimeMillis();

        // Adds the back stack
        PendingIntent contentIntent =  TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(notificationIntent)
                .getPendingIntent(iUniqueId, PendingIntent.FLAG_UPDATE_CURRENT);

        return contentIntent;

    }

    protected void generateNotification(Context context, String msg,Bundle extraData, Intent notificationIntent,String groupKey) {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context);

        // In case we want to distinguish messages from each other...
        int iUniqueId = (int) System.currentTimeMillis();

        // Adds the back stack
        PendingIntent contentIntent = getPendingIntent(context,msg,extraData,notificationIntent);
        notificationCompat.setContentIntent(contentIntent);

        notificationCompat.setContentTitle(context.getString(R.string.app_name)).setContentText(Html.fromHtml(msg))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(Html.fromHtml(msg)))
                .setSmallIcon(getSmallIcon());

        // Grouped notifications share one id so they replace each other
        if (groupKey != null){
            notificationCompat.setGroup(groupKey);
            notificationCompat.setGroupSummary(true);
            // Without a group key the id keeps its time-based value, so those notifications are
            // posted side by side rather than replacing each other.
            iUniqueId = groupKey.hashCode();
        }

        // Pattern in milliseconds, alternating off and on: wait 100, vibrate 100, wait 200,
        // vibrate 300.
        long[] vibrate = new long[] { 100, 100, 200, 300 };
        notificationCompat.setVibrate(vibrate);
        // Auto-cancel removes the notification once the user taps it.
        notificationCompat.setAutoCancel(true);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationCompat.setSound(uri);

        Notification notification = notificationCompat.build();

        mNotificationManager.notify(iUniqueId,notification);

    }

    protected int getSmallIcon()
    {
        // From API 21 (Lollipop) on, the first drawable is used; older versions get the second.
        return (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ?
                R.drawable.ic_adedo : R.drawable.ic_notification_client);
    }

    /**
     * GCMIntentService calls this with the message title, the lowercased action as key and the
     * whole JSON payload string as original_id.
     */
    public abstract  void execute(Context context,String title,String key,String original_id);
}
