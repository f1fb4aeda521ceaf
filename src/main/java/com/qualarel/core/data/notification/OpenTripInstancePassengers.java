/*
 * Builds an Intent for one trip instance's passenger list, copying both numeric ids and both
 * original ids from the data under TripPassengerListActivity's keys.
 */
package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.activities.TripPassengerListActivity;

public class OpenTripInstancePassengers extends NotificationActionCommand {
    @Override
    public Intent getIntent(Context context, String title, String body, Bundle data) {
        if (data == null) return null;
        // Both ids default to -1. param1 carries tiid and param2 carries id.
        long id = data.getLong("id", -1);
        // A missing tiid becomes -1, the same default as id.
        long tiid = data.getLong("tiid", -1);
        Intent intent = new Intent(context, TripPassengerListActivity.class);
        intent.putExtra(TripPassengerListActivity.ARG_TRIP_INSTANCE_ID, tiid);
        intent.putExtra(TripPassengerListActivity.ARG_TRIP_ID, id);
        intent.putExtra(TripPassengerListActivity.ORIGINAL_ID, data.getString("original_id"));
        // original_tiid is null when the data lacks it.
        intent.putExtra(TripPassengerListActivity.ORIGINAL_INSTANCE_ID, data.getString("original_tiid"));
        return intent;
    }
}
