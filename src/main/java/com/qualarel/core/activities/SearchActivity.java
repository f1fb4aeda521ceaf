package com.qualarel.core.activities;

import adedo.materialchiplist.model.ChipData;
import adedo.materialchiplist.views.ChipList;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.adapters.SearchSimpleTripsAdapter;
import com.qualarel.core.adapters.SearchViewPagerAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.TripsListFragment;
import com.qualarel.core.fragments.dialogs.LocationSelectorDialogFragment;
import com.qualarel.core.fragments.dialogs.LocationSelectorInterface;
import com.qualarel.core.fragments.dialogs.TripFiltersDialog;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.object.Address;
import com.qualarel.core.service.request.TripSearchRetrofitSpiceRequest;
import com.qualarel.core.utilities.MyLocationHelper;
import com.qualarel.core.utilities.MyLocationReceiver;
import com.qualarel.core.utilities.PolylineDecoder;
import com.qualarel.core.widgets.CustomViewPager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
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

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the listener for the Google API client, device location updates, the location selector,
 * the overlay surface, the filter dialog and the chip list, so each of those components calls back
 * into this one object.
 */
public class SearchActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        MyLocationReceiver, LocationSelectorInterface, TextureView.SurfaceTextureListener, TripFiltersDialog.TripFilterListener, ChipList.ChipActionListener {

    private String name = "Search Screen";

    private Toolbar toolbar;
    private GoogleApiClient googleApiClient;
    private SearchActivity searchActivity;
    /**
     * Filled only in onConnected from the fused location provider; it stays null until then, and
     * onResume skips the initial camera move while it is null.
     */
    private Location lastLocation;
    private CustomViewPager viewPager;
    private SearchViewPagerAdapter viewPagerAdapter;

    /**
     * Both points start null; refreshMap draws whichever exist, and a search is only sent once
     * both are set.
     */
    private LatLng mFromPoint;
    private LatLng mToPoint;

    /**
     * Assigned when the map fragment reports ready; until then every method that draws or moves
     * the camera would fail on it.
     */
    private GoogleMap mMap;
    private TextureView mTopMapLayer;
    private String TAG = "Search Activity";

    private MyLocationHelper mMyLocationHelper;
    /**
     * Which search point follows the device location, or null when neither does; while it is null,
     * location updates only move the camera.
     */
    private SEARCH_POINTS myLocationSetFor;

    private ImageButton mSwapButton;
    private TextView mTextTo, mTextFrom;
    private RecyclerView mTripList;
    private LinearLayoutManager mTripListLayoutManager;
    private SearchSimpleTripsAdapter mTripListAdapter;
    private RealmResults<ADTrip> mTripRealmList;

    /**
     * Paging gate: set false whenever a request starts and set from the response's next-page flag
     * on success, so scroll events cannot fire a second page request while one is pending.
     */
    private boolean mCanGetMoreTrips;
    private int mLastVisibleItem;
    private int mTotalItemCount;
    /**
     * Adapter position of the selected card, -1 for none; the overlay frames read it on every pass
     * to decide which route to animate.
     */
    private int mLastCurrentPosition = -1;
    private ChipList mFiltersChipsView;
    private LinearLayout mFiltersView;

    private FrameLayout mNoResultsMessage;

    /**
     * When status is true, builds a chip whose unique ID is the enum name and whose data is a
     * TripFilterData; the three travel-mode filters use a fixed label and an empty argument, while
     * the two datetime filters use the caller's humanInfoText as label and argumentText as
     * argument. When status is false, the first chip of that type is removed. Either way the
     * search is rerun with the new chip set.
     */
    @Override
    public void onTripFilterStatusChanged(TripFiltersDialog.TripFilter filterType,
                                          boolean status,
                                          String humanInfoText,
                                          String argumentText) {
        if (status) {
            switch (filterType) {
                case CAR_FILTER:
                    ChipData newFilterCar = new ChipData();
                    newFilterCar.setUniqueId(filterType.name());
                    newFilterCar.setIconDrawable(getResources().getDrawable(R.drawable.ic_directions_car_black_24dp));
                    newFilterCar.setInfo(getResources().getString(R.string.filter_chip_car));
                    newFilterCar.setData(new TripsListFragment.TripFilterData(
                            TripFiltersDialog.TripFilter.CAR_FILTER,
                            "",
                            newFilterCar.getInfo()));
                    mFiltersChipsView.addChip(newFilterCar);
                    break;
                case BIKE_FILTER:
                    ChipData newFilterBike = new ChipData();
                    newFilterBike.setUniqueId(filterType.name());
                    newFilterBike.setIconDrawable(getResources().getDrawable(R.drawable.ic_directions_bike_black_48dp));
                    newFilterBike.setInfo(getResources().getString(R.string.filter_chip_bike));
                    newFilterBike.setData(new TripsListFragment.TripFilterData(
                            TripFiltersDialog.TripFilter.BIKE_FILTER,
                            "",
                            newFilterBike.getInfo()));
                    mFiltersChipsView.addChip(newFilterBike);
                    break;
                case PEDESTRIAN_FILTER:
                    ChipData newFilterPedestrian = new ChipData();
                    newFilterPedestrian.setUniqueId(filterType.name());
                    newFilterPedestrian.setIconDrawable(getResources().getDrawable(R.drawable.ic_pasajero));
                    newFilterPedestrian.setInfo(getResources().getString(R.string.filter_chip_passenger));
                    newFilterPedestrian.setData(new TripsListFragment.TripFilterData(
                            TripFiltersDialog.TripFilter.PEDESTRIAN_FILTER,
                            "",
                            newFilterPedestrian.getInfo()));
                    mFiltersChipsView.addChip(newFilterPedestrian);
                    break;
                case RECURRENT_DATETIME_FILTER:
                    // Removes any earlier recurrent chip and any non-recurrent chip first, so the
                    // two datetime kinds replace each other instead of stacking.
                    clearChipType(filterType);
                    clearChipType(TripFiltersDialog.TripFilter.NON_RECURRENT_DATETIME_FILTER);
                    ChipData newFilterRecurrent = new ChipData();
                    newFilterRecurrent.setUniqueId(filterType.name());
                    newFilterRecurrent.setIconDrawable(getResources().getDrawable(R.drawable.ic_status_time));
                    newFilterRecurrent.setInfo(humanInfoText);
                    newFilterRecurrent.setData(new TripsListFragment.TripFilterData(
                            TripFiltersDialog.TripFilter.RECURRENT_DATETIME_FILTER,
                            argumentText,
                            newFilterRecurrent.getInfo()));
                    mFiltersChipsView.addChip(newFilterRecurrent);
                    break;
                case NON_RECURRENT_DATETIME_FILTER:
                    clearChipType(filterType);
                    clearChipType(TripFiltersDialog.TripFilter.RECURRENT_DATETIME_FILTER);
                    ChipData newFilterNonRecurrent = new ChipData();
                    newFilterNonRecurrent.setUniqueId(filterType.name());
                    newFilterNonRecurrent.setIconDrawable(getResources().getDrawable(R.drawable.ic_status_time));
                    newFilterNonRecurrent.setInfo(humanInfoText);
                    newFilterNonRecurrent.setData(new TripsListFragment.TripFilterData(
                            TripFiltersDialog.TripFilter.NON_RECURRENT_DATETIME_FILTER,
                            argumentText,
                            newFilterNonRecurrent.getInfo()));
                    mFiltersChipsView.addChip(newFilterNonRecurrent);
                    break;
                default:
                    break;
            }
        } else {
            clearChipType(filterType);
        }
        refreshSearch();
    }

    /**
     * Scans the chips in order and removes only the first whose TripFilterData has the given type;
     * the break stops the loop right after that removal. Every chip's data is cast to
     * TripFilterData, which holds for all chips built in onTripFilterStatusChanged.
     */
    public void clearChipType(TripFiltersDialog.TripFilter filterType) {
        for (ChipData chip : mFiltersChipsView.getChipList()) {
            TripsListFragment.TripFilterData data = (TripsListFragment.TripFilterData) chip.getData();
            if (data.type == filterType) {
                mFiltersChipsView.removeChip(chip);
                break;
            }
        }
    }

    @Override
    public boolean getTripFilterStatus(TripFiltersDialog.TripFilter filterType) {
        for (ChipData chip : mFiltersChipsView.getChipList()) {
            TripsListFragment.TripFilterData data = (TripsListFragment.TripFilterData) chip.getData();
            if (data.type == filterType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TripsListFragment.TripFilterData getTripFilterData(TripFiltersDialog.TripFilter filterType) {
        for (ChipData chip : mFiltersChipsView.getChipList()) {
            TripsListFragment.TripFilterData data = (TripsListFragment.TripFilterData) chip.getData();
            if (data.type == filterType) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void onChipDeleted(ChipData cd) {
        refreshSearch();
    }

    @Override
    public void onChipSelected(ChipData cd, boolean status) {

    }

    public enum SEARCH_POINTS {
        ORIGIN,
        DESTINATION
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_search);

        // Must be looked up before cleanupOldSearch, which hides this view as its first step.
        mNoResultsMessage = (FrameLayout) findViewById(R.id.no_results_message);

        // Clears search_order on trips left from an earlier search, so the list built below starts
        // empty.
        cleanupOldSearch();

        mTextTo = (TextView) findViewById(R.id.to);
        mTextFrom = (TextView) findViewById(R.id.from);
        mSwapButton = (ImageButton) findViewById(R.id.swap_points);
        mSwapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps coordinates and labels together so each label keeps matching the point it
                // describes.
                LatLng aux = mFromPoint;
                mFromPoint = mToPoint;
                mToPoint = aux;

                CharSequence auxText = mTextFrom.getText();
                mTextFrom.setText(mTextTo.getText());
                mTextTo.setText(auxText);

                // Keeps device-location tracking attached to the point that now holds it; when no
                // point is tracked the value stays null.
                if (myLocationSetFor == SEARCH_POINTS.ORIGIN) {
                    myLocationSetFor = SEARCH_POINTS.DESTINATION;
                } else if (myLocationSetFor == SEARCH_POINTS.DESTINATION) {
                    myLocationSetFor = SEARCH_POINTS.ORIGIN;
                }

                refreshSearch();
            }
        });

        mTripList = (RecyclerView) findViewById(R.id.tripList);

        // Live, ascending results over trips with a non-null search_order; the list shows exactly
        // these trips, so clearing search_order empties it, and the change listener lets onChange
        // reapply the selection after each update.
        mTripRealmList = getRealm().where(ADTrip.class).isNotNull("search_order").findAllSorted("search_order", Sort.ASCENDING);
        mTripRealmList.addChangeListener(this);
        mTripListAdapter = new SearchSimpleTripsAdapter(SearchActivity.this, mTripRealmList);
        mTripList.setAdapter(mTripListAdapter);

        mTripListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mTripList.setLayoutManager(mTripListLayoutManager);
        // Snapping settles one card into place, and the scroll callbacks below treat the first
        // fully visible card as the selection.
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(mTripList);
        mTripList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A negative position means no card is fully visible mid-scroll, so the selection
                // is left alone until one is.
                int currentPosition = mTripListLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (currentPosition != mLastCurrentPosition && currentPosition >= 0) {
                    setCurrentPosition(currentPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same selection check as above, run on every scroll step so the map follows the
                // cards while they move.
                int currentPosition = mTripListLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (currentPosition != mLastCurrentPosition && currentPosition >= 0) {
                    setCurrentPosition(currentPosition);
                }

                if (dx > 0) {
                    //scrolling to the right
                    mTotalItemCount = mTripListAdapter.getItemCount();
                    mLastVisibleItem = mTripListLayoutManager.findLastCompletelyVisibleItemPosition();
                    Log.d(TAG, "TOTAL > " + mTotalItemCount + " |  LAST > " + mLastVisibleItem);
                    // Asks for the next page when the last fully visible card is the last item,
                    // e.g. 10 items with the last visible at position 9, and only if the previous
                    // response said a next page exists.
                    if (mLastVisibleItem >= (mTotalItemCount - 1) && mCanGetMoreTrips) {
                        getMoreTrips();
                    }
                }
            }
        });

        mFiltersChipsView = (ChipList) findViewById(R.id.filtersView);
        mFiltersChipsView.setChipActionListener(this);

        final SearchActivity activity = this;

        // The chip prompt and the filter row both open the same filter dialog with this activity
        // as its listener.
        mFiltersChipsView.getChipsPromptView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripFiltersDialog.newInstance(activity).show(getSupportFragmentManager(), "dialog");
            }
        });

        mFiltersView = (LinearLayout) findViewById(R.id.filters_layout);
        mFiltersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripFiltersDialog.newInstance(activity).show(getSupportFragmentManager(), "dialog");
            }
        });


        mTextFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean is true only when no point is bound to device location; the chosen
                // place comes back through onPlaceSelected.
                LocationSelectorDialogFragment selector = LocationSelectorDialogFragment.newInstance(
                        SEARCH_POINTS.ORIGIN, (activity.getMyLocationSetFor() == null ? true : false),
                        null, null);

                selector.show(getSupportFragmentManager(), "dialog");
                // The listener is set right after show, before the user can pick anything.
                selector.setCallbackListener(activity);

            }
        });

        mTextTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationSelectorDialogFragment selector = LocationSelectorDialogFragment.newInstance(
                        SEARCH_POINTS.DESTINATION, (activity.getMyLocationSetFor() == null ? true : false),
                        null, null);

                selector.show(getSupportFragmentManager(), "dialog");
                selector.setCallbackListener(activity);

            }
        });


        getIntent().getExtras();

        setUpToolbar();

    }

    /**
     * Hides the marker view in every attached card, since recycled views may still show an old
     * highlight, then stores the new position and shows the marker only if that card is attached.
     * The map is redrawn only in that case; otherwise the position is stored without a redraw, and
     * onChange later retries.
     */
    private void setCurrentPosition(int currentPosition) {
        Log.d(TAG, "Current position " + mLastCurrentPosition + " | New position " + currentPosition);

        //Hide the current marker for all the trips
        for (int i = 0; i < mTripList.getChildCount(); i++) {
            View childView = mTripList.getChildAt(i);
            // Assumes every child layout contains a currentMarker view.
            FrameLayout currentMarkerView = (FrameLayout) childView.findViewById(R.id.currentMarker);
            currentMarkerView.setVisibility(View.INVISIBLE);
        }

        mLastCurrentPosition = currentPosition;
        //Show the current marker for the selected trip
        if (mTripList.findViewHolderForAdapterPosition(mLastCurrentPosition) != null) {
            View currentView = mTripList.findViewHolderForAdapterPosition(mLastCurrentPosition).itemView;
            FrameLayout currentMarkerView = (FrameLayout) currentView.findViewById(R.id.currentMarker);
            currentMarkerView.setVisibility(View.VISIBLE);
            refreshMap();
        }
    }

    /**
     * Clears the map, then draws the selected trip's decoded route and adds its points to the
     * bounds, followed by the A and B markers. With one point set, the camera jumps to it at zoom
     * 13; with both set, it animates to fit the route and both points with 60 px of padding and
     * hides the keyboard.
     */
    private void refreshMap() {

        mMap.clear();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The size check also covers results that shrank, e.g. a stored position 5 after the list
        // dropped to 3 trips draws no route.
        if (mLastCurrentPosition >= 0 && mTripRealmList.size() > mLastCurrentPosition) {
            PolylineOptions po = new PolylineOptions();
            for (LatLng m : PolylineDecoder.decode(mTripRealmList.get(mLastCurrentPosition).getCoded_route())) {
                po.add(m);
                builder.include(m);
            }
            // Trips whose transport equals this resource path get a blue line, others green; alpha
            // 130 of 255 gives about half opacity.
            if ("/api/v1/resources/transport/1/".equals(mTripRealmList.get(mLastCurrentPosition).getTransport())) {
                mMap.addPolyline(po.width(15).color(Color.argb(130, 0, 0, 255)).geodesic(true));
            } else {
                mMap.addPolyline(po.width(15).color(Color.argb(130, 0, 255, 0)).geodesic(true));
            }
        }

        if (mFromPoint != null) {
            builder.include(mFromPoint);
            mMap.addMarker(new MarkerOptions()
                    .position(mFromPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_a)));

            if (mToPoint == null) {
                CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(
                        mFromPoint,
                        13);
                mMap.moveCamera(camUpdate);
            }
        }
        if (mToPoint != null) {
            builder.include(mToPoint);
            mMap.addMarker(new MarkerOptions()
                    .position(mToPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_b)));

            if (mFromPoint == null) {
                CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(
                        mToPoint,
                        13);
                mMap.moveCamera(camUpdate);
            }
        }

        if (mToPoint != null && mFromPoint != null) {
            // Building the bounds is safe here because both points were included, and
            // LatLngBounds.Builder throws when it holds no points.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 60);

            mMap.animateCamera(cu);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTextTo.getWindowToken(), 0);
        }
    }

    /**
     * Resets the selection and hides the no-results message, then clears search_order on every
     * trip inside one Realm transaction. Iteration runs over a RealmChangeList filled from the
     * query results rather than over the live results, whose filter on search_order is the very
     * field being cleared. When no trips match, the transaction is committed at once.
     */
    private void cleanupOldSearch() {
        mNoResultsMessage.setVisibility(View.GONE);
        mLastCurrentPosition = -1;
        getRealm().beginTransaction();
        RealmResults<ADTrip> previousOtherTrips = getRealm().where(ADTrip.class).isNotNull("search_order").findAll();
        if (previousOtherTrips.size() == 0) {
            getRealm().commitTransaction();
        } else {
            RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
            previousOtherTripsIterator.fillWithResults(previousOtherTrips);
            for (ADTrip trip : previousOtherTripsIterator) {
                trip.setSearch_order(null);
            }
            getRealm().commitTransaction();
        }
    }

    /**
     * The map is always redrawn, while a network search only runs once both points are known.
     */
    private void refreshSearch() {
        refreshMap();
        if (mFromPoint != null && mToPoint != null) {
            makeSearch();
        }
    }

    /**
     * Collects the data of every chip in list order; the request builds its filter parameters from
     * this list.
     */
    public ArrayList<TripsListFragment.TripFilterData> getCurrentFilters() {
        ArrayList<TripsListFragment.TripFilterData> ret = new ArrayList<>();
        for (ChipData data : mFiltersChipsView.getChipList()) {
            ret.add((TripsListFragment.TripFilterData) data.getData());
        }

        return ret;
    }

    /**
     * Blocks paging, shows the loading message and clears earlier results, then sends an offset-0
     * request one second later. The points are read when that delayed task runs, so a change made
     * within that second is used. On success the paging flag comes from the response meta; when
     * trips came back, the first card is selected two seconds later if nothing is selected and
     * cards are attached, otherwise the no-results message is shown. On failure only the loading
     * message is hidden, so paging stays blocked.
     */
    private void makeSearch() {
        mCanGetMoreTrips = false;
        showStandardSnackBar(getResources().getString(R.string.loading_trips));
        cleanupOldSearch();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                TripSearchRetrofitSpiceRequest request = new TripSearchRetrofitSpiceRequest(
                        mFromPoint.latitude,
                        mFromPoint.longitude,
                        mToPoint.latitude,
                        mToPoint.longitude,
                        0);


                request.processFilters(getCurrentFilters());

                request.executeRequest(new BaseAPICallback<ADTrip.TripList>() {
                    @Override
                    public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                        super.onResponse(call, response);

                        hideStandardSnackBar();

                        if (isResoponseOK()) {
                            mCanGetMoreTrips = response.body().getMeta().ifThereIsANextPage();

                            Log.d(TAG, "Object size for this search > " + response.body().getObjects().size());
                            if (response.body().getObjects().size() > 0) {
                                mNoResultsMessage.setVisibility(View.GONE);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (mLastCurrentPosition < 0 && mTripList.getChildCount() > 0) {
                                            setCurrentPosition(0);
                                        }
                                    }
                                }, 2000);
                            } else {
                                mNoResultsMessage.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                        super.onFailure(call, t);
                        hideStandardSnackBar();
                    }
                });
            }
        }, 1000);
    }

    /**
     * The offset is the number of cards already shown, e.g. 20 loaded cards request from offset
     * 20. Paging is blocked before the call and reopened only from a successful response's
     * next-page flag; the response objects are not read here.
     */
    public void getMoreTrips() {
        mCanGetMoreTrips = false;
        showStandardSnackBar(getResources().getString(R.string.loading_trips));
        TripSearchRetrofitSpiceRequest request = new TripSearchRetrofitSpiceRequest(
                mFromPoint.latitude,
                mFromPoint.longitude,
                mToPoint.latitude,
                mToPoint.longitude,
                mTripListAdapter.getItemCount());

        request.processFilters(getCurrentFilters());
        request.executeRequest(new BaseAPICallback<ADTrip.TripList>() {
            @Override
            public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                super.onResponse(call, response);

                hideStandardSnackBar();

                if (isResoponseOK()) {
                    mCanGetMoreTrips = response.body().getMeta().ifThereIsANextPage();
                }
            }

            @Override
            public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                super.onFailure(call, t);
                hideStandardSnackBar();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from a trip detail only clears that flag, so the map, camera and overlay
        // thread are left as they were.
        if (mTripListAdapter.isViewingDetail()) {
            mTripListAdapter.setViewingDetail(false);
        } else {
            getMapFragment().getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    mMap.setTrafficEnabled(false);
                    mMap.getUiSettings().setZoomControlsEnabled(true);
                    mMap.getUiSettings().setMyLocationButtonEnabled(true);
                    mMap.getUiSettings().setCompassEnabled(true);

                    // Bottom padding equal to the list height plus 10 px keeps map controls and
                    // camera framing clear of the card list.
                    mMap.setPadding(0, 0, 0, mTripList.getHeight() + 10);
                    Location lastLocation = getLastLocation();

                    if (lastLocation != null) {
                        CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(
                                new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                                13);
                        mMap.animateCamera(camUpdate);
                    }
                    // The helper is created only once the map exists, so permission results and
                    // location requests before this point have no helper to reach.
                    mMyLocationHelper = new MyLocationHelper(mMap, SearchActivity.this, SearchActivity.this);
                    mMyLocationHelper.getMyLocation();

                    mTopMapLayer = (TextureView) findViewById(R.id.map_drawing_layer);
                    mTopMapLayer.setWillNotDraw(false);
                    mTopMapLayer.setSurfaceTextureListener(SearchActivity.this);
                    mTopMapLayer.bringToFront();
                    mTopMapLayer.setOpaque(false);
                    // The listener handles surfaces that appear later; this check starts the
                    // thread for a surface that is already available, unless a live thread exists.
                    if (mTopMapLayer.isAvailable()
                            && (mMapOverlayThread == null || !mMapOverlayThread.isAlive())) {
                        onSurfaceTextureAvailable(mTopMapLayer.getSurfaceTexture(),
                                mTopMapLayer.getWidth(), mTopMapLayer.getHeight());
                    }
                }
            });
        }
    }

    private SupportMapFragment getMapFragment() {
        return (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.search_map);
    }

    @Override
    public String getActivityTag() {
        return SearchActivity.class.getSimpleName();
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        setActionProgressBarPresence(true);
    }

    /**
     * Builds a client with the location API and connects at once; the result arrives in
     * onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs either fine or coarse location permission; with a last known location it zooms the map
     * in R.id.map to level 15 there and stores that map in mMap.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Gets the last location and sets the location if not null
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (lastLocation != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map);
                if (fragment != null) {
                    ((SupportMapFragment) fragment).getMapAsync(new OnMapReadyCallback() {

                        @Override
                        public void onMapReady(GoogleMap map) {
                            if (map != null) {
                                CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                                        15);
                                map.animateCamera(camUpdate);
                                mMap = map;
                            }
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("SearchActivity", "Failed connection to Google's API");
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * The location helper gets the permission result before the activity's own handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper is null until the map is ready, in which case only the base handling runs.
        if (mMyLocationHelper != null) {
            mMyLocationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public SEARCH_POINTS getMyLocationSetFor() {
        return myLocationSetFor;
    }

    @Override
    public void onPlaceSelected(Address address, SEARCH_POINTS point) {

        if (address.isActualLocation()) {
            //user wants to use the current location for this point;
            //it is requested only if no coordinates or place were provided
            myLocationSetFor = point;
            if (mMyLocationHelper != null) {
                // A fresh fix is requested only when the address carries no coordinates (both
                // exactly zero) and no place ID.
                if (address.getLatitude() == 0 && address.getLongitude() == 0
                        && address.getPlacesID().isEmpty()) {
                    mMyLocationHelper.getMyLocation();
                }
            }
            if (point == SEARCH_POINTS.ORIGIN) {
                // Both branches set the same from2 string as the label of the chosen point.
                mTextFrom.setText(getResources().getString(R.string.from2));
                refreshSearch();
            } else {
                mTextTo.setText(getResources().getString(R.string.from2));
                refreshSearch();
            }
        } else {
            if (point == SEARCH_POINTS.ORIGIN) {
                // A concrete address sets the point's coordinates and a two-line label of street
                // name and details.
                mFromPoint = new LatLng(address.getLatitude(), address.getLongitude());
                mTextFrom.setText(address.getStreetName() + "\n" + address.getAddressDetails());
                refreshSearch();
            } else {
                mToPoint = new LatLng(address.getLatitude(), address.getLongitude());
                mTextTo.setText(address.getStreetName() + "\n" + address.getAddressDetails());
                refreshSearch();
            }

            // Picking a real address for the tracked point ends tracking, so later fixes stop
            // overwriting it.
            if (myLocationSetFor == point) {
                myLocationSetFor = null;
                mMyLocationHelper.disableMyLocationUpdate();
            }
        }
    }


    @Override
    public void onMyLocationUpdated(String address, Location location) {
        if (myLocationSetFor == null) {
            CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()),
                    13);
            mMap.animateCamera(camUpdate);
        } else if (myLocationSetFor == SEARCH_POINTS.ORIGIN) {
            mFromPoint = new LatLng(location.getLatitude(), location.getLongitude());
            refreshSearch();
        } else {
            mToPoint = new LatLng(location.getLatitude(), location.getLongitude());
            refreshSearch();
        }
    }

    /**
     * The overlay animation thread; replaced each time a surface becomes available and stopped
     * when the surface is destroyed.
     */
    private RenderingThread mMapOverlayThread;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mMapOverlayThread = new RenderingThread(mTopMapLayer, this);
        mMapOverlayThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself, so no drawing
        // should reach it afterwards.
        if (mMapOverlayThread != null) {
            mMapOverlayThread.stopRendering();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onChange() {
        super.onChange();

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mTripRealmList.size() > mLastCurrentPosition &&
                        mTripList.findViewHolderForAdapterPosition(mLastCurrentPosition) != null) {
                    int pastPosition = mLastCurrentPosition;
                    mLastCurrentPosition = -1;
                    setCurrentPosition(pastPosition);
                }
            }
        }, 1000);

    }

    /**
     * Every 60 ms posts a frame to the UI thread, where GoogleMap calls such as the projection
     * must run. A frame clears the canvas, rebuilds the path when the selection changed, or
     * otherwise advances the marker one step. The Path stores latitude as x and longitude as y, so
     * sampled positions map straight back into LatLng.
     */
    private class RenderingThread extends Thread {
        private LatLng mCurrentLatLng;
        private LatLng mTargetLatLng;
        /**
         * Not used by the drawing steps shown here.
         */
        private int mCurrentTargetPoint;
        private volatile boolean mRunning = true;
        private TextureView mSurface;

        private Path mPath;
        private ArrayList<LatLng> mPoints;
        private float mCurrentDistance;
        private PathMeasure mPathMeasurement;
        private float mStep;
        private SearchActivity context = null;

        /**
         * Position whose route is currently built; -1 at start and -10 after a selection is
         * cleared, so any later selection at 0 or above differs and forces a rebuild.
         */
        private int mDrawingCurrentPosition = -1;

        final Resources r = getResources();
        /**
         * Marker size of 20 dp in pixels, e.g. 40 px on a density-2 screen.
         */
        final float markerSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, r.getDisplayMetrics());
        final Paint paint = new Paint();

        private Bitmap mSourceBitmap, mScaledBitmap;
        private Bitmap mSourceBitmapB, mScaledBitmapB;

        public RenderingThread(TextureView surface, SearchActivity context) {
            this.context = context;
            mCurrentDistance = 0f;
            mSurface = surface;

            paint.setTextSize(35);
            paint.setColor(context.getResources().getColor(R.color.white));

            //init bitmap car to be used
            mSourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.car);
            mScaledBitmap = Bitmap.createScaledBitmap(
                    mSourceBitmap, Math.round(markerSizePx), Math.round(markerSizePx), false);

            mSourceBitmapB = BitmapFactory.decodeResource(context.getResources(), R.drawable.carb);
            mScaledBitmapB = Bitmap.createScaledBitmap(
                    mSourceBitmapB, Math.round(markerSizePx), Math.round(markerSizePx), false);
        }

        @Override
        public void run() {
            // The running flag, not the interrupt status, ends the loop, because catching
            // InterruptedException below clears that status.
            while (mRunning && !Thread.interrupted()) {

                try {

                    // runOnUiThread from this thread only queues the frame, so the loop does not
                    // wait for the drawing to finish.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Canvas canvas = mSurface.lockCanvas();
                            try {
                                // lockCanvas gives null when the surface cannot be drawn on, and
                                // that frame is skipped.
                                if (canvas == null) {
                                    Log.e(TAG, "Canvas not found!");
                                    return;
                                }

                                //Clean canvas first
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                                // With no selection the path is dropped, so nothing is drawn until
                                // a card is selected.
                                if (mLastCurrentPosition < 0) {
                                    mPoints = null;
                                    mDrawingCurrentPosition = -10;
                                }


                                // A new selection decodes that trip's route and starts the marker
                                // at its first point, heading for the second.
                                if (mLastCurrentPosition != mDrawingCurrentPosition && mLastCurrentPosition >= 0) {
                                    ADTrip currentTrip = mTripListAdapter.getCurrentTrip(mLastCurrentPosition);
                                    mDrawingCurrentPosition = mLastCurrentPosition;
                                    mPoints = PolylineDecoder.decode(currentTrip.getCoded_route());
                                    mCurrentLatLng = mPoints.get(0);
                                    mTargetLatLng = mPoints.get(1);

                                    mPath = new Path();
                                    for (int i = 0; i < mPoints.size(); i++) {
                                        if (i == 0) {
                                            mPath.moveTo(
                                                    (float) mPoints.get(i).latitude,
                                                    (float) mPoints.get(i).longitude);
                                        } else {
                                            mPath.lineTo(
                                                    (float) mPoints.get(i).latitude,
                                                    (float) mPoints.get(i).longitude);
                                        }
                                    }
                                    mPathMeasurement = new PathMeasure(mPath, false);
                                    // Dividing the length by 200 makes one lap take 200 frames,
                                    // about 12 seconds at 60 ms per frame plus drawing time.
                                    mStep = mPathMeasurement.getLength() / 200f;
                                    mCurrentDistance = 0f;

                                    drawCarInCurrentPos(canvas);

                                } else if (mPoints != null) {

                                    float[] point = new float[2];
                                    // Samples the path one step ahead of the distance already
                                    // travelled; the marker is drawn at the previous sample, so it
                                    // trails one step behind.
                                    mPathMeasurement.getPosTan(mCurrentDistance + mStep, point, null);

                                    mCurrentLatLng = mTargetLatLng;
                                    mTargetLatLng = new LatLng(point[0], point[1]);
                                    drawCarInCurrentPos(canvas);

                                    mCurrentDistance += mStep;
                                    // Past the end of the path the distance wraps to 0 and the lap
                                    // starts again.
                                    if (mCurrentDistance > mPathMeasurement.getLength()) {
                                        mCurrentDistance = 0f;
                                    }
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "Canvas drawing exception > " + ex.getMessage());
                                ex.printStackTrace();
                            } finally {
                                //unlock canvas
                                mSurface.unlockCanvasAndPost(canvas);
                            }
                        }
                    });
                } catch (Exception ex) {
                    Log.e(TAG, "Canvas drawing exception > " + ex.getMessage());
                    ex.printStackTrace();
                }
                try {
                    // Sets the frame rate to at most about 16 frames per second.
                    Thread.sleep(60);
                } catch (InterruptedException e) {

                }
            }
        }

        /**
         * Projects the current LatLng to screen pixels and centres the bitmap there by subtracting
         * half its size, e.g. a 40 px bitmap at (300, 500) is drawn from (280, 480). The bitmap is
         * chosen by the same transport path that picks the route colour.
         */
        private void drawCarInCurrentPos(Canvas canvas) {
            Point currentPoint = mMap.getProjection().toScreenLocation(mCurrentLatLng);

            if ("/api/v1/resources/transport/1/".equals(
                    mTripRealmList.get(mLastCurrentPosition).getTransport())) {
                canvas.drawBitmap(mScaledBitmap,
                        currentPoint.x - mScaledBitmap.getWidth() / 2,
                        currentPoint.y - mScaledBitmap.getHeight() / 2,
                        paint);
            } else {
                canvas.drawBitmap(mScaledBitmapB,
                        currentPoint.x - mScaledBitmapB.getWidth() / 2,
                        currentPoint.y - mScaledBitmapB.getHeight() / 2,
                        paint);
            }

        }

        /**
         * Interrupting wakes the thread from its sleep, and clearing the flag makes the loop exit
         * on its next check.
         */
        void stopRendering() {
            interrupt();
            mRunning = false;
        }
    }
}
