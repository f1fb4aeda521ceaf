/*
 * Requests a route from the Google directions service between an origin and a destination in a
 * given travel mode. Without waypoints it uses the endpoint that takes none; with waypoints it
 * asks the Directions API to optimize their order.
 */
package com.qualarel.core.service.request;

import android.content.Context;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.google.DirectionsResult;
import com.qualarel.core.service.Google;

public class DirectionListSpiceRequest extends BaseAPIRequest<DirectionsResult, Google> {

    private Context context;
    private String origin;
    private String destination;
    private String mode;
    private String waypoints;

    public DirectionListSpiceRequest(String origin, String destination, String mode, Context context, String waypoints) {
        super(Google.class);
        this.origin = origin;
        this.destination = destination;
        this.mode = mode;
        this.waypoints = waypoints;
        this.context = context;
    }

    @Override
    public void executeRequest(BaseAPICallback<DirectionsResult> callback) {
        // A null or empty waypoints string both take the endpoint without waypoints.
        if (waypoints == null || waypoints.isEmpty()) {
            getGoogleService().directionsNoWaypoints(origin, destination, mode).enqueue(callback);
        } else {
            // For waypoints "A|B" the parameter becomes "optimize:true|A|B", which lets the
            // Directions API reorder the stops.
            String waypointsParam = "optimize:true|" + waypoints;
            getGoogleService().directions(origin, destination, mode, waypointsParam).enqueue(callback);
        }
    }
}
