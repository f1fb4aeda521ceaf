/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has. Maps are a renderer here: markers,
 * polylines and the camera are kept as state, and nothing is drawn.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Turns points into view pixels and back for one camera position (a snapshot: later camera moves
 * need a new Projection). Web Mercator: at zoom z the world is 256 dp * 2^z wide; the camera
 * target sits at the centre of the view's padded area and the map is turned by the bearing. Tilt
 * is not drawn, so it is left out.
 */
public final class Projection {

    // Web Mercator stops short of the poles.
    private static final double MAX_LATITUDE = 85.05112878;

    private final double mTargetX;
    private final double mTargetY;
    private final double mWorldSize;
    private final double mCos;
    private final double mSin;
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    /**
     * @param left   first pixel column of the padded area
     * @param right  first pixel column past it (width minus right padding); likewise top, bottom
     */
    Projection(CameraPosition camera, float density, int left, int top, int right, int bottom) {
        mTargetX = worldX(camera.target.longitude);
        mTargetY = worldY(camera.target.latitude);
        mWorldSize = worldSize(density, camera.zoom);
        double bearing = Math.toRadians(camera.bearing);
        mCos = Math.cos(bearing);
        mSin = Math.sin(bearing);
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - mTargetX;
        // The shorter way round the world.
        dx -= Math.floor(dx + 0.5);
        double dy = worldY(location.latitude) - mTargetY;
        dx *= mWorldSize;
        dy *= mWorldSize;
        double x = dx * mCos + dy * mSin;
        double y = -dx * mSin + dy * mCos;
        return new Point((int) Math.round(centerX() + x), (int) Math.round(centerY() + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - centerX();
        double y = point.y - centerY();
        double dx = (x * mCos - y * mSin) / mWorldSize;
        double dy = (x * mSin + y * mCos) / mWorldSize;
        return new LatLng(latitudeOf(mTargetY + dy), longitudeOf(mTargetX + dx));
    }

    /** The box around the four corners of the padded area. */
    public VisibleRegion getVisibleRegion() {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(fromScreenLocation(new Point(mLeft, mTop)))
                .include(fromScreenLocation(new Point(mRight, mTop)))
                .include(fromScreenLocation(new Point(mLeft, mBottom)))
                .include(fromScreenLocation(new Point(mRight, mBottom)))
                .build();
        return new VisibleRegion(bounds);
    }

    private double centerX() {
        return (mLeft + mRight) / 2.0;
    }

    private double centerY() {
        return (mTop + mBottom) / 2.0;
    }

    /** Pixels across the whole world at a zoom level. */
    static double worldSize(float density, double zoom) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** 0 at 180 W, 1 at 180 E. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0 at the top of the world, 1 at the bottom. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitudeOf(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitudeOf(double worldY) {
        double y = Math.max(0.0, Math.min(1.0, worldY));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
    }
}
