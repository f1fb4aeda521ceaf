/*
 * Lets the user pick a trip origin and destination on a map before moving to the next reservation
 * step. The destination starts as a fixed airport address once the map is ready. Each choice,
 * whether from a selector dialog, a swap or a device location fix, goes through onPlaceSelected,
 * which updates the text fields and then redraws both markers. mLocationSetFor records which point
 * follows the device location, so that later location callbacks and swaps update the right point.
 * Next is enabled only while both addresses are set, and the host activity reads them back through
 * the two getters.
 */
package com.qualarel.core.fragments;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.PrivateServiceActivity;
import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.fragments.dialogs.LocationSelectorDialogFragment;
import com.qualarel.core.fragments.dialogs.LocationSelectorInterface;
import com.qualarel.core.object.Address;
import com.qualarel.core.utilities.MyLocationHelper;
import com.qualarel.core.utilities.MyLocationReceiver;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

public class ReservePointsSelectorFragment extends Fragment implements LocationSelectorInterface, MyLocationReceiver {

    private final static String TAG = ReservePointsSelectorFragment.class.getSimpleName();

    private TextView mTextTo;
    private TextView mTextFrom;
    private ImageButton mSwapButton;
    private Address mFromAddr;
    private Address mToAddr;
    private Button mNextButton;
    private GoogleMap mMap; // Might be null if Google Play services APK is not available.


    private MyLocationHelper mLocationHelper;
    // to know what location we set, if we get called back from MyLocationReceiver
    private SearchActivity.SEARCH_POINTS mLocationSetFor = null;


    public static ReservePointsSelectorFragment newInstance() {
        ReservePointsSelectorFragment reserveSelector = new ReservePointsSelectorFragment();
        return reserveSelector;
    }

    public ReservePointsSelectorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reserve_point_selector, container, false);
        // Kept so the anonymous listeners below can pass this fragment as the dialog callback and
        // as the location receiver.
        final ReservePointsSelectorFragment fragment = this;
// Try to obtain the map from the SupportMapFragment.
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mMap = googleMap;
                        // The location helper is only built here, after the map exists, so
                        // mLocationHelper stays null until the map is ready and callers must check
                        // it.
                        mLocationHelper = new MyLocationHelper(mMap, fragment, (BaseActivity) getActivity());
                        //add Airport as airport (SCL - Aeropuerto Internacional Comodoro Arturo Merino Benítez)
                        Address airport = new Address("SCL -Aeropuerto Santiago", "SCL - Aeropuerto Santiago, Aeropuerto Internacional Comodoro Arturo Merino Ben\u00edtez", -33.397371, -70.793481);
                        airport.setSpecialIcon("https://static.example/events/airplane.png");
                        airport.setTakenFromAdedoApi(true);
                        airport.setFixed(true);
                        // Seeding the destination through onPlaceSelected draws its marker and
                        // fits the camera, just as a user choice would.
                        onPlaceSelected(airport, SearchActivity.SEARCH_POINTS.DESTINATION);
                        // A point may have been set to the current location before the map loaded;
                        // onPlaceSelected could not request a fix then because the helper was
                        // null, so the request is made here.
                        if (mLocationSetFor != null) {
                            mLocationHelper.getMyLocation();
                        }
                    }
                });

        mTextTo = (TextView) v.findViewById(R.id.to);
        mTextFrom = (TextView) v.findViewById(R.id.from);

        mSwapButton = (ImageButton) v.findViewById(R.id.swap_points);

        // Tint the swap button as the primary color
        TypedValue color = new TypedValue();
        // Resolves the theme's colorPrimary into color.data, which is then used as the tint.
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
        // Wrapping the background is what lets DrawableCompat apply a tint on older platform
        // versions.
        Drawable swapButtonD = DrawableCompat.wrap(mSwapButton.getBackground());
        DrawableCompat.setTint(swapButtonD, color.data);
        mSwapButton.setBackground(swapButtonD);


        mSwapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Address aux = mFromAddr;
                mFromAddr = mToAddr;
                mToAddr = aux;
                CharSequence auxText = mTextFrom.getText();
                mTextFrom.setText(mTextTo.getText());
                mTextTo.setText(auxText);
                // The location-tracked point moves with its address, so a later location fix
                // updates the address that is now in the other slot.
                if (mLocationSetFor == SearchActivity.SEARCH_POINTS.ORIGIN) {
                    mLocationSetFor = SearchActivity.SEARCH_POINTS.DESTINATION;
                } else if (mLocationSetFor == SearchActivity.SEARCH_POINTS.DESTINATION) {
                    mLocationSetFor = SearchActivity.SEARCH_POINTS.ORIGIN;
                }
                // mMap.clear removes every marker, so the redraw that follows must add both
                // markers again.
                clearMarkers();
                addFromToMarkersToMap();
            }
        });

        mTextTo.setEnabled(true);
        mTextFrom.setEnabled(true);

        mTextFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if we open the from, we cannot open if the source is scl (fixed is equal true)
                if (mFromAddr == null || !mFromAddr.isFixed()) {
                    // The second argument is true only when neither point is tied to the device
                    // location, so at most one point can follow it at a time.
                    LocationSelectorDialogFragment selector = LocationSelectorDialogFragment.newInstance(SearchActivity.SEARCH_POINTS.ORIGIN, mLocationSetFor == null, null, null);
                    selector.show(getActivity().getSupportFragmentManager(), "dialog");
                    selector.setCallbackListener(fragment);
                }
            }
        });

        mTextTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if we open the to, we cannot open if the destination is scl (fixed is equal true)
                if (mToAddr == null || !mToAddr.isFixed()) {
                    LocationSelectorDialogFragment selector = LocationSelectorDialogFragment.newInstance(SearchActivity.SEARCH_POINTS.DESTINATION, mLocationSetFor == null, null, null);
                    selector.show(getActivity().getSupportFragmentManager(), "dialog");
                    selector.setCallbackListener(fragment);
                }
            }
        });

        mNextButton = (Button) v.findViewById(R.id.next);
        // addFromToMarkersToMap turns this on again once both addresses are set.
        mNextButton.setEnabled(false); // we enable it once we have set from and to addresses
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Assumes the host activity is a PrivateServiceActivity; any other host would
                    // throw ClassCastException here.
                    PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();
                    activity.goToNextStep();
                }
            }
        });

        return v;
    }



    /**
     * Redraws the A and B markers and fits the camera to them. Without mMap it only updates Next.
     * It requires at least one address present, because LatLngBounds.Builder.build throws when no point was
     * included. With a single address, the bounds shrink to that point.
     */
    private void addFromToMarkersToMap() {
        // Before the map is ready only the Next state can be updated; markers are drawn on a later
        // call after the map arrives.
        if (mMap == null) {
            mNextButton.setEnabled(mToAddr != null && mFromAddr != null);
            return;
        }
        final LatLng fromPoint, toPoint;
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if(mFromAddr != null) {
            fromPoint = new LatLng(mFromAddr.getLatitude(), mFromAddr.getLongitude());
            mMap.addMarker(new MarkerOptions().position(fromPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_a)));
            builder.include(fromPoint);
        }

        if(mToAddr != null) {
            toPoint = new LatLng(mToAddr.getLatitude(), mToAddr.getLongitude());
            mMap.addMarker(new MarkerOptions().position(toPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_b)));
            builder.include(toPoint);
        }
        CameraUpdate cu;

        // The padding of 100 pixels keeps both markers away from the edges of the map view.
        cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        try {
            mMap.animateCamera(cu);
        }catch (IllegalStateException e) { // this only happens if google maps for some reason  is unable to load
            e.printStackTrace();
        }

        if (mToAddr != null && mFromAddr != null) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }

    /**
     * Removes every overlay from the map, not only the A and B markers.
     */
    private void clearMarkers() {
        Log.d(TAG, "clearMarkers");
        if (mMap == null) {
            return;
        }
        mMap.clear();
    }

    @Override
    public void onPlaceSelected(Address address, SearchActivity.SEARCH_POINTS type) { // We got an address from the layout, we can place it to the markers
        // A current-location address shows only its street name. Other addresses also show their
        // details after a comma; for example, a street name of "Main St" with details of "Apt 4"
        // shows "Main St, Apt 4".
        if(address.isActualLocation()){
            mLocationSetFor = type;
            // A 0,0 coordinate marks a current-location address that has no fix yet, so a location
            // request is started; when the helper is still null, onMapReady makes the request
            // instead.
            if (address.getLatitude() == 0 && address.getLongitude()== 0 && mLocationHelper != null) {
                mLocationHelper.getMyLocation();
            }
            if(type == SearchActivity.SEARCH_POINTS.ORIGIN) {
                mTextFrom.setText(address.getStreetName());
                mFromAddr = address;
            }else{
                mTextTo.setText(address.getStreetName());
                mToAddr = address;
            }
            // if we get an address from places api adding easyget details
        }else {
            if(type == SearchActivity.SEARCH_POINTS.ORIGIN){
                mFromAddr = address;
                String fromText = address.getStreetName();
                if (address.getAddressDetails() != null && !address.getAddressDetails().isEmpty()) {
                    fromText +=", " + address.getAddressDetails();
                }
                mTextFrom.setText(fromText);
            }else {
                mToAddr = address;
                String toText = address.getStreetName();
                if(address.getAddressDetails()!= null && !address.getAddressDetails().isEmpty()){
                    toText +=", " + address.getAddressDetails();
                }
                mTextTo.setText(toText);
            }
            // if not actual location remove geolocalition
            if (mLocationSetFor == type && !address.getStreetName().equals(getResources().getString(R.string.from2))) {
                mLocationSetFor = null;
                if (mLocationHelper != null) {
                    mLocationHelper.disableMyLocationUpdate();
                }
            }
        }

        // Every selection ends with a full redraw, which also refreshes the Next button.
        clearMarkers();
        addFromToMarkersToMap();
    }

    @Override
    public void onMyLocationUpdated(String address, Location location) {
        // When no point follows the device location, a fix only centers the camera at zoom 12;
        // updates stop after that first fix.
        if(mLocationSetFor == null && mMap != null){
            CameraPosition position = CameraPosition.builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .zoom(12)
                    .bearing(0)
                    .tilt(0)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
            mLocationHelper.disableMyLocationUpdate();
        }else{
            // The location text becomes both the street name and the details, and the address is
            // marked as the current location. Its coordinates are a real fix, so they are not 0,0
            // and onPlaceSelected does not request another fix.
            Address addr = new Address(address, address, location.getLatitude(), location.getLongitude());
            addr.setAsActualLocation(true);
            onPlaceSelected(addr, mLocationSetFor);
            mLocationHelper.disableMyLocationUpdate();
        }
    }

    /**
     * Returns null until an origin has been chosen.
     */
    public Address getOriginAddress() {
        return mFromAddr;
    }

    /**
     * Holds the seeded airport address once the map is ready, unless it has been swapped or
     * replaced.
     */
    public Address getDestinationAddress() {
        return mToAddr;
    }
}
