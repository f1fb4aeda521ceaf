package com.qualarel.core.utilities;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Map fragment of the live-tracking screens. It keeps the map it gets from getMapAsync (getMap()
 * is null until then), turns the my-location layer on and hands every fix of the device to its
 * RTMapMyLocationListeners, which also hear when the map is ready.
 */
public class CustomRTMap extends SupportMapFragment {

    private static final String TAG = CustomRTMap.class.getSimpleName();

    private GoogleMap mMap;
    private final ArrayList<RTMapMyLocationListener> mListeners = new ArrayList<>();
    private int mBottomPadding = 0;

    public interface RTMapMyLocationListener {
        void onMyLocationUpdate(Location location);

        void onMapReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mMap == null) {
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    setUpMap(googleMap);
                }
            });
        }
        return view;
    }

    private void setUpMap(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setPadding(0, 0, 0, mBottomPadding);
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                for (RTMapMyLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onMyLocationUpdate(location);
                }
            }
        });
        try {
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            // Without the location permission the map still shows the others' positions.
            Log.e(TAG, "No location permission, the own position is not shown");
        }
        for (RTMapMyLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onMapReady();
        }
    }

    /**
     * @return the map, or null until it is ready.
     */
    public GoogleMap getMap() {
        return mMap;
    }

    public void addMyLocationListener(RTMapMyLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMyLocationListener(RTMapMyLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Bottom padding in pixels, so the camera centre stays above a panel covering the map's
     * bottom. Kept for the map if it is not ready yet.
     */
    public void changeBottomPadding(int bottomPadding) {
        mBottomPadding = bottomPadding;
        if (mMap != null) {
            mMap.setPadding(0, 0, 0, bottomPadding);
        }
    }

    /**
     * Moves the camera to the point, keeping the zoom. Does nothing before the map is ready.
     */
    public void panCameraOver(LatLng position) {
        if (mMap != null && position != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, mMap.getCameraPosition().zoom));
        }
    }
}
