/*
 * Builds a TripDetailActivity Intent like OpenTripDetail's non-real-time branch, and adds TAB_KEY
 * set to tripmessages to pick the comments tab. It never checks for a leave_trip status.
 */
package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualarel.core.activities.TripDetailActivity;

/**
 * Extends OpenTripDetail to show the Comments tab, but does not use the implementation of OpenTripDetail.
 */
public class OpenTripDetailComments extends OpenTripDetail {
    private static final String TAG = OpenTripDetailComments.class.getSimpleName();

    /**
     * Overwritten on every getIntent call and read only there; the map holds one instance for
     * open_trip_comments.
     */
    private long id;
    private String original_id;

    @Override
    public Intent getIntent(Context context, String title, String body, Bundle data) {
        Log.d(TAG, "getIntent");
        if (data == null) return null;
        id = data.getLong("id", -1);
        original_id = data.getString("original_id");
        Intent intent = new Intent(context, TripDetailActivity.class);
        intent.putExtra("trip_instance_id", id);
        intent.putExtra("original_id", original_id);
        intent.putExtra("TAB_KEY", "tripmessages");
        intent.putExtra("REFRESH_KEY", true);
        return intent;
    }
}
