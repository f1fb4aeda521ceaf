/*
 * Builds a trip-detail Intent from a notification's id and original_id, or a real-time screen
 * Intent when the status is leave_trip.
 */
package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.activities.TripDetailActivity;

public class OpenTripDetail extends NotificationActionCommand {
    @Override
    public Intent getIntent(Context context, String title, String body, Bundle data) {
        // Null data yields no Intent rather than one without ids.
        if (data == null) return null;
        // A missing id becomes -1.
        long id = data.getLong("id", -1);
        String original_id = data.getString("original_id");

        Intent intent;

        // The two target screens receive the same values under different extra names: TRIP_ID and
        // ORIGINAL_TRIP_ID, or trip_instance_id and original_id.
        if (data.containsKey("status") && "leave_trip".equals(data.getString("status"))){
            intent = new Intent(context, RealTimeActivity.class);
            intent.putExtra("TRIP_ID", id);
            intent.putExtra("ORIGINAL_TRIP_ID", original_id);
        } else{
            intent = new Intent(context, TripDetailActivity.class);
            intent.putExtra("trip_instance_id", id);
            intent.putExtra("original_id", original_id);
            intent.putExtra("REFRESH_KEY", true);
        }
        return intent;
    }
}
