/*
 * Lets the user pick a trip origin and destination, fetches driving or walking directions between
 * them, draws every returned route on a Google map and reports the chosen route to the host
 * activity through Callback. Choices come from a location dialog or from the device location
 * helper. They land in fromAddr and toAddr and then trigger getDirections, whose response listener
 * decodes each route, draws it and selects route 0 through setRouteForTrip. Tapping near a
 * polyline selects that route, and dragging a waypoint marker requests new directions through the
 * points held in currentWaypoints. The drawing methods dereference map, which is assigned only in
 * onMapReady, and routes, encodedRoutes, routesPolylines and currentWaypoints are shared by all
 * the map and network callbacks.
 */
package com.qualarel.core.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.activities.TripCreate;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.dialogs.LocationSelectorDialogFragment;
import com.qualarel.core.fragments.dialogs.LocationSelectorInterface;
import com.qualarel.core.object.Address;
import com.qualarel.core.object.google.DirectionsResult;
import com.qualarel.core.service.request.DirectionListSpiceRequest;
import com.qualarel.core.utilities.MyLocationHelper;
import com.qualarel.core.utilities.MyLocationReceiver;
import com.qualarel.core.utilities.Utils;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activities containing this fragment MUST implement the {@link Callback}
 * interface.
 */
public class TripRouteFragment extends Fragment implements LocationSelectorInterface, MyLocationReceiver,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener {


    private static final String TAG = TripRouteFragment.class.getSimpleName();
    /**
     * Encoded polyline string of the currently selected route, set by setRouteForTrip and passed
     * to Callback.onRouteSelected.
     */
    private String encodedPoints;


    /**
     * Handles directions fetched through the dragged waypoints. Unlike SpiceListRequestListener it
     * draws no midpoint marker per route. Instead it redraws the stored waypoints and may add one
     * new candidate. currentWaypoints is not cleared here, so earlier waypoints carry into the
     * next drag.
     */
    protected final class WaypointSpiceListRequestListener extends BaseAPICallback<DirectionsResult> {
        @Override
        public void onResponse(Call<DirectionsResult> call, Response<DirectionsResult> response) {
            super.onResponse(call,response);
            DirectionsResult directions = response.body();
            // A screen left before the answer has no activity to draw for.
            if (isResoponseOK() && directions != null && getActivity() != null) {
                // Any status other than "OK" keeps the previous routes; the map is still cleared
                // and redrawn without route lines.
                if (directions.status.equals("OK")) {

                    // Fresh lists are built together, so index j in routes and index j in
                    // encodedRoutes always describe the same returned route.
                    routes = new ArrayList<List<LatLng>>();
                    encodedRoutes = new ArrayList<String>();

                    for (int j = 0; j < directions.routes.size(); j++) {
                        encodedRoutes.add(directions.routes.get(j).overviewPolyLine.points);
                        // Decodes the overview polyline into the points that are drawn and later
                        // sampled by setRouteForTrip.
                        List<LatLng> latLngs = PolyUtil.decode(directions.routes.get(j).overviewPolyLine.points);
                        routes.add(latLngs);
                    }

                    // Route 0 is selected by default; this must follow the loop because
                    // setRouteForTrip reads both freshly filled lists.
                    setRouteForTrip(0);
                    // Re-sends both endpoints so the host holds the current pair, including after
                    // a swap.
                    if (mListener != null && fromAddr != null && toAddr != null) {
                        mListener.onOriginPointSelected(fromAddr);
                        mListener.onDestinationPointSelected(toAddr);
                    }

                    // map.clear wipes markers and polylines alike, so endpoints, route lines and
                    // waypoint markers are redrawn in this order onto an empty map.
                    clearMarkers();
                    addFromToMarkersToMap(false);
                    // true suppresses the per-route midpoint marker; the dragged waypoints are
                    // redrawn by the next call instead.
                    addMarkersToMap(routes, 0,true);
                    // Re draw the waypoint marker
                    reDrawWaypointMarkers();
                    // Hides the indeterminate progress shown when the request was sent.
                    getActivity().setProgressBarIndeterminateVisibility(false);

                } else {
                    Log.d(TAG, "Route response for current waypoints failed : " + directions.status);

                    if (mListener != null && fromAddr != null && toAddr != null) {
                        mListener.onOriginPointSelected(fromAddr);
                        mListener.onDestinationPointSelected(toAddr);
                    }

                    // The map is cleared and only endpoints and waypoint markers return, so no
                    // route lines show after a failed status.
                    clearMarkers();
                    addFromToMarkersToMap(false);
                    reDrawWaypointMarkers();
                    getActivity().setProgressBarIndeterminateVisibility(false);
                }
            }
        }

        @Override
        public void onFailure(Call<DirectionsResult> call, Throwable t) {
            super.onFailure(call,t);
            // The activity may be gone when the call fails, hence the null check before touching
            // the progress indicator.
            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }

    /**
     * Handles plain origin-to-destination responses sent by getDirections. Each drawn route gets
     * one draggable midpoint marker, and its position is recorded in currentWaypoints, which
     * getDirections emptied before sending.
     */
    protected final class SpiceListRequestListener extends BaseAPICallback<DirectionsResult> {
        @Override
        public void onResponse(Call<DirectionsResult> call, Response<DirectionsResult> response) {
            super.onResponse(call,response);
            DirectionsResult directions = response.body();
            // A screen left before the answer has no activity to draw for.
            if (isResoponseOK() && directions != null && getActivity() != null) {
                if (directions.status.equals("OK")) {

                    routes = new ArrayList<List<LatLng>>();
                    encodedRoutes = new ArrayList<String>();

                    for (int j = 0; j < directions.routes.size(); j++) {
                        encodedRoutes.add(directions.routes.get(j).overviewPolyLine.points);
                        List<LatLng> latLngs = PolyUtil.decode(directions.routes.get(j).overviewPolyLine.points);
                        routes.add(latLngs);
                    }

                    setRouteForTrip(0);

                    if (mListener != null && fromAddr != null && toAddr != null) {
                        mListener.onOriginPointSelected(fromAddr);
                        mListener.onDestinationPointSelected(toAddr);
                    }

                    clearMarkers();
                    addFromToMarkersToMap(false);
                    // false adds a draggable marker at the middle point of each route and stores
                    // each position in currentWaypoints.
                    addMarkersToMap(routes, 0,false);
                    getActivity().setProgressBarIndeterminateVisibility(false);


                } else {
                    // Even without a route, the host still receives both endpoints and the map
                    // shows only the A and B markers.
                    if (mListener != null && fromAddr != null && toAddr != null) {
                        mListener.onOriginPointSelected(fromAddr);
                        mListener.onDestinationPointSelected(toAddr);
                    }

                    clearMarkers();
                    addFromToMarkersToMap(false);
                    getActivity().setProgressBarIndeterminateVisibility(false);
                }
            }
        }

        @Override
        public void onFailure(Call<DirectionsResult> call, Throwable t) {
            super.onFailure(call,t);
            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }
    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Decoded points of each route from the last OK response; index i matches encodedRoutes and
     * the order used for routesPolylines.
     */
    private List<List<LatLng>> routes = new ArrayList<List<LatLng>>();
    private List<String> encodedRoutes = new ArrayList<String>();
    /**
     * Polylines drawn by addMarkersToMap, in route order; onMapClick hit-tests taps against their
     * points.
     */
    private List<PolylineOptions> routesPolylines = new ArrayList<PolylineOptions>();
    /**
     * Six sampled points of the selected route, built by setRouteForTrip; onResume enables the
     * host button only when this is non-empty.
     */
    private ArrayList<float[]> aproxWaypoints;
    private GoogleMap map;
    private TextView textTo;
    private TextView textFrom;
    private Callback mListener;
    private View v;
    private ImageButton swapButton;
    private Address fromAddr;
    private Address toAddr;
    private SupportMapFragment fragment;
    private TripCreate createTripActivity;

    private boolean status = true;
    /**
     * When false, getDirections sends no request and only hands the endpoints to the host;
     * onPlaceSelected sets it back to true.
     */
    private boolean fetchRoute = true;
    /**
     * Which endpoint (ORIGIN or DESTINATION) is waiting to be filled from the device location, or
     * null when neither is.
     */
    private SearchActivity.SEARCH_POINTS myLocationSetFor = null;
    private MyLocationHelper myLocationHelper = null;
    private boolean customRouteMode = false;
    /**
     * Positions of the draggable waypoint markers; on drag end they are joined into the waypoints
     * parameter of the next request.
     */
    private ArrayList<LatLng> currentWaypoints = new ArrayList<LatLng>();

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static TripRouteFragment newInstance(int sectionNumber) {
        TripRouteFragment fragment = new TripRouteFragment();
        Bundle args = new Bundle();
        // The section number goes into the arguments Bundle, which Android keeps when it recreates
        // the fragment.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with a readable message if the host does not implement Callback.
        try {
            mListener = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Callback");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so late callbacks do not reach a detached activity; every use of mListener
        // checks for null.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in v and reused; a cached view still attached to an old
        // parent must be detached first, or adding it to a new container throws
        // IllegalStateException.
        if (v != null){
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        } else {
            v = inflater.inflate(R.layout.fragment_trip_route, container, false);
        }

        // Below Jelly Bean, every SurfaceView in the layout, including the map's drawing surface,
        // gets a transparent background.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setMapTransparent((ViewGroup)v);
        }

        textTo = (TextView)v.findViewById(R.id.to);
        textFrom = (TextView)v.findViewById(R.id.from);

        swapButton = (ImageButton)v.findViewById(R.id.swap_points);
        // Resolves the theme's colorPrimary and tints the swap button background with it through a
        // DrawableCompat wrapper.
        TypedValue color = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary,color,true);
        Drawable swapButtonD = swapButton.getBackground();
        swapButtonD = DrawableCompat.wrap(swapButtonD);
        DrawableCompat.setTint(swapButtonD,color.data);
        swapButton.setBackground(swapButtonD);
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Swap addresses
                Address aux = fromAddr;
                fromAddr = toAddr;
                toAddr = aux;
                // The pending device-location target follows its address, so a location that
                // arrives later still fills the point the user chose.
                if(myLocationSetFor == SearchActivity.SEARCH_POINTS.ORIGIN) {
                    myLocationSetFor = SearchActivity.SEARCH_POINTS.DESTINATION;
                } else if(myLocationSetFor == SearchActivity.SEARCH_POINTS.DESTINATION) {
                    myLocationSetFor = SearchActivity.SEARCH_POINTS.ORIGIN;
                }

                //Swap data for textViews
                CharSequence auxText = textFrom.getText();
                textFrom.setText(textTo.getText());
                textTo.setText(auxText);

                // The old routes are redrawn at once, and getDirections then replaces them with
                // routes for the reversed direction.
                clearMarkers();
                addFromToMarkersToMap(false);
                addMarkersToMap(routes,0,false);
                getDirections();

            }
        });

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setOnMarkerDragListener(TripRouteFragment.this);

                // createTripActivity is set from outside through setCreateTripActivity; when
                // present and a last location is known, the camera animates there at zoom 13.
                if(createTripActivity != null) {
                    Location lastLocation = createTripActivity.getLastLocation();
                    if(lastLocation != null) {
                        CameraUpdate update = null;
                        LatLng latLng = new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude());
                        update = CameraUpdateFactory.newLatLngZoom(latLng,13.0f);
                        map.animateCamera(update);
                    }
                }

                map.setOnMapClickListener(TripRouteFragment.this);
                initializeView(v);
            }
        });

        setHasOptionsMenu(true);
        return v;
    }

    /**
     * Walks the view tree recursively and clears the background of each SurfaceView found at any
     * depth.
     */
    private void setMapTransparent(ViewGroup layout) {
        int children = layout.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMapTransparent((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(0x00000000); // transparent
            }
        }
    }

    /**
     * Initialize the current view
     */
    private void initializeView(View v) {
        // The host must be a TripCreate, or these casts throw ClassCastException; both ids are
        // handed to every selector dialog.
        final String eventId = ((TripCreate)getActivity()).getEventId();
        final String objectiveId = ((TripCreate)getActivity()).getObjectiveId();

        textTo.setEnabled(true);
        textFrom.setEnabled(true);

        // Captured so the anonymous click listeners can register this fragment as the dialog's
        // callback.
        final TripRouteFragment fragment = this;
        textFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationSelectorDialogFragment selector =
                        LocationSelectorDialogFragment.newInstance(SearchActivity.SEARCH_POINTS.ORIGIN,
                                myLocationSetFor == null,
                                eventId,
                                objectiveId);
                selector.show(getActivity().getSupportFragmentManager(), "dialog");
                selector.setCallbackListener(fragment);
            }
        });

        textTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LocationSelectorDialogFragment selector =
                        LocationSelectorDialogFragment.newInstance(SearchActivity.SEARCH_POINTS.DESTINATION,
                                myLocationSetFor == null,
                                eventId,
                                objectiveId);
                selector.show(getActivity().getSupportFragmentManager(), "dialog");
                selector.setCallbackListener(fragment);
            }
        });

        //Location helper so we can set the my location point
        myLocationHelper = new MyLocationHelper(map, this,((BaseActivity)getActivity()));
        // Starts a location lookup whose result arrives in onMyLocationUpdated.
        myLocationHelper.getMyLocation();
    }

    /**
     * This method is called when a place is selected
     * @param type
     * @param place
     */
    private void selectPlace(SearchActivity.SEARCH_POINTS type, Address place, boolean dontMoveCamera) {
        // Clears the map and draws marker A whenever fromAddr is set, and marker B only when both
        // endpoints exist. It can fit the camera to a bounds built from both endpoints and every
        // point of every route, with 100 px padding.
        if(place != null) {
            clearMarkers();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if(fromAddr != null) {
                LatLng fromPoint = new LatLng(fromAddr.getLatitude(),fromAddr.getLongitude());
                map.addMarker(new MarkerOptions().position(fromPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_a)));
                builder.include(fromPoint);
            }
            if(toAddr != null) {
                builder.include(new LatLng(toAddr.getLatitude(),toAddr.getLongitude()));
            }

            if(!dontMoveCamera) {
                // All alternative routes are included so the whole set fits on screen.
                for(List<LatLng> route : routes) {
                    for(LatLng checkPoint : route) {
                        builder.include(checkPoint);
                    }
                }
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(),100);
                // newLatLngBounds throws IllegalStateException if the map has not been laid out
                // yet; the stack trace is printed and the camera stays put.
                try {
                    map.moveCamera(cu);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }


            //Add the markers to the map
            if(toAddr != null && fromAddr != null) {
                if(toAddr != null) {
                    map.addMarker(new MarkerOptions().position(new LatLng(toAddr.getLatitude(),toAddr.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_b)));
                }
            }

        }
    }

    /**
     * Get directions for current selected points
     */
    private void getDirections() {
        // Nothing is sent until both endpoints are set.
        if (toAddr != null && fromAddr != null) {
            if (!fetchRoute) {
                //Allow for a customized route to be set
                if (mListener != null) {
                    mListener.onOriginPointSelected(fromAddr);
                    mListener.onDestinationPointSelected(toAddr);
                }
            } else {
                // Endpoints are sent as "lat,lng" text built from the doubles, for example
                // "40.4,-3.7".
                String from = fromAddr.getLatitude() + "," + fromAddr.getLongitude();
                String to = toAddr.getLatitude() + "," + toAddr.getLongitude();
                if(getActivity() != null) {
                    getActivity().setProgressBarIndeterminateVisibility(true);
                }
                // Bike trips request walking mode, and every other trip type requests driving.
                String mode = "driving";
                if(((TripCreate)getActivity()).getTripType() == TripTypeFragment.TRIP_TYPE.bike) {
                    mode = "walking";
                }
                // Emptied before sending because SpiceListRequestListener refills it with one
                // midpoint per returned route.
                currentWaypoints.clear();
                // A null last argument sends the request with no waypoints.
                DirectionListSpiceRequest request = new DirectionListSpiceRequest(from, to,mode,getActivity(),null);
                request.executeRequest(new SpiceListRequestListener());

            }
        }
    }

    @Override
    public void onPlaceSelected(Address address, SearchActivity.SEARCH_POINTS type) {
        // A dialog choice is handled with camera moves allowed.
        onPlaceSelected(address,type,false);
    }


    /**
     * Stores a chosen place as origin or destination and redraws the map. When both endpoints are
     * set, it disables the host button, re-enables fetching and requests directions.
     */
    public void onPlaceSelected(Address address, SearchActivity.SEARCH_POINTS type, boolean dontMoveCamera) {
        // A current-location address records which endpoint awaits the device location.
        // Coordinates of exactly 0,0 are treated as not yet known and start a new lookup.
        if(address.isActualLocation()) {
            myLocationSetFor = type;
            if(address.getLatitude() == 0.0 && address.getLongitude() == 0.0) {
                myLocationHelper.getMyLocation();
            }

            if (type == SearchActivity.SEARCH_POINTS.ORIGIN) {
                textFrom.setText(getResources().getString(R.string.from2));
                fromAddr = address;
            } else {
                textTo.setText(getResources().getString(R.string.from2));
                toAddr = address;
            }

            // Clears, then redraws both endpoints with the given camera choice.
            clearMarkers();
            addFromToMarkersToMap(dontMoveCamera);
        } else {
            if (type == SearchActivity.SEARCH_POINTS.ORIGIN) {
                fromAddr = address;

                // The label is the street name, plus ", " and the details when present; "Main St"
                // with details "5B" shows "Main St, 5B".
                String fromText = address.getStreetName();
                if (address.getAddressDetails() != null && !address.getAddressDetails().isEmpty()) {
                    fromText += ", " + address.getAddressDetails();
                }
                textFrom.setText(fromText);
                selectPlace(SearchActivity.SEARCH_POINTS.ORIGIN, address,dontMoveCamera);
            } else {
                toAddr = address;

                String toText = address.getStreetName();
                if (address.getAddressDetails() != null && !address.getAddressDetails().isEmpty()) {
                    toText += ", " + address.getAddressDetails();
                }
                textTo.setText(toText);
                selectPlace(SearchActivity.SEARCH_POINTS.DESTINATION, address,dontMoveCamera);
            }

            // A real place replacing the point that was bound to the device location ends location
            // updates. Addresses built in onMyLocationUpdated carry the from2 label as street
            // name, so they keep updates running.
            if(myLocationSetFor == type && !address.getStreetName().equals(getResources().getString(R.string.from2))) {
                myLocationSetFor = null;
                myLocationHelper.disableMyLocationUpdate();
            }
        }

        if (toAddr != null && fromAddr != null) {
            if (mListener != null) {
                // The host button stays disabled while a route is being fetched.
                mListener.statusButton(false);
            }
            fetchRoute = true;
            getDirections();
        }
    }

    private void clearMarkers() {
        Log.d(TAG,"clearMarkers");
        map.clear();
    }

    /**
     * Each selectPlace call clears and redraws the map, so the second call's drawing is what
     * remains; it still shows both markers because selectPlace reads both fields.
     */
    private void addFromToMarkersToMap(boolean dontMoveCamera) {
        if(fromAddr != null) {
            selectPlace(SearchActivity.SEARCH_POINTS.ORIGIN,fromAddr,dontMoveCamera);
        }
        if(toAddr != null) {
            selectPlace(SearchActivity.SEARCH_POINTS.DESTINATION,toAddr,dontMoveCamera);
        }
    }

    /**
     * Draws each route as a 15 px polyline: the selected index in half-transparent blue at z 2,
     * the others in grey at z 1, so the selected one lies on top. routesPolylines is rebuilt in
     * route order.
     */
    private void addMarkersToMap(List<List<LatLng>> routes,int currentRoute,boolean fromWaypointCall) {
        routesPolylines = new ArrayList<PolylineOptions>();
        for(int i = 0 ; i < routes.size() ; i++) {
            PolylineOptions rectLine = null;
            if(currentRoute == i) {
                rectLine = new PolylineOptions().width(15).color(
                        Color.argb(130, 0, 0, 255));
                rectLine.zIndex(2);
            } else {
                rectLine = new PolylineOptions().width(15).color(
                        Color.argb(130, 136, 136, 136));
                rectLine.zIndex(1);
            }
            List<LatLng> latLngs = routes.get(i);
            // Null point lists are skipped, so they get neither a polyline nor a marker.
            if(latLngs != null) {
                for (int k = 0; k < latLngs.size(); k++) {
                    rectLine.add(latLngs.get(k));
                }
                routesPolylines.add(rectLine);
                map.addPolyline(rectLine);


                if(rectLine.getPoints().size() > 0 && !fromWaypointCall){
                    // Takes the middle point: 7 points give index 3 and 1 point gives min(0, 0) =
                    // 0, so the index always stays in range.
                    LatLng waypoint = rectLine.getPoints().get( Math.min(rectLine.getPoints().size()/2,rectLine.getPoints().size()-1));

                    Marker waypointMarker = map.addMarker(new MarkerOptions().position(waypoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_c)).title(
                            getResources().getString(R.string.hint_marker_trip_route_title)
                            ).snippet(getResources().getString(R.string.hint_marker_trip_route)).draggable(true));

                    // Shows the title and drag hint at once, without a tap.
                    waypointMarker.showInfoWindow();
                    // The position is stored so a later drag can find and replace this entry.
                    currentWaypoints.add(new LatLng(waypointMarker.getPosition().latitude,waypointMarker.getPosition().longitude));
                }
            }
        }
    }

    public void setFetchRoute(boolean fetchRoute)
    {
        this.fetchRoute = fetchRoute;
    }

    @Override
    public void onMyLocationUpdated(String address, Location location) {

        //Don't update camera if I'm not waiting for my location
        if(myLocationSetFor == null) {
            // With no endpoint waiting, the location only centres the camera at zoom 13, flat and
            // facing north, and updates stop afterwards.
            CameraPosition position = CameraPosition.builder()
                    .target(new LatLng(location.getLatitude(),
                            location.getLongitude()))
                    .zoom(13)
                    .bearing(0f)
                    .tilt(0f)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
            myLocationHelper.disableMyLocationUpdate();
        } else {
            // Wraps the fix as an address labelled from2 and flagged as the actual location, then
            // feeds it through the normal selection path.
            Address addr = new Address(getResources().getString(R.string.from2),address,location.getLatitude(),location.getLongitude());
            addr.setAsActualLocation(true);
            onPlaceSelected(addr,myLocationSetFor);
            selectPlace(myLocationSetFor,addr,false);

            if (myLocationSetFor == SearchActivity.SEARCH_POINTS.ORIGIN) {
                fromAddr = addr;
            } else {
                toAddr = addr;
            }

            // With fetching off no request runs, so the host button is enabled here as soon as
            // both endpoints exist.
            if(toAddr != null && fromAddr != null && !fetchRoute) {
                if (mListener != null) {
                    mListener.statusButton(true);
                }
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface Callback {
        public void onOriginPointSelected(Address address);
        public void onDestinationPointSelected(Address address);
        public void onRouteSelected(String encodedPoints, List<float[]> aproxWaypoints);
        public void statusButton(Boolean status);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tap tolerance is 20 screen pixels in metres at the current zoom; at 5 m per pixel a tap
        // within 100 m of a line counts.
        double mtPx = Utils.getMToPxForMap(map);
        Log.d(TAG,"Meters per pixel : " + mtPx);
        for(int i = 0 ; i < routesPolylines.size() ; i++) {
            // The first polyline in list order within tolerance wins, and the loop stops there.
            if(PolyUtil.isLocationOnPath(latLng, routesPolylines.get(i).getPoints(), true, 20 * mtPx)) {
                clearMarkers();
                // true keeps the camera still, so tapping a route does not move the view.
                addFromToMarkersToMap(true);
                // Emptied because redrawing with false adds a fresh midpoint marker for each
                // route.
                currentWaypoints.clear();
                addMarkersToMap(routes, i,false);
                setRouteForTrip(i);
                break;
            }
        }
    }

    /**
     * Stores the route's encoded string and samples six points from it: start, four interior
     * points and end. The samples go to the host with the encoded string.
     */
    public void setRouteForTrip(int routeIndex)
    {
        encodedPoints = encodedRoutes.get(routeIndex);
        List<LatLng> latLngs = routes.get(routeIndex);
        aproxWaypoints = new ArrayList<float[]>();

        // Routes shorter than six points leave aproxWaypoints empty, and the host is not notified.
        if(latLngs == null || latLngs.size() < 6) {
            return;
        }

        // 20 points give partitions 3 and samples at indices 0, 3, 6, 9, 12 and 19; since 4 ×
        // (size / 6) is below size, the four interior checks always pass.
        int partitions = latLngs.size()/6;

        LatLng start = latLngs.get(0);
        // Coordinates are narrowed from double to float for the host.
        aproxWaypoints.add(new float[] {(float) start.latitude , (float) start.longitude});

        for(int i = 1 ;i <= 4 ; i++){
            if(latLngs.size() > i * partitions) {
                LatLng point = latLngs.get(i * partitions);
                aproxWaypoints.add(new float[]{(float) point.latitude, (float) point.longitude});
            }
        }

        LatLng end = latLngs.get(latLngs.size()-1);
        aproxWaypoints.add(new float[]{(float) end.latitude, (float) end.longitude});

        if(mListener != null && encodedPoints != null && aproxWaypoints != null) {
            mListener.onRouteSelected(encodedPoints, aproxWaypoints);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Finds the stored waypoint nearest the marker's start position and removes it;
        // onMarkerDragEnd appends the new position, so there is one entry per marker. A
        // minDistance of 0 counts as unset, so the first entry is taken and then any smaller
        // distance replaces it.
        LatLng previousMarkerPosition = marker.getPosition();
        double minDistance = 0;
        int minIndex = 0;
        for(int i = 0 ; i < currentWaypoints.size() ; i++){
            double distance = Utils.getDistanceBetween(previousMarkerPosition,currentWaypoints.get(i));
            if(distance < minDistance || minDistance == 0) {
                minDistance = distance;
                minIndex = i;
            }
        }

        if(!currentWaypoints.isEmpty()) {
            currentWaypoints.remove(minIndex);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Adds the marker's final position, then requests directions through every stored
        // waypoint. fromAddr and toAddr are dereferenced directly; draggable markers appear only
        // after a route between them has been drawn.
        currentWaypoints.add(new LatLng(marker.getPosition().latitude,marker.getPosition().longitude));

        String from = fromAddr.getLatitude() + "," + fromAddr.getLongitude();
        String to = toAddr.getLatitude() + "," + toAddr.getLongitude();
        if(getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(true);
        }

        String mode = "driving";
        if(((TripCreate)getActivity()).getTripType() == TripTypeFragment.TRIP_TYPE.bike) {
            mode = "walking";
        }

        String waypoints = "";
        for(LatLng waypoint : currentWaypoints) {
            // Waypoints are joined as "lat,lng|lat,lng|"; the trailing "|" is cut below.
            waypoints += waypoint.latitude + "," + waypoint.longitude + "|";
        }
        // The list holds at least the position just added, so the string is never empty here.
        waypoints = waypoints.substring(0,waypoints.length()-1);

        DirectionListSpiceRequest request = new DirectionListSpiceRequest(from, to,mode,getActivity(),waypoints);
        request.executeRequest(new WaypointSpiceListRequestListener());

    }

    /**
     * Redraws every stored waypoint as a draggable marker. While there are at most eight, it also
     * adds one marker at the point of route 0 that lies farthest from both endpoints and all
     * stored waypoints.
     */
    private void reDrawWaypointMarkers() {
        for(LatLng waypoint : currentWaypoints) {
            map.addMarker(new MarkerOptions().position(waypoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_c)).draggable(true));
        }

        if(currentWaypoints.size() <= 8) {
            // Add a new marker at the route point farthest from the key points
            PriorityQueue<LatLng> candidates = new PriorityQueue<LatLng>(2, new Comparator<LatLng>() {
                @Override
                public int compare(LatLng lhs, LatLng rhs) {
                    // Larger minimum distances sort first, so poll returns the farthest candidate;
                    // distances are truncated to int before comparing.
                    return (int) getMinDistanceToKeyPoints(rhs) - (int) getMinDistanceToKeyPoints(lhs);
                }
            });
            for (int i = 0; i < routes.get(0).size(); i++) {
                candidates.add(routes.get(0).get(i));
            }

            Marker waypointMarker = map.addMarker(new MarkerOptions().position(candidates.poll()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_c)).draggable(true));
            // The new marker is stored, so it counts as a waypoint for the next drag.
            currentWaypoints.add(new LatLng(waypointMarker.getPosition().latitude,waypointMarker.getPosition().longitude));
        }
    }

    /**
     * Returns the smallest distance from the point to the origin, the destination or any stored
     * waypoint, in whatever unit Utils.getDistanceBetween uses.
     */
    public double getMinDistanceToKeyPoints(LatLng point) {
        double minDistance = Utils.getDistanceBetween(new LatLng(fromAddr.getLatitude(),fromAddr.getLongitude()),point);
        double minDistanceFrom = Utils.getDistanceBetween(new LatLng(toAddr.getLatitude(),toAddr.getLongitude()),point);

        if( minDistance > minDistanceFrom ) {
            minDistance = minDistanceFrom;
        }

        for(int i = 0; i < currentWaypoints.size() ; i++){
            double minDistanceRoute = Utils.getDistanceBetween(currentWaypoints.get(i),point);
            if( minDistance > minDistanceRoute ) {
                minDistance = minDistanceRoute;
            }
        }

        return minDistance;
    }

    public void setCreateTripActivity(TripCreate createTripActivity) {
        this.createTripActivity = createTripActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the screen, the host button is re-enabled when both endpoints and a sampled
        // route exist.
        if(toAddr != null && fromAddr != null && aproxWaypoints != null && aproxWaypoints.size() > 0 && mListener != null){
            mListener.statusButton(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG,"Creating men\u00fa for trip route fragment");
        inflater.inflate(R.menu.trip_route_menu,menu);
        MenuItem item = menu.findItem(R.id.reset);
        // The reset item is shown with its action view expanded.
        item.expandActionView();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if(item.getItemId() == R.id.reset){
            // Reset requests plain directions again; getDirections empties currentWaypoints first,
            // discarding any dragged waypoints.
            getDirections();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
