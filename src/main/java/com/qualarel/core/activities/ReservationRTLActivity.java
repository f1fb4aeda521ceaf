/*
 * Tracks an assigned transfer for one reservation on a map, next to a status line with the
 * driver's name and the car plate. The reservation is loaded from Realm by the id passed in the
 * intent, and the activity registers itself as that object's change listener. Each Realm change,
 * and the moment the map becomes ready, re-runs setUpReservationUI, which rewrites the text and
 * redraws the markers. All transfer data comes from the first entry of the assigned transfers
 * list.
 */
package com.qualarel.core.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADTransfer;
import com.qualarel.core.utilities.CustomRTMap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ReservationRTLActivity extends BaseActivity implements CustomRTMap.RTMapMyLocationListener {

    public static final String RESERVATION_ID = "reservation_id";
    private static final String TAG = ReservationRTLActivity.class.getSimpleName();

    private FloatingActionButton mCallFloatButton;
    private TextView mCarPlate, mRemainingTime, mDriverName;
    private Toolbar mToolbar;
    private CustomRTMap mMap;

    private Intent mIntent;
    private String mReservationId;
    private ADReservation mReservation;

    private GoogleMap mGoogleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation_rtl);

        mCallFloatButton = (FloatingActionButton) findViewById(R.id.call_delfos);
        mCallFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:+15550100"));
                startActivity(i);
            }
        });


        mRemainingTime = (TextView) findViewById(R.id.transfer_notification_remaining_time);
        mDriverName = (TextView) findViewById(R.id.transfer_notification_driver);
        mCarPlate = (TextView) findViewById(R.id.transfer_notification_plate);

        // getMap can still return null at this point; setUpReservationUI retries it, and
        // onMapReady repaints once the map exists.
        mMap = ((CustomRTMap) getSupportFragmentManager().findFragmentById(R.id.mapFragment));
        mMap.addMyLocationListener(this);
        mGoogleMap = mMap.getMap();

        setUpToolbar();

        mIntent = getIntent();
        if (mIntent != null && mIntent.getExtras() != null)
            mReservationId = mIntent.getExtras().getString(RESERVATION_ID);

        // Without an id, or with no matching record, no listener is registered and the screen
        // shows no reservation details.
        if (mReservationId != null) {
            mReservation = getRealm().where(ADReservation.class)
                    .equalTo("id", mReservationId).findFirst();
            if (mReservation != null) {
                // Registering here is what makes onChange fire whenever the stored reservation is
                // updated.
                mReservation.addChangeListener(this);

                setUpReservationUI();
            }
        }

    }

    /**
     * Setup toolbar for ui
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_reservation_rtl);
    }

    /**
     * Requires at least one assigned transfer. The status checks run in a fixed order: arrived,
     * then in pickup range, then heading to the destination, then the plain minutes estimate. The
     * first one that matches decides the text, so an arrived transfer shows the end message even
     * if another flag is also set.
     */
    private void setUpReservationUI() {

        if ("arrived".equals(mReservation.getAssignedTransfers().get(0).getStatus())) {
            mRemainingTime.setText(R.string.transfer_end);
        } else if (mReservation.getAssignedTransfers().get(0).isInPickupRange()) {
            mRemainingTime.setText(getString(R.string.transfer_arriving));
        } else if (mReservation.getAssignedTransfers().get(0).isFetchingDestinationETA()) {
            mRemainingTime.setText(mReservation.getAssignedTransfers().get(0).getRemainingTime() +
                    "min (aprox) " + getString(R.string.transfer_to_destination));
        } else {
            mRemainingTime.setText(mReservation.getAssignedTransfers().get(0).getRemainingTime() +
                    "min (aprox)");
        }
        mDriverName.setText(mReservation.getAssignedTransfers().get(0).getDriverName() + " " +
                mReservation.getAssignedTransfers().get(0).getDriverLastName());
        mCarPlate.setText(mReservation.getAssignedTransfers().get(0).getCarPlate());

        // Retries the map lookup, because it may not have been ready when onCreate ran.
        if(mGoogleMap == null) mGoogleMap = mMap.getMap();
        if(mGoogleMap != null) {
            // Clearing first stops the markers from piling up on each refresh.
            mGoogleMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Marker transferMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mReservation.getAssignedTransfers().get(0).getLatitude(),
                            mReservation.getAssignedTransfers().get(0).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_airport_shuttle_black_24dp)));
            Marker originMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mReservation.getOriginLatitude(),
                            mReservation.getOriginLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_a)));
            Marker destinationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mReservation.getDestinationLatitude(),
                            mReservation.getDestinationLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_b)));
            builder.include(transferMarker.getPosition());
            // The camera frames the vehicle together with its next stop: the destination while
            // heading there, otherwise the pickup origin.
            if(mReservation.getAssignedTransfers().get(0).isFetchingDestinationETA())
                builder.include(destinationMarker.getPosition());
            else builder.include(originMarker.getPosition());
            // Fits the bounds with 80 pixels of padding on every side.
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 80);
            mGoogleMap.moveCamera(cu);
        }
    }

    @Override
    public void onChange() {
        super.onChange();
        Log.d(TAG, "ReservationRTLActivity > onChange ");
        if (mReservation != null) setUpReservationUI();
    }

    @Override
    public String getActivityTag() {
        return null;
    }

    @Override
    public void onMyLocationUpdate(Location location) {

    }

    @Override
    public void onMapReady() {
        if (mReservation != null) setUpReservationUI();
    }
}
