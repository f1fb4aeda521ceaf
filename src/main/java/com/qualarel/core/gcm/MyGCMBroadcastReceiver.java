/*
 * Receives the incoming push broadcast and starts GCMIntentService explicitly, holding a wake lock
 * that the service releases when its work is done.
 */
package com.qualarel.core.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class MyGCMBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Gives the canonical name, while onReceive builds its component from getName.
     */
    public String getGCMIntentServiceClassName(Context context) {
        return GCMIntentService.class.getCanonicalName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GCMReceiver", "GCM intent starting...");
        // Any exception while starting the service is caught and logged, so the receiver still
        // finishes normally.
        try {
            // Explicitly specify that GCMIntentService will handle the intent.
            ComponentName comp = new ComponentName(context.getPackageName(),GCMIntentService.class.getName());
            // Add INCLUDE_STOPPED_PACKAGES flag
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            Log.d("GCMReceiver","GCM intent OK!");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("GCMReceiver","Failed GCM process..." + ex.getMessage());
        }
        // For an ordered broadcast this result code is passed on to later receivers.
        setResultCode(Activity.RESULT_OK);
    }
}
