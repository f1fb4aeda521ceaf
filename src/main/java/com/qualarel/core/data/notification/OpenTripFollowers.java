/*
 * Builds a TripDetailActivity Intent that opens the followers tab through TAB_KEY, carrying the
 * id, the original_id and the refresh flag.
 */
package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.activities.TripDetailActivity;

/**
 * Opens the trip detail on the Followers tab.
 */
public class OpenTripFollowers extends NotificationActionCommand{
    @Override
    public Intent getIntent(Context context, String title, String body, Bundle data) {
        // The id is boxed as a Long, so putExtra picks the Serializable overload; the stored value
        // is still a Long, and -1 when absent.
        Long id = data.getLong("id", -1);
        String original_id = data.getString("original_id");
        Intent intent = new Intent(context, TripDetailActivity.class);
        intent.putExtra("trip_instance_id", id);
        intent.putExtra("original_id", original_id);
        intent.putExtra("TAB_KEY", "followers");
        intent.putExtra("REFRESH_KEY", true);
        return intent;
    }
}
