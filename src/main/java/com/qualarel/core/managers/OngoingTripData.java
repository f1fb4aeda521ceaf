/*
 * Mutable holder pairing one participant's user id with the trip and trip instance ids and a map
 * position. The manager builds one per received location and keeps at most one per user id.
 */
package com.qualarel.core.managers;

import com.google.android.gms.maps.model.LatLng;

/**
 * Data structure to hold the ongoing trip information for the participants of a trip
 */
public class OngoingTripData {
    private String tripId;
    private String tripInstanceId;
    private String userId;
    /**
     * Set by the manager as latitude first, after swapping the server's longitude-first pair.
     */
    private LatLng location;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTripInstanceId() {
        return tripInstanceId;
    }

    public void setTripInstanceId(String tripInstanceId) {
        this.tripInstanceId = tripInstanceId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
