/*
 * Puts the inherited trips list under a map inside the fragment_near_trips layout, with the map
 * hosted as a child SupportMapFragment. When the map is ready, a MyLocationHelper is created with
 * this fragment as its receiver and asked for the position. Each onMyLocationUpdated stores the
 * location, moves the camera and reloads the list. refreshTripList asks for the position instead
 * of loading while none is known. The first page is requested at offset 0, and later pages come
 * from getRequestForOffset using the same location and current filters. Permission answers are
 * passed to the helper because the helper is the one that asked.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.activities.TripCreate;
import com.qualarel.core.adapters.NearTripsAdapter;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.BaseTripRequest;
import com.qualarel.core.service.request.NearTripsListRetrofitSpiceRequest;
import com.qualarel.core.utilities.MyLocationHelper;
import com.qualarel.core.utilities.MyLocationReceiver;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Sort;

/**
 * The home's "Nearby" tab: a small map with the device's position over the list of trips around
 * it. The position comes from MyLocationHelper (through the map's my-location layer); each new
 * position reloads the list.
 */
public class NearTripsListFragment extends TripsListFragment implements MyLocationReceiver {

    private static final String TAG = NearTripsListFragment.class.getSimpleName();

    private MyLocationHelper mLocationHelper;
    private GoogleMap mMap;
    private Location mLocation;

    @Override
    protected TripsAdapter getTripsAdapter() {
        // Nearby trips are the ones with an explore_order, in that order.
        return new NearTripsAdapter(getActivity(), ((BaseActivity) getActivity()).getRealm().where(ADTrip.class)
                .isNotNull("explore_order").findAllSorted("explore_order", Sort.ASCENDING));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_near_trips, container, false);
        // A height of 0 with weight 1 lets the parent's list take whatever height the other
        // children of the layout leave free.
        root.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // The buttons are looked up in the parent's view, not in root, so they belong to the
        // inherited list layout.
        Button publishTripButton = (Button) v.findViewById(R.id.publish_trip_button);
        Button findTripButton = (Button) v.findViewById(R.id.find_trip_button);
        publishTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TripCreate.class));
            }
        });
        findTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        // The map fragment outlives this view when the tab is left and shown again.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.near_trips_map);
        // The map fragment is created only on the first view. Later views find the existing one
        // and request the map from it again.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.near_trips_map, mapFragment).commit();
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map can arrive after the fragment is detached; then no helper is made and no
                // location is asked for.
                if (getActivity() == null) {
                    return;
                }
                mMap = googleMap;
                // Passing this fragment as the receiver routes each position the helper finds to
                // onMyLocationUpdated.
                mLocationHelper = new MyLocationHelper(mMap, NearTripsListFragment.this, (BaseActivity) getActivity());
                mLocationHelper.getMyLocation();
            }
        });
        return root;
    }

    @Override
    public void onMyLocationUpdated(String address, Location location) {
        mLocation = location;
        if (mMap != null) {
            // Zoom 14 frames the streets around the device; the camera is animated because later
            // updates move from an earlier position.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14));
        }
        // Only reloads while attached; a position that arrives after detaching is still stored for
        // the next refresh.
        if (getActivity() != null) {
            refreshTripList();
        }
    }

    /**
     * Without a position yet, the position is asked for again; its arrival reloads the list.
     */
    @Override
    protected void refreshTripList() {
        // For example, a pull-to-refresh before the first fix only asks for the position again. If
        // the map is not ready, the helper is null and nothing happens.
        if (mLocation == null) {
            if (mLocationHelper != null) {
                mLocationHelper.getMyLocation();
            }
            return;
        }
        super.refreshTripList();
        // The inherited download flag and the swipe spinner mark a load in progress until
        // ListTripRequestListener answers.
        isDownloading = true;
        swipeLayout.setRefreshing(true);
        // Offset 0 asks for the first page; later pages pass the current trip count through
        // getRequestForOffset.
        NearTripsListRetrofitSpiceRequest request = new NearTripsListRetrofitSpiceRequest(mLocation, 0);
        request.processFilters(getCurrentFilters());
        request.executeRequest(new ListTripRequestListener());
    }

    @Override
    protected BaseTripRequest<ADTrip.TripList, Adedo> getRequestForOffset(int tripCount) {
        // The offset is the number of trips already listed, so with 20 shown the next page starts
        // at 20, around the same stored location.
        NearTripsListRetrofitSpiceRequest request = new NearTripsListRetrofitSpiceRequest(mLocation, tripCount);
        request.processFilters(getCurrentFilters());
        return request;
    }

    /**
     * The location permission asked for by MyLocationHelper is answered to the activity, which
     * hands the answer on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Before the map is ready there is no helper, and only the parent handles the answer.
        if (mLocationHelper != null) {
            mLocationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
