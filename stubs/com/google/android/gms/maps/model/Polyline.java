/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has. Maps are a renderer here: markers,
 * polylines and the camera are kept as state, and nothing is drawn.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on a map: a copy of the PolylineOptions it was added with, so later changes to the
 * options do not move it.
 */
public final class Polyline {

    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;
    private final boolean mGeodesic;
    private final float mZIndex;

    /** Used by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<LatLng>(options.mPoints);
        mWidth = options.mWidth;
        mColor = options.mColor;
        mGeodesic = options.mGeodesic;
        mZIndex = options.mZIndex;
    }
}
