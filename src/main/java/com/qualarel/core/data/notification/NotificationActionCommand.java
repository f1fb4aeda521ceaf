/*
 * Maps a notification action key to a command that builds the Intent for that action from the
 * notification's data Bundle. Callers look up the key in MESSAGE_RECEIVERS and call getIntent on
 * the command found.
 */
package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class NotificationActionCommand {

   /**
    * May return null; several commands do so when data is null. None of the mapped commands read
    * title or body.
    */
   public abstract Intent getIntent(Context context, String title, String body, Bundle data);

    public static final Map<String, NotificationActionCommand> MESSAGE_RECEIVERS;

    static {
        // Several keys share one command class: open_mytrips and open_home both use OpenHome, and
        // three trip-detail spellings all use OpenTripDetail. Each put creates its own instance,
        // which then serves every call for its key.
        Map<String, NotificationActionCommand> receivers = new HashMap<>();
        receivers.put("open_mytrips", new OpenHome());
        receivers.put("open_home", new OpenHome());
        receivers.put("open_trip_detail", new OpenTripDetail());
        receivers.put("open_trip_followers", new OpenTripFollowers());
        receivers.put("open_trip_comments", new OpenTripDetailComments());
        receivers.put("open_tripinstance_detail", new OpenTripDetail());
        receivers.put("open_trip_instance_detail", new OpenTripDetail());
        receivers.put("open_trip_instance_passengers", new OpenTripInstancePassengers());
        receivers.put("open_trip_search", new OpenTripSearch());
        receivers.put("open_trip_recomendation", new OpenTripRecommendation());
        // The map is read-only once filled, and get on an unlisted key returns null.
        MESSAGE_RECEIVERS = Collections.unmodifiableMap(receivers);
    }
}
