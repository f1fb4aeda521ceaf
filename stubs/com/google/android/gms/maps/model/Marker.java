/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has. Maps are a renderer here: markers,
 * polylines and the camera are kept as state, and nothing is drawn.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on a map: its state is copied from the MarkerOptions it was added with.
 */
public final class Marker {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private final String mTitle;
    private final String mSnippet;
    private final boolean mDraggable;
    private boolean mInfoWindowShown;

    /** Used by GoogleMap.addMarker. The position is required, as a map's markers need one. */
    public Marker(MarkerOptions options) {
        if (options.mPosition == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        mPosition = options.mPosition;
        mIcon = options.mIcon;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mDraggable = options.mDraggable;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        mPosition = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }
}
