/*
 * Builds a search-results Intent from the origin and destination LatLng points in the notification
 * data, and always asks the list to refresh.
 */
package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.activities.SearchResultTripsListActivity;
import com.google.android.gms.maps.model.LatLng;

public class OpenTripRecommendation extends NotificationActionCommand {
    @Override
    public Intent getIntent(Context context, String title, String body, Bundle data) {
        LatLng origin_point = data.getParcelable("origin_point");
        LatLng destination_point = data.getParcelable("destination_point");

        Intent intent = new Intent(context, SearchResultTripsListActivity.class);
        // Each point is added only when present, so a missing one leaves that extra absent.
        if (origin_point != null) {
            intent.putExtra("frompoint", origin_point);
        }
        if (destination_point != null) {
            intent.putExtra("topoint", destination_point);
        }
        // tipo is fixed at 0 and refresh at true for every recommendation.
        intent.putExtra("tipo", 0);
        intent.putExtra("refresh", true);
        return intent;
    }
}
