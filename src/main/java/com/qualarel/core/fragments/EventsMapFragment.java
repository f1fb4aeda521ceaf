/*
 * Loading the events waits on three conditions, each set by a different callback: the map is
 * ready, the tab is visible, and no fix has yet been used. Both onMapReady and setUserVisibleHint
 * call locateWhenShown, so the order in which they arrive does not matter. After the permission is
 * granted, the first location fix centres the map and sends EventsMapRequest. NearEventsListener
 * then replaces the markers with the events it receives. A failed request clears mLocated so that
 * the next fix tries again, and the permission is asked for at most once per fragment instance.
 */
package com.qualarel.core.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.ADEventLocation;
import com.qualarel.core.service.request.EventsMapRequest;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Map tab of the events screen: once the tab is shown and the map is ready, it finds the user's
 * position (asking for the location permission if needed), fetches the events near it with
 * EventsMapRequest and puts a marker with the title on each one, framing them with the user.
 */
public class EventsMapFragment extends SupportMapFragment {

    private static final String TAG = EventsMapFragment.class.getSimpleName();
    /**
     * The fragment's own requestPermissions is used, so the answer under this code comes back to
     * onRequestPermissionsResult here.
     */
    private static final int LOCATION_REQUEST_CODE = 4;
    /**
     * Zoom applied around the first fix while the events are still loading.
     */
    private static final float NEARBY_ZOOM = 12f;
    /** Pixels kept free around the framed markers. */
    private static final int BOUNDS_PADDING = 80;

    private GoogleMap mMap;
    /**
     * Mirrors the pager's visibility hint; nothing is located while the tab is hidden.
     */
    private boolean mShown = false;
    /**
     * Set as soon as the dialog is shown, so a denied request is not repeated each time the tab
     * reappears.
     */
    private boolean mPermissionAsked = false;
    /**
     * True from the first usable fix until a request failure; it stops each later fix from sending
     * another request.
     */
    private boolean mLocated = false;

    public static Fragment newInstance() {
        return new EventsMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment instance outlives its view in the pager, so once the map has arrived, a
        // rebuilt view does not ask for it again.
        if (mMap == null) {
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    locateWhenShown();
                }
            });
        }
        return view;
    }

    /**
     * The pager calls this when the tab comes into or leaves view; the user's position is only
     * asked for once the map tab is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mShown = isVisibleToUser;
        locateWhenShown();
    }

    private void locateWhenShown() {
        // Each of these returns early. For example, if the tab is shown before the map is ready,
        // this returns and onMapReady calls again later. A null activity means the fragment is
        // detached.
        if (mMap == null || !mShown || mLocated || getActivity() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        } else if (!mPermissionAsked) {
            mPermissionAsked = true;
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST_CODE) {
            // The results can be empty when the request is interrupted, which is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Goes back through the checks instead of starting directly, so a tab hidden
                // meanwhile waits to be shown again.
                locateWhenShown();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.access_fine_location_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startLocating() {
        // The listener is in place before the layer is turned on, so the first fix it reports is
        // not missed.
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Only the first fix asks for events; the layer keeps showing the position.
                if (!mLocated && getActivity() != null) {
                    mLocated = true;
                    LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, NEARBY_ZOOM));
                    // Assumes the host is a BaseActivity, whose Realm the request is given.
                    EventsMapRequest request = new EventsMapRequest(position, ((BaseActivity) getActivity()).getRealm());
                    request.executeRequest(new NearEventsListener(position));
                }
            }
        });
        // Enabling the layer needs the location permission, which locateWhenShown has confirmed
        // before calling this.
        mMap.setMyLocationEnabled(true);
    }

    /**
     * The coordinates come as [longitude, latitude]; an event without two of them has no place on
     * the map.
     */
    private static LatLng positionOf(ADEvent event) {
        ADEventLocation location = event.getMainLocation();
        // Fewer than two coordinates, or none, returns null and the caller skips the event.
        if (location == null || location.realmGet$coordinates() == null || location.realmGet$coordinates().size() < 2) {
            return null;
        }
        // Index 1 is the latitude and index 0 the longitude; for example [2.5, 40.0] gives
        // LatLng(40.0, 2.5).
        return new LatLng(location.realmGet$coordinates().get(1).getmFloat(), location.realmGet$coordinates().get(0).getmFloat());
    }

    private class NearEventsListener extends BaseAPICallback<ADEvent.EventList> {

        private final LatLng mUserPosition;

        NearEventsListener(LatLng userPosition) {
            mUserPosition = userPosition;
        }

        @Override
        public void onFailure(Call<ADEvent.EventList> call, Throwable t) {
            super.onFailure(call, t);
            // The next fix tries again.
            mLocated = false;
        }

        @Override
        public void onResponse(Call<ADEvent.EventList> call, Response<ADEvent.EventList> response) {
            super.onResponse(call, response);
            // A bad or empty answer returns here with mLocated still true, so no retry follows.
            if (!isResoponseOK() || response.body() == null || response.body().getObjects() == null || getActivity() == null) {
                return;
            }
            // Removes the markers from any earlier answer before this answer's markers are added.
            mMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The user's position is always inside the bounds, so even a single event is framed
            // together with the user.
            builder.include(mUserPosition);
            int placed = 0;
            for (ADEvent event : response.body().getObjects()) {
                LatLng position = positionOf(event);
                if (position != null) {
                    mMap.addMarker(new MarkerOptions()
                            .position(position)
                            .title(event.getTitle())
                            .snippet(event.getShortDescription()));
                    builder.include(position);
                    placed++;
                }
            }
            Log.d(TAG, "Events near the user : " + placed);
            // With no event placed, the bounds would hold only the user's point, so the camera
            // stays at the NEARBY_ZOOM view.
            if (placed > 0) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
            }
        }
    }
}
