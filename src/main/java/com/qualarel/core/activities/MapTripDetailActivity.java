/*
 * Shows one trip on a Google map: a start marker, an end marker, and the route as a translucent
 * blue line, with the camera fitted to all of them. onCreate reads the points from the intent
 * extras, then requests the map from the fragment asynchronously. When the map is ready, the
 * callback stores it and calls prepareMap the first time only. The Up button in the toolbar
 * behaves like Back.
 */
package com.qualarel.core.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapTripDetailActivity extends BaseActivity {

    private static final String TAG = MapTripDetailActivity.class.getSimpleName();
    public static final String TRIP_ID = "trip_id";
    public static final String TRIP_ORIGINAL_ID = "trip_original_id";
    public static final String TRIP_FROM_POINT = "trip_from_point";
    public static final String TRIP_TO_POINT = "trip_to_point";
    public static final String TRIP_POINTS = "trip_points";

    private long tripId;
    private String tripOriginalId;
    private ArrayList<LatLng> points;
    private LatLng fromPoint;
    private LatLng toPoint;
    private GoogleMap map;
    private SupportMapFragment mapFragment;
    /**
     * Guards against drawing the markers and line a second time if the map-ready callback fires
     * again.
     */
    private boolean firstTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_trip_detail);

        Bundle extras = getIntent().getExtras();
        this.tripId = extras.getLong(TRIP_ID);
        this.tripOriginalId = extras.getString(TRIP_ORIGINAL_ID);

        // These three extras are optional when read, but prepareMap uses fromPoint, toPoint and
        // points directly, so callers must supply all three.
        if (extras.containsKey(TRIP_FROM_POINT))
            this.fromPoint = (LatLng) extras.getParcelable(TRIP_FROM_POINT);

        if (extras.containsKey(TRIP_TO_POINT))
            this.toPoint = (LatLng) extras.getParcelable(TRIP_TO_POINT);

        if (extras.containsKey(TRIP_POINTS))
            this.points = extras.getParcelableArrayList(TRIP_POINTS);

        mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                if(firstTime){
                    firstTime = false;
                    prepareMap();
                }
            }
        });

        setUpToolbar();
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    private void prepareMap() {


        // The builder collects every drawn position, so the camera fits the start, the end and
        // each route point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        builder.include(fromPoint);
        map.addMarker(new MarkerOptions()
                        .position(fromPoint)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_a))
        );

        builder.include(toPoint);
        map.addMarker(new MarkerOptions()
                        .position(toPoint)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_b))
        );

        PolylineOptions po = new PolylineOptions();
        for (LatLng point : points) {
            po.add(point);
            builder.include(point);
        }
        // The line is 15 pixels wide, with alpha 130 of 255 (about 51% opaque) pure blue; geodesic
        // segments follow the Earth's curvature between points.
        map.addPolyline(po
                        .width(15)
                        .color(Color.argb(130, 0, 0, 255))
                        .geodesic(true)
        );




        // The padding keeps markers at the outer edge of the bounds from touching the map border.
        int padding = 80; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);

        map.moveCamera(cu);

    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts as Back here, returning to whichever screen opened the map; every menu
                // item is reported as handled.
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

}
