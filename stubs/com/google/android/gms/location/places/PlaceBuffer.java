/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of one lookup by id, in the order asked, with its status. After release it is
 * empty.
 */
public final class PlaceBuffer {

    private final Status mStatus;
    private final List<Place> mPlaces;

    PlaceBuffer(Status status, List<Place> places) {
        mStatus = status;
        mPlaces = new ArrayList<Place>(places);
    }

    public Status getStatus() {
        return mStatus;
    }

    public Place get(int index) {
        return mPlaces.get(index);
    }

    public void release() {
        mPlaces.clear();
    }
}
