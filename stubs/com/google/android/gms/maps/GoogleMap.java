/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has. Maps are a renderer here: markers,
 * polylines and the camera are kept as state, and nothing is drawn.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a SupportMapFragment. It keeps its markers, polylines, camera and settings, and
 * draws nothing. A tap on the fragment's view reaches the map click listener at the point under
 * it. With the my-location layer on, fixes from the platform LocationManager reach the
 * my-location listener.
 */
public final class GoogleMap {

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {

        void onMapLoaded();
    }

    public interface OnMarkerDragListener {

        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationChangeListener {

        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {

        void onFinish();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private CameraPosition mCamera = CameraPosition.builder().target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private View mView;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private LocationListener mLocationListener;

    GoogleMap(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = positionAfter(update);
    }

    /** Nothing is drawn, so the move is done at once, like moveCamera. */
    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** The callback, if any, gets onFinish on the main looper after the move. */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        mCamera = positionAfter(update);
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, density(), mPaddingLeft, mPaddingTop,
                width() - mPaddingRight, height() - mPaddingBottom);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** The camera target stays at the centre of the area inside the padding. */
    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /** Nothing has to load, so the callback gets onMapLoaded on the main looper right away. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /** Kept; there is no drag gesture on an undrawn map, so it is never called. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    /**
     * Turns the my-location layer on or off. On, it listens to the platform LocationManager (GPS
     * and network) and first passes on the last known fix; like the real layer it needs a
     * location permission, and the platform throws SecurityException without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    /** Called by SupportMapFragment when it has made its view. */
    void attachView(View view) {
        mView = view;
        view.setOnTouchListener(new TapListener());
        if (mMyLocationEnabled) {
            startMyLocation();
        }
    }

    /** Called by SupportMapFragment when its view goes. */
    void detachView() {
        stopMyLocation();
        mView = null;
    }

    private CameraPosition positionAfter(CameraUpdate update) {
        if (update.mPosition != null) {
            return update.mPosition;
        }
        if (update.mBounds != null) {
            return fit(update.mBounds, update.mPadding);
        }
        return CameraPosition.builder()
                .target(update.mTarget)
                .zoom(clampZoom(update.mZoom))
                .tilt(mCamera.tilt)
                .bearing(mCamera.bearing)
                .build();
    }

    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        if (east < west) {
            // Across the 180th meridian.
            east += 1.0;
        }
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double width = width() - mPaddingLeft - mPaddingRight - 2.0 * padding;
        double height = height() - mPaddingTop - mPaddingBottom - 2.0 * padding;
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("the map is too small for a padding of " + padding);
        }
        double world = Projection.worldSize(density(), 0);
        double zoom = MAX_ZOOM;
        if (east > west) {
            zoom = Math.min(zoom, log2(width / ((east - west) * world)));
        }
        if (south > north) {
            zoom = Math.min(zoom, log2(height / ((south - north) * world)));
        }
        LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2.0),
                Projection.longitudeOf((west + east) / 2.0));
        return CameraPosition.builder().target(center).zoom(clampZoom((float) zoom)).build();
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    private float density() {
        return metrics().density;
    }

    /** The view's size once laid out; before that, the screen's, as a map mostly fills it. */
    private int width() {
        return mView != null && mView.getWidth() > 0 ? mView.getWidth() : metrics().widthPixels;
    }

    private int height() {
        return mView != null && mView.getHeight() > 0 ? mView.getHeight() : metrics().heightPixels;
    }

    private void startMyLocation() {
        if (mLocationListener != null) {
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliverMyLocation(location);
            }
        };
        List<String> providers = manager.getAllProviders();
        Location newest = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                manager.requestLocationUpdates(provider, 0L, 0f, mLocationListener, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
        }
        if (newest != null) {
            final Location first = newest;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverMyLocation(first);
                }
            });
        }
    }

    private void stopMyLocation() {
        if (mLocationListener != null) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
    }

    private void deliverMyLocation(Location location) {
        if (mMyLocationEnabled && mOnMyLocationChangeListener != null) {
            mOnMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    /** A touch that goes up within the touch slop of where it went down is a tap. */
    private final class TapListener implements View.OnTouchListener {

        private float mDownX;
        private float mDownY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                mDownY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop
                        && mOnMapClickListener != null) {
                    Point point = new Point(Math.round(event.getX()), Math.round(event.getY()));
                    mOnMapClickListener.onMapClick(getProjection().fromScreenLocation(point));
                }
            }
            return true;
        }
    }
}
