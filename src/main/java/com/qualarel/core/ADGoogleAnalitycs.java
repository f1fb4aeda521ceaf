package com.qualarel.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is an outside service not rebuilt here: the tracked
 * actions are only logged.
 */
public class ADGoogleAnalitycs {

    private static final String TAG = ADGoogleAnalitycs.class.getSimpleName();

    public static void TRACK_BT_ACTION(Context context, String action) {
        Log.d(TAG, "button: " + action);
    }

    public static void TRACK_SUCCESSFUL_ACTION(Context context, String action) {
        Log.d(TAG, "successful: " + action);
    }

    public static void TRACK_UNSUCCESSFUL_ACTION(Context context, String action) {
        Log.d(TAG, "unsuccessful: " + action);
    }
}
