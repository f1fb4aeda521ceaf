package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.activities.TripPassengerListActivity;

public class OpenTripInstancePassengers extends NotificationActionCommand {
    @Override
    public Intent getIntent(Context context, String title, String body, Bundle data) {
        if (data == null) return null;
        // Both ids are read as int and default to -1. param1 carries tiid and param2 carries id.
        int id = data.getInt("id", -1);
        int tiid = data.getInt("tiid", -1);
        Intent intent = new Intent(context, TripPassengerListActivity.class);
        intent.putExtra("param1", tiid);
        intent.putExtra("param2", id);
        return intent;
    }
}
