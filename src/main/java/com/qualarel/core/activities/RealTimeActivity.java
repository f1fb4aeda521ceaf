/*
 * Shows a trip in progress on a map and keeps it updated. onCreate reads the trip, its creator and
 * current instance from Realm, or fetches the trip from the server first. It then runs
 * setUpUIElements, setUpData, setUpMap and setUpBottomBar in that order, because each step reads
 * fields the earlier ones set. Location updates from OngoingTripsManager and the map's
 * own-location feed become markers keyed by user ID in markerMap. Avatars load asynchronously
 * through Picasso into avatarBitmapMap. A background RenderingThread repeatedly posts a draw pass
 * to the UI thread; it paints an edge pointer on a transparent TextureView over the map for each
 * marker outside the visible area.
 */
package com.qualarel.core.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.adapters.OngoingTripPopupPagerAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.TripTypeFragment;
import com.qualarel.core.managers.OngoingTripData;
import com.qualarel.core.managers.OngoingTripsManager;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.object.ADRoute;
import com.qualarel.core.service.request.RouteRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripInstanceEndRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripRetrofitSpiceRequest;
import com.qualarel.core.service.request.UserRequest;
import com.qualarel.core.utilities.CustomRTMap;
import com.qualarel.core.utilities.PolylineDecoder;
import com.qualarel.core.utilities.Utils;
import com.qualarel.core.widgets.CustomViewPager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own listener for the sliding panel, the overlay surface, OngoingTripsManager
 * location and trip events, the map's own-location feed and the emoji keyboard, so all these
 * callbacks read and write the same marker maps.
 */
public class RealTimeActivity extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, TextureView.SurfaceTextureListener, OngoingTripsManager.OngoingTripLocationDataListener, CustomRTMap.RTMapMyLocationListener, OngoingTripsManager.OngoingTripListener,EmojiconsFragment.OnEmojiconBackspaceClickedListener,EmojiconGridFragment.OnEmojiconClickedListener{
    public final static String TRIP_ID = "TRIP_ID";
    /**
     * Intent extra key whose value onCreate reads as the trip's original ID.
     */
    public final static String ORIGINAL_TRIP_ID = "ORIGINAL_TRIP_ID";
    /**
     * Built with toString, so the tag is "class " followed by the fully qualified class name.
     */
    public final static String TAG = RealTimeActivity.class.toString();

    /**
     * These three Realm objects are set by loadTrip and read by every later setup step.
     */
    private ADTrip mAdTrip;
    private ADTripInstance mCurrentInstance;
    private ADUser mCreator;

    /**
     * Transparent overlay above the map fragment; RenderingThread draws the off-screen pointers on
     * it.
     */
    private TextureView topMapLayer;
    /**
     * Avatar bitmap per marker, stored at full loaded size. It is written by Picasso targets on
     * the UI thread and read by RenderingThread's draw pass to put avatars in the edge pointers.
     */
    private HashMap<Marker, Bitmap> avatarBitmapMap;
    /**
     * Picasso holds Target objects only weakly, so this list keeps each pending target reachable
     * until it reports success or failure and removes itself.
     */
    private final ArrayList<Target> avatarTargets = new ArrayList<>();
    private ImageView creatorAvatar;
    private String creatorAvatarString;
    private TextView creatorName;
    private ImageView creatorPhoneButton;
    private Button creatorFinishButton;
    private ImageView creatorPinButton;
    /**
     * Set in setUpData; decides which marker gets the transport icon instead of an avatar.
     */
    private String creatorOriginalId;
    private ImageView passengerType;

    // Map related objects
    private RenderingThread mapOverlayThread;

    private CustomRTMap map;
    /**
     * User ID to marker. It includes the local user's own marker, added by onMyLocationUpdate, so
     * RenderingThread can draw a pointer for it too.
     */
    private HashMap<String, Marker> markerMap;

    /**
     * User ID to avatar URL, filled only by receivePassengerData; later URLs for the same user
     * overwrite earlier ones.
     */
    private HashMap<String, String> markerAvatarMap;

    /**
     * Local user's ID. onDataUpdate skips data for this ID because onMyLocationUpdate moves that
     * marker.
     */
    private String userId;
    private String originalTripId;

    // Bottom bar elements
    private SlidingUpPanelLayout sideBottomPanel;
    private OngoingTripPopupPagerAdapter bottomPanelAdapter;
    private ViewPager bottomPanelPager;
    private TabLayout bottomTabLayout;

    /**
     * Stores which user the map camera currently follows.
     */
    private String currentUserMapFixedPoint = "";

    /**
     * Derived from the trip's transport string in loadTrip; selects bike or car icons for the
     * creator's marker.
     */
    private TripTypeFragment.TRIP_TYPE tripTransport;

    
    /**
     * Runs the setup steps right away when the trip is in Realm; otherwise it defers them to the
     * callback of a server request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time);

        //Reading trip Id from the bundle.
        final Bundle extras = getIntent().getExtras();

        // A missing extra leaves this null, and onResume then sends the user back to MainActivity.
        originalTripId = extras.getString(ORIGINAL_TRIP_ID);

        userId = Utils.getUserId(this);
        creatorAvatarString = null;

        // Maps from user ID to avatar URL, from marker to avatar bitmap and from user ID to marker.
        markerAvatarMap = new HashMap<>();
        avatarBitmapMap = new HashMap<>();
        markerMap = new HashMap<>();

        // First of all, let's load the trip, ADUser and trip instance from REALM
        try {
            // Throws NullPointerException when the trip is not stored locally; the remaining setup
            // steps are skipped in that case because they all dereference mAdTrip.
            loadTrip();

        } catch (NullPointerException e) {

            // The trip is fetched from the server instead. On success the trip is read again and the
            // four setup steps run from the callback; on an error response or failure,
            // onRTLFailure returns to MainActivity.
            TripRetrofitSpiceRequest tripReq = new TripRetrofitSpiceRequest(originalTripId);

            // onCreate runs on the UI thread, so runOnUiThread executes this Runnable immediately.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RealTimeActivity.this, getResources().getString(R.string.rtl_sync_wait), Toast.LENGTH_LONG).show();
                }
            });

            tripReq.executeRequest(new BaseAPICallback<ADTrip>() {
                @Override
                public void onResponse(Call<ADTrip> call, Response<ADTrip> response) {
                    super.onResponse(call, response);

                    if (isResoponseOK()) {

                        // Same order as the direct path below: setUpUIElements needs mAdTrip,
                        // setUpData needs the views found there, and setUpMap needs the map
                        // fragment.
                        loadTrip();
                        setUpUIElements();
                        setUpData();
                        setUpMap();
                        setUpBottomBar();

                    } else {
                        RealTimeActivity.this.onRTLFailure();
                    }

                }

                @Override
                public void onFailure(Call<ADTrip> call, Throwable t) {
                    super.onFailure(call, t);
                    RealTimeActivity.this.onRTLFailure();

                }
            });
            // Leaves onCreate here so setup below does not run before the trip exists; the
            // callback runs it instead.
            return;
        }

        setUpUIElements();
        setUpData();
        setUpMap();
        setUpBottomBar();
    }

    /**
     * Reads the trip, its creator and current instance from Realm, and the trip's transport.
     */
    private void loadTrip() {
        // getRealm is provided by BaseActivity.
        Realm realmInstance = getRealm();
        // findFirst returns null when there is no match. A missing trip makes the next line
        // throw the NullPointerException onCreate handles.
        mAdTrip = realmInstance.where(ADTrip.class).equalTo("original_id", originalTripId).findFirst();
        // Unlike the trip, a missing creator or instance leaves these fields null without throwing
        // here.
        mCreator = realmInstance.where(ADUser.class).equalTo("original_id", mAdTrip.getCreator_id()).findFirst();
        mCurrentInstance = realmInstance.where(ADTripInstance.class).equalTo("original_id", mAdTrip.getCurrent_instance_id()).findFirst();
        Log.d(TAG, ">>Transport >> " + mAdTrip.getTransport());

        // Calling equals on the literal tolerates a null transport. Transport
        // "/api/v1/resources/transport/2/" gives bike, ".../1/" gives car, and any other value,
        // including null, gives pedestrian.
        tripTransport = "/api/v1/resources/transport/2/".equals(mAdTrip.getTransport()) ? TripTypeFragment.TRIP_TYPE.bike : ("/api/v1/resources/transport/1/".equals(mAdTrip.getTransport()) ? TripTypeFragment.TRIP_TYPE.car : TripTypeFragment.TRIP_TYPE.pedestrian);
    }

    /**
     * Finds the views and wires the action bar, bottom panel, pager and tabs. It reads mAdTrip, so
     * it must follow loadTrip, and it must precede setUpData and setUpMap, which use the fields it
     * assigns.
     */
    private void setUpUIElements() {
        topMapLayer = (TextureView) findViewById(R.id.map_drawing_layer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setActionProgressBarPresence(false);
        ab.setCustomView(R.layout.custom_rtl_action_bar);
        ab.setDisplayShowCustomEnabled(true);


        // Panel stuff
        sideBottomPanel = (SlidingUpPanelLayout) findViewById(R.id.bottom_passenger_panel);
        // Registers onPanelSlide, which pads the map in step with the panel.
        sideBottomPanel.addPanelSlideListener(this);

        // First, the pager of fragments
        bottomPanelPager = (CustomViewPager) findViewById(R.id.ongoing_popup_pager);
        bottomTabLayout = (TabLayout) findViewById(R.id.slidingTabs);
        // The adapter receives the current instance ID and the trip ID, so its pages work on this
        // trip.
        bottomPanelAdapter = new OngoingTripPopupPagerAdapter(getSupportFragmentManager(), mAdTrip.getCurrent_instance_id(), mAdTrip.getOriginal_id(), this);
        bottomPanelPager.setAdapter(bottomPanelAdapter);
        bottomTabLayout.setupWithViewPager(bottomPanelPager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate the page fragments.
        bottomPanelPager.setOffscreenPageLimit(3);

        // Selecting a tab first opens the panel, then shows that page, so a tab tap is never
        // hidden behind a collapsed panel.
        bottomTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                sideBottomPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                bottomPanelPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab only reopens the panel; the page is already current.
                sideBottomPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // All related with the LayoutView
        creatorAvatar = (ImageView) findViewById(R.id.ongoing_creator_avatar);
        creatorName = (TextView) findViewById(R.id.ongoing_creator_name);
        creatorPhoneButton = (ImageView) findViewById(R.id.phone_button);
        creatorFinishButton = (Button) findViewById(R.id.finish_btn);
        creatorPinButton = (ImageView) findViewById(R.id.pin_button);
        passengerType = (ImageView) findViewById(R.id.passenger_type);


        //Find the googleMap from the fragment Layout
        map = (CustomRTMap) getSupportFragmentManager().findFragmentById(R.id.map_full_screen);

    }

    /**
     * Prepares the overlay and starts the live data. bringToFront puts the TextureView above the
     * map, and setOpaque(false) lets the map show through where nothing is drawn.
     */
    private void setUpMap() {
        topMapLayer.setWillNotDraw(false);
        topMapLayer.setSurfaceTextureListener(this);
        topMapLayer.bringToFront();
        topMapLayer.setOpaque(false);

        // Add listeners to the OngoingTripsManager
        OngoingTripsManager.getInstance().addOngoingTripLocationDataListener(this);
        // Both manager listeners and the map listener are removed again in onDestroy.
        OngoingTripsManager.getInstance().addOngoingTripListener(this);
        map.addMyLocationListener(this);


        // The route arrives as an encoded polyline; TripRouteRequestListener decodes it and draws
        // it on the map.
        RouteRetrofitSpiceRequest routeRequest = new RouteRetrofitSpiceRequest(originalTripId);
        routeRequest.executeRequest(new TripRouteRequestListener());

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Bottom padding grows linearly with the slide offset up to 260 dp. For example, an offset
        // of 0.5 at density 2 gives 260 * 0.5 * 2 = 260 px.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        map.changeBottomPadding((int) (260 * slideOffset * displaymetrics.density));
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    /**
     * A new RenderingThread starts each time the surface becomes available; the one started last
     * is stopped when the surface is destroyed.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Start the surface rendering
        mapOverlayThread = new RenderingThread(topMapLayer, this);
        mapOverlayThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Stop the surface rendering
        if (mapOverlayThread != null)
            mapOverlayThread.stopRendering();
        // Returning true tells the TextureView it may release the SurfaceTexture itself after this
        // call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * A null trip ID, which can happen when the ORIGINAL_TRIP_ID extra is absent, sends the user
     * to MainActivity with a refresh flag and closes this screen. Otherwise the manager re-checks
     * the ongoing trip.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (originalTripId == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("refresh", true);
            startActivity(intent);
            finish();
        } else {

            // Find out about the new ongoing trip and ongoing instance
            OngoingTripsManager.getInstance().refreshOngoingTrip(this);
        }



    }

    /**
     * Fills the creator controls and chooses the creator or passenger layout. It requires
     * mCurrentInstance and mCreator to be non-null. The instance ID is kept final because the
     * finish button's listener captures it.
     */
    public void setUpData() {
        final String tripInstance = mCurrentInstance.getOriginal_id();

        creatorAvatarString = mCreator.getAvatar();

        String transport = mAdTrip.getTransport();

        creatorOriginalId = mCreator.getOriginal_id();

            // Only transport ".../2/" gets the bike icon here; every other value, pedestrian
            // included, gets the car icon.
            if(markerMap.containsKey(creatorOriginalId)) {
                Log.d(TAG, "Transport : " + transport);
                if("/api/v1/resources/transport/2/".equals(transport)) {
                    markerMap.get(creatorOriginalId).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_directions_bike_black_48dp));
                } else {
                    markerMap.get(creatorOriginalId).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_map));
                }
            }

        // Same rule as the icons: transport ".../2/" shows the cyclist image, and everything else
        // shows the driver image.
        if("/api/v1/resources/transport/2/".equals(transport)) {
            passengerType.setImageResource(R.drawable.ic_ciclista);
        } else {
            passengerType.setImageResource(R.drawable.ic_conductor);
        }


        // The creator gets a finish button instead of the phone and pin buttons, since those act
        // on the creator.
        if (userId.equals(creatorOriginalId)) {
            getSupportActionBar().setSubtitle(R.string.rtl_subtitle);
            creatorPhoneButton.setVisibility(View.GONE);
            creatorPinButton.setVisibility(View.GONE);
            creatorFinishButton.setVisibility(View.VISIBLE);

            // Tapping finish asks the server to end this instance and shows the progress bar until
            // TripInstanceRequestListener handles the reply.
            creatorFinishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripInstanceEndRetrofitSpiceRequest tripInstanceRequest = new TripInstanceEndRetrofitSpiceRequest(tripInstance);
                    RealTimeActivity.this.setActionProgressBarPresence(true);
                    tripInstanceRequest.executeRequest(new TripInstanceRequestListener());
                }
            });


            // showLock starts true and is cleared before launching, so the driver lock screen
            // opens at most once per activity instance, and only for car trips.
            if(showLock && tripTransport == TripTypeFragment.TRIP_TYPE.car) {
                showLock = false;
                // Throw the intent to activate the driver RTL
                Intent dialogIntent = new Intent(this, DriverRTLLockActivity.class);
                dialogIntent.putExtra("trip_instance_id",tripInstance);
                startActivity(dialogIntent);

            }

        } else {

            // Passengers can call the creator or pin the camera to the creator's marker.
            creatorPhoneButton.setVisibility(View.VISIBLE);
            creatorFinishButton.setVisibility(View.GONE);
            creatorPinButton.setVisibility(View.VISIBLE);
            creatorPinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,"Requesting map center to creator ID");
                    RealTimeActivity.this.fixLocationOver(creatorOriginalId);
                }
            });

            // Fetches the creator's profile for a phone number. The phone button gets its click
            // listener only when this request completes, whether it succeeds or fails.
            UserRequest userRequest = new UserRequest(mCreator.getOriginal_id());
            userRequest.executeRequest(new UserRequestListener());

        }




    }

    /**
     * Passes the creator's phone, or null on failure or on an error or empty reply; with null the
     * button shows a no-phone toast when tapped.
     */
    private class UserRequestListener extends BaseAPICallback<ADUser> {

        @Override
        public void onFailure(Call<ADUser> call, Throwable t) {
            super.onFailure(call, t);
            RealTimeActivity.this.setPhoneButtonListener(null);
        }

        @Override
        public void onResponse(Call<ADUser> call, Response<ADUser> response) {
            super.onResponse(call, response);

            if (isResoponseOK() && response.body() != null) {
                ADUser adUser = response.body();
                RealTimeActivity.this.setPhoneButtonListener(adUser.getPhone());
            } else {
                RealTimeActivity.this.setPhoneButtonListener(null);
            }
        }
    }

    /**
     * Picasso loads the avatar asynchronously into the view; the name is first and last name
     * joined by one space.
     */
    private void setUpBottomBar() {
        Picasso.with(this).load(mCreator.getAvatar()).into(creatorAvatar);
        creatorName.setText(mCreator.getFirst_name() + " " + mCreator.getLast_name());
    }

    /**
     * Can be called from a non-UI thread, so all marker work is posted to the main looper, where
     * Google Maps objects must be changed. Entries for the local user are skipped because
     * onMyLocationUpdate handles them.
     */
    @Override
    public void onDataUpdate(final ArrayList<OngoingTripData> data) {
        Handler mainHandler = new Handler(this.getMainLooper());

        Runnable changeExec =new Runnable() {
            public void run() {
                for (OngoingTripData tripData : data) {

                    if (!tripData.getUserId().equals(userId)) {
                        Marker userMarker;
                        // The marker is in the map already
                        if (markerMap.containsKey(tripData.getUserId())) {
                            userMarker = markerMap.get(tripData.getUserId());
                            userMarker.setPosition(tripData.getLocation());

                        } else {
                            //Draw the marker on the new position and save it to the hashmap.
                            userMarker = map.getMap().addMarker(new MarkerOptions()
                                    .position(tripData.getLocation())
                            );
                            // A passenger's avatar is drawn into the marker icon (true). The
                            // creator's is only cached for the edge pointer (false), because the
                            // creator's marker keeps the transport icon set below.
                            if(markerAvatarMap.containsKey(tripData.getUserId())
                                    && !tripData.getUserId().equals(creatorOriginalId)) {
                                loadBitmapOnMarker(userMarker, markerAvatarMap.get(tripData.getUserId()), true);
                            } else if (markerAvatarMap.containsKey(tripData.getUserId())) {
                                loadBitmapOnMarker(userMarker, markerAvatarMap.get(tripData.getUserId()), false);
                            }
                            Log.d(TAG, "Transport : " + tripTransport.name());

                            // The bike check uses tripTransport, so a pedestrian trip gets the car
                            // icon here as well.
                            if (tripData.getUserId().equals(creatorOriginalId)) {
                                if(TripTypeFragment.TRIP_TYPE.bike == tripTransport) {
                                    userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_directions_bike_black_48dp));
                                } else {
                                    userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_map));

                                }
                            }

                            markerMap.put(tripData.getUserId(), userMarker);

                        }

                        // currentUserMapFixedPoint starts as an empty string, so no user matches
                        // until fixLocationOver sets one; after that, each update for that user
                        // pans the camera.
                        if (currentUserMapFixedPoint != null && currentUserMapFixedPoint.equals(tripData.getUserId())) {
                            map.panCameraOver(tripData.getLocation());
                        }

                    }
                }
            }

        };
        mainHandler.post(changeExec);



    }

    /**
     * Records the user to follow so later onDataUpdate calls keep panning to them, and pans now if
     * that user's marker already exists.
     */
    public void fixLocationOver(String userOriginalId) {
        currentUserMapFixedPoint = userOriginalId;
        if(markerMap.containsKey(userOriginalId))
            map.panCameraOver(markerMap.get(userOriginalId).getPosition());
    }

    /**
     * Merges new avatar URLs, then reloads every marker already on the map whose user has a URL.
     * The creator's marker and the local user's marker are included, and each is reloaded with the
     * avatar drawn into its icon.
     */
    public void receivePassengerData(HashMap<String, String> avatarMap) {

        markerAvatarMap.putAll(avatarMap);

        Iterator<Map.Entry<String, Marker>> it = markerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Marker> pair = it.next();
            String user = pair.getKey();
            Marker marker = pair.getValue();

            if(markerAvatarMap.containsKey(user)) {
                loadBitmapOnMarker(marker, markerAvatarMap.get(user), true);
            }
        }
    }

    /**
     * Moves or creates the local user's own marker. A new marker follows the same icon rules as
     * onDataUpdate: the creator gets the transport icon with the avatar only cached, and others
     * get the avatar in the icon.
     */
    @Override
    public void onMyLocationUpdate(Location location) {

        // Only the first fix creates a marker; later fixes just move it.
        if(markerMap.containsKey(userId)) {
            markerMap.get(userId).setPosition(new LatLng(location.getLatitude(),location.getLongitude()));
        } else {
            Marker userMarker = map.getMap().addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(),location.getLongitude()))
            );

            if (userId.equals(creatorOriginalId)) {
                Log.d(TAG, "Transport : " + tripTransport.name());

                if(TripTypeFragment.TRIP_TYPE.bike == tripTransport) {
                    userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_directions_bike_black_48dp));
                } else {
                    userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_map));

                }
                if(markerAvatarMap.get(userId) != null) {
                    loadBitmapOnMarker(userMarker, markerAvatarMap.get(userId), false);
                }
            } else if(markerAvatarMap.get(userId) != null){
                loadBitmapOnMarker(userMarker, markerAvatarMap.get(userId), true);

            }
            markerMap.put(userId, userMarker);
        }


    }

    @Override
    public void onMapReady() {

    }

    /**
     * Loads an avatar asynchronously. It always caches the bitmap for RenderingThread and
     * optionally replaces the marker icon with a pin-shaped avatar badge.
     */
    private void loadBitmapOnMarker(final Marker marker, String avatarURL, final boolean putInMarker) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap result, Picasso.LoadedFrom from) {
                // Stored before scaling, so the edge pointers get the full-size bitmap and scale
                // it themselves.
                avatarBitmapMap.put(marker, result);
                avatarTargets.remove(this);

                if(putInMarker) {
                    Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                    // The badge is 110 x 120: a 110 x 110 square plus 10 px below it for the
                    // pointer tail.
                    Bitmap bmp = Bitmap.createBitmap(110, 120, conf);
                    Canvas canvas = new Canvas(bmp);

                    Paint paint = new Paint();
                    paint.setTextSize(35);
                    paint.setColor(getResources().getColor(R.color.color_accent));
                    canvas.drawRect(0, 0, 110, 110, paint);

                    //Define a new Paint object
                    Paint whitePaint = new Paint();

                    // The shared paint switches to white after the accent square is drawn, so the
                    // tail triangle comes out white.
                    paint.setColor(getResources().getColor(R.color.white));

                    // The triangle's base runs from x = 40 to x = 70 on the square's bottom edge
                    // (y = 110), and its tip sits at (55, 120), centered under the square.
                    Point point1_draw = new Point( 40,110), point2_draw = new Point(70, 110), point3_draw = new Point(55, 120);

                    Point[] point = {point1_draw, point2_draw, point3_draw};

                    drawTriangle(point, canvas, (paint));

                    // The 100 x 100 avatar is drawn at (5, 5), which leaves a 5 px accent border
                    // on each side of the 110 px square.
                    result = Bitmap.createScaledBitmap(result, 100, 100, false);

                    canvas.drawBitmap(result, 5, 5, whitePaint);

                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
                }

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure no bitmap is cached, so RenderingThread draws the pointer without an
                // avatar.
                avatarTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // The target is added before the load starts so the list holds it for as long as the
        // request is pending.
        avatarTargets.add(target);
        Picasso.with(this).load(avatarURL).into(target);
    }

    /**
     * Draw the triangle for the pointer. The triangle points are sent with the points array variable in
     * point[] format, and drawn on the given Canvas with the given paint.
     * @param point the point array with the location
     * @param canvas the canvas element
     * @param paint the {@link android.graphics.Paint}
     */
    public void drawTriangle(Point[] point, Canvas canvas, Paint paint) {

        // The first point is repeated at the end, giving four x/y pairs.
        float[] points = new float[]{point[0].x, point[0].y, point[1].x, point[1].y, point[2].x, point[2].y, point[0].x, point[0].y};
        // vertexCount counts floats, not vertices, so 8 covers the four pairs; TRIANGLES mode
        // forms one triangle from the first three.
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, ((points.length)), points, 0, null, 0, null, 0, null, 0, 0, paint);

        // draw border
        Path path = new Path();
        // With a Paint left at its default FILL style, drawPath fills the region enclosed by these
        // three points.
        path.moveTo(point[0].x, point[0].y);
        path.lineTo(point[1].x, point[1].y);
        path.lineTo(point[2].x, point[2].y);

        canvas.drawPath(path, paint);
    }

    @Override
    public void onOngoingTripFound(ADTrip ADTrip, ADTripInstance ADTripInstance, ADUser passengerUsers) {

    }

    /**
     * May arrive off the UI thread, so the toast is posted to it. CLEAR_TOP closes any activities
     * above an existing MainActivity in the task, this screen included.
     */
    @Override
    public void onOngoingTripFinished() {
        Log.d(TAG, "Ongoing trip finished, closing activity and going to MainActivity");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RealTimeActivity.this, getResources().getString(R.string.rtl_trip_finished), Toast.LENGTH_LONG).show();
            }
        });
        Intent goToMainActivity = new Intent(this, MainActivity.class);
        goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMainActivity);
    }

    /**
     * Shows a sync-failure toast and returns to MainActivity with the same flags as
     * onOngoingTripFinished; onCreate's fallback request calls it on an error reply or failure.
     */
    public void onRTLFailure() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RealTimeActivity.this, getResources().getString(R.string.rtl_sync_failure), Toast.LENGTH_LONG).show();
            }
        });

        Intent goToMainActivity = new Intent(this, MainActivity.class);
        goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMainActivity);
    }

    @Override
    public void onBackPressed() {
        // On pager page 1, back first closes an open emoji panel and resets the emoji button icon;
        // only when the panel is absent or hidden does back leave the screen.
        if(bottomPanelPager != null && bottomPanelPager.getCurrentItem() == 1) {
            FrameLayout frameLayout = (FrameLayout) bottomPanelPager.getRootView().findViewById(R.id.emojicons);
            ImageButton emoji_btn = (ImageButton) bottomPanelPager.getRootView().findViewById(R.id.emoji_button);
            if(frameLayout != null && emoji_btn != null && frameLayout.getVisibility() == View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
                emoji_btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
            } else {
                super.onBackPressed();
            }
        } else{
            super.onBackPressed();
        }
    }


    /**
     * Cleared in setUpData the first time the driver lock screen is launched.
     */
    private boolean showLock = true;

    /**
     * Handles the reply to the finish button's end-instance request.
     */
    private class TripInstanceRequestListener extends BaseAPICallback<ADTripInstance> {

        @Override
        public void onFailure(Call<ADTripInstance> call, Throwable t) {
            super.onFailure(call, t);
            RealTimeActivity.this.setActionProgressBarPresence(false);
            Toast.makeText(RealTimeActivity.this, getResources().getString(R.string.live_driver_lock_finish_failed), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
            super.onResponse(call, response);

            // Skips UI work once the activity is gone; isDestroyed exists only from API 17, hence
            // the version check.
            if(RealTimeActivity.this.getSelf() == null || RealTimeActivity.this.getSelf().isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1  && RealTimeActivity.this.getSelf().isDestroyed())) {
                return;
            }

            if (isResoponseOK()) {
                // Success leaves through onBackPressed. If the emoji panel on page 1 is open, this
                // first call only closes it.
                RealTimeActivity.this.onBackPressed();
            } else {
                RealTimeActivity.this.setActionProgressBarPresence(false);
                Toast.makeText(RealTimeActivity.this, getResources().getString(R.string.live_driver_lock_finish_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unregistering stops the manager and the map from calling into a destroyed activity. map can
     * be null when the fallback fetch in onCreate failed before setUpUIElements ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OngoingTripsManager.getInstance().removeOngoingTripLocationDataListener(this);
        OngoingTripsManager.getInstance().removeOngoingTripListener(this);
        if (map != null)
            map.removeMyLocationListener(this);
    }

    /**
     * Draws the trip's planned route once the server returns it; nothing is drawn on failure or
     * when any part of the waypoint chain is null.
     */
    protected final class TripRouteRequestListener extends BaseAPICallback<ADRoute> {
        private final String TAG = TripRouteRequestListener.class.getSimpleName();

        @Override
        public void onFailure(Call<ADRoute> call, Throwable t) {
            super.onFailure(call, t);
            Log.d(TAG,"onRequestFailure");
        }

        @Override
        public void onResponse(Call<ADRoute> call,  Response<ADRoute> response) {
            super.onResponse(call, response);

            Log.d(TAG,"onRequestSuccess");
            if(isResoponseOK() && response.body() != null){
                ADRoute routeObj = response.body();
                //Check the validation of the response object.
                if (routeObj != null && routeObj.getWaypoints() != null && routeObj.getWaypoints().getPoints() != null) {
                    //Initialise the PolylineOptions
                    final PolylineOptions po = new PolylineOptions();

                    //Initialise the LanLngBounds
                    final LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    // PolylineDecoder turns the encoded points string into coordinates in route
                    // order.
                    ArrayList<LatLng> decodedPoly = PolylineDecoder.decode(routeObj.getWaypoints().getPoints());
                    //Iterating over the decodedPolyLine points and add them over the map as poly lines and update the builder as well for the LatLngBounds
                    for (LatLng m : decodedPoly) {
                        po.add(m);
                        builder.include(m);
                    }
                    // getMapAsync defers drawing until the GoogleMap is ready, so a reply arriving
                    // early still gets drawn.
                    if(map != null){
                        map.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // The route is 15 px wide in blue with alpha 130 of 255, about
                                // half opaque, so the map shows through it.
                                googleMap.addPolyline(po.width(15).color(Color.argb(130, 0, 0, 255)).geodesic(true));
                            }
                        });
                    }
                }
            }

        }

    }

    /**
     * Static so it holds no hidden reference to the activity; it keeps an explicit one to reach
     * the map, markers and avatars. It only schedules work: each loop posts one draw pass to the
     * UI thread, then sleeps 30 ms, at most about 33 passes per second.
     */
    private static class RenderingThread extends Thread {
        /**
         * volatile because stopRendering writes it from the UI thread while run reads it on this
         * thread.
         */
        private volatile boolean mRunning = true;
        private RealTimeActivity context = null;
        private final TextureView mSurface;

        //Initialise the constructor with a custom context and the TextureView
        public RenderingThread(TextureView surface, RealTimeActivity context) {
            this.context = context;
            mSurface = surface;
        }

        @Override
        public void run() {
            //Adding a run time loop to the render the view every single moment.
            while (mRunning && !Thread.interrupted()) {
                try {
                    // All drawing happens in this posted Runnable because it reads map projections
                    // and markers, which belong to the UI thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                //The general paint configurations.
                                Paint paint = new Paint(); paint.setTextSize(35);
                                paint.setColor(context.getResources().getColor(R.color.color_accent));
                                paint.setAlpha(160);

                                Paint textPaint = new Paint(); textPaint.setTextSize(35);textPaint.setColor(context.getResources().getColor(R.color.white));
                                textPaint.setAlpha(200);


                                //A variable required to load the canvas from the TextureView
                                Canvas canvas = mSurface.lockCanvas(null);

                                // lockCanvas returns null when the surface cannot be drawn on, and
                                // then the pass is skipped.
                                if (canvas != null) {
                                    //Making the canvas transparent with Android Color Transparent.
                                    canvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                                    //Check if the map is null or not. If it is Null. Just ignore the actions below.
                                    if (context.map.getMap() == null) {
                                        // Posts the cleared canvas so pointers from an earlier
                                        // frame do not stay on screen while the map is
                                        // unavailable.
                                        mSurface.unlockCanvasAndPost(canvas);
                                        return;
                                    }


                                    //Getting the center point of the map bydoing some simple geomtry.
                                    LatLng center = context.map.getMap().getProjection().fromScreenLocation(new Point(mSurface.getWidth() / 2, mSurface.getHeight() / 2));
                                    // The overlay's center pixel, converted to coordinates, is the
                                    // origin for the bearing to each off-screen marker.
                                    Location centerLocation = new Location("Map");
                                    //Populating the created Location object with center latitude and longitude.
                                    centerLocation.setLatitude(center.latitude); centerLocation.setLongitude(center.longitude);

                                    //Running a forloop over the Marker array to get the location of each and every marker. The get the location of those markers, which are not currently in the screen view port.
                                    for (Marker marker : context.markerMap.values()) {
                                        //Get the screen location of the marker. If it is not available in the screen view port, then the screen point will have a value more than/ lesser than 0/ screen width/ screen height.
                                        Point markerScreenPoint = context.map.getMap().getProjection().toScreenLocation(marker.getPosition());

                                        //If it is outside the screen view port, draw a pointer to it on the matching edge of the screen.
                                        //Else we have no work to do.
                                        if (markerScreenPoint.x < 0 || markerScreenPoint.x > mSurface.getWidth() || markerScreenPoint.y < 0 || markerScreenPoint.y > mSurface.getHeight()) {
                                            //Create a new Location object with the point of the Marker which has to be draw.
                                            Location outsideLocation = new Location("Map");
                                            //Populating the array with the markers latitude and longitude.
                                            outsideLocation.setLatitude(marker.getPosition().latitude); outsideLocation.setLongitude(marker.getPosition().longitude);

                                            //Bearing to the marker relative to the camera bearing, shifted so that 0 points to the right edge and normalised to [0, 360)
                                            double bearingAngle = ((centerLocation.bearingTo(outsideLocation) - context.map.getMap().getCameraPosition().bearing + 270.0) % 360.0 + 360.0) % 360.0;
                                            // Example with camera bearing 0: a marker due east
                                            // (bearingTo 90) gives (90 + 270) % 360 = 0, the right
                                            // edge; due south (180) gives 90, the bottom; due west
                                            // (-90) gives 180, the left; due north (0) gives 270,
                                            // the top. Screen y grows downward, so 90 is the
                                            // bottom.
                                            double angle = Math.toRadians(bearingAngle);

                                            //Defining the line slope coordinate system.
                                            double xCoordinate = 0, yCoordinate = 0;

                                            //Defining a Place holder for the three points required for the triangle shape.
                                            Point[] point = {new Point(0, 0), new Point(0, 0), new Point(0, 0)};

                                            // Half the pointer box size: 33 dp in pixels. At
                                            // density 2 this is 66 px, giving a 132 px box before
                                            // the arrow-side margin is taken off.
                                            int GAP = (int) ((10 + 23.0) * context.getResources().getDisplayMetrics().density);

                                            int marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;

                                            //[0, 45) and [315, 360)
                                            if ((angle >= 0 && angle < (Math.PI / 4)) || angle >= (7 * Math.PI / 4)) {
                                                // Right sector: x sits GAP from the right edge, and
                                                // y follows tan(angle) from the vertical center.
                                                // With height 1000 and angle 30°, y = 500 * 0.577 +
                                                // 500 ≈ 789.
                                                xCoordinate = mSurface.getWidth() - GAP;
                                                yCoordinate = (mSurface.getHeight() / 2 * (Math.sin(angle) / Math.cos(angle))) + (mSurface.getHeight() / 2);

                                                // The box gives up 10 dp on the arrow side. The
                                                // triangle fills that strip with its base on the box
                                                // edge and its tip at x + GAP, which is exactly the
                                                // screen's right edge.
                                                marginRight = (int) (10 * context.getResources().getDisplayMetrics().density);

                                                point[0].set((int) xCoordinate + GAP - marginRight, (int) (yCoordinate - GAP));
                                                point[1].set((int) xCoordinate + GAP - marginRight, (int) (yCoordinate + GAP));
                                                point[2].set((int) xCoordinate + GAP, (int) yCoordinate);
                                                //[45, 135)
                                            } else if (angle >= (Math.PI / 4) && angle < (2 * Math.PI / 2 - (Math.PI / 4))) {
                                                //To find the y coordinate from the given angle.
                                                yCoordinate = mSurface.getHeight() - (GAP);
                                                //To find the x coordinate from the given angle.
                                                xCoordinate = (mSurface.getWidth() / 2 * (Math.cos(angle) / Math.sin(angle))) + (mSurface.getWidth() / 2);

                                                // Bottom sector: y sits GAP above the bottom, and x
                                                // follows cot(angle) from the horizontal center. At
                                                // 90°, cot is 0, so x is the center and the tip at y
                                                // + GAP touches the bottom edge.
                                                marginBottom = (int) (10 * context.getResources().getDisplayMetrics().density);

                                                point[0].set((int) xCoordinate - GAP, (int) (yCoordinate + GAP - marginBottom));
                                                point[1].set((int) xCoordinate + GAP, (int) (yCoordinate + GAP - marginBottom));
                                                point[2].set((int) xCoordinate, (int) (yCoordinate + GAP));

                                                //[135, 225)
                                            } else if (angle >= (2 * Math.PI / 2 - (Math.PI / 4)) && angle < (3 * Math.PI / 2 - (Math.PI / 4))) {

                                                // Left sector: at 180°, tan is 0, so y is the
                                                // vertical center. The tip at x - GAP lands on x =
                                                // 0.
                                                xCoordinate = (GAP);
                                                yCoordinate = (mSurface.getHeight() / 2) - (mSurface.getHeight() / 2 * (Math.sin(angle) / Math.cos(angle)));

                                                marginLeft = (int) (10 * context.getResources().getDisplayMetrics().density);

                                                point[0].set((int) xCoordinate - GAP + marginLeft, (int) (yCoordinate - GAP));
                                                point[1].set((int) xCoordinate - GAP + marginLeft, (int) (yCoordinate + GAP));
                                                point[2].set((int) xCoordinate - GAP, (int) yCoordinate);

                                                //[225, 315)
                                            } else if (angle >= (3 * Math.PI / 2 - (Math.PI / 4)) && angle < (7 * Math.PI / 4)) {
                                                // Top sector: at 270°, cot is 0, so x is the
                                                // horizontal center. The tip at y - GAP lands on y =
                                                // 0.
                                                yCoordinate = (GAP);
                                                xCoordinate = (mSurface.getWidth() / 2) - (mSurface.getWidth() / 2 * (Math.cos(angle) / Math.sin(angle)));

                                                marginTop = (int) (10 * context.getResources().getDisplayMetrics().density);

                                                point[0].set((int) xCoordinate - GAP, (int) (yCoordinate - GAP + marginTop));
                                                point[1].set((int) xCoordinate + GAP, (int) (yCoordinate - GAP + marginTop));
                                                point[2].set((int) xCoordinate, (int) (yCoordinate - GAP));
                                            }


                                            //Drawing the rectangle on to the Canvas
                                            canvas.drawRect((float) xCoordinate - (GAP) + marginLeft, (float) yCoordinate - (GAP) + marginTop, (float) xCoordinate + (GAP) - marginRight, (float) yCoordinate + (GAP) - marginBottom, paint);
                                            // The triangle is drawn with the same translucent
                                            // accent paint as the box, so together they read as
                                            // one pointer.
                                            context.drawTriangle(point, canvas, paint);

                                            // The avatar is scaled to 1.5 * GAP (99 px at GAP 66)
                                            // and centered in the shrunken box. The half-margin
                                            // terms shift it away from the arrow side.
                                            if(context.avatarBitmapMap.containsKey(marker)){
                                                Bitmap avatarBitmap = Bitmap.createScaledBitmap(context.avatarBitmapMap.get(marker), GAP * 3 / 2, GAP*3/2, false);
                                                canvas.drawBitmap(avatarBitmap, (int) xCoordinate - (avatarBitmap.getWidth()/2) + (marginLeft/2) - (marginRight/2), (int) yCoordinate - (avatarBitmap.getHeight()/2) + (marginTop/2) - (marginBottom/2), paint);
                                            } else {
                                                // Compared by marker identity. Without a cached
                                                // avatar, only the creator's marker gets the
                                                // transport icon, and other markers show an empty
                                                // pointer.
                                                if(context.markerMap.get(context.creatorOriginalId) == marker) {
                                                    Log.d(TAG, "Transport : " + context.tripTransport.name());

                                                    if(TripTypeFragment.TRIP_TYPE.bike == context.tripTransport) {
                                                        Bitmap bitmapbike = BitmapFactory.decodeResource(context.getResources(),
                                                                R.drawable.ic_directions_bike_black_48dp);
                                                        canvas.drawBitmap(bitmapbike, (int) xCoordinate - (bitmapbike.getWidth()/2) + (marginLeft/2) - (marginRight/2), (int) yCoordinate - (bitmapbike.getHeight()/2) + (marginTop/2) - (marginBottom/2), paint);
                                                    } else {
                                                        Bitmap bitmapcar = BitmapFactory.decodeResource(context.getResources(),
                                                                R.drawable.ic_car_map);
                                                        canvas.drawBitmap(bitmapcar, (int) xCoordinate - (bitmapcar.getWidth()/2) + (marginLeft/2) - (marginRight/2), (int) yCoordinate - (bitmapcar.getHeight()/2) + (marginTop/2) - (marginBottom/2), paint);
                                                    }

                                                }
                                            }
                                        }
                                    }

                                    //Finally, unlocking the canvas and posting it so it is drawn.
                                    mSurface.unlockCanvasAndPost(canvas);
                                }
                            } catch (Exception e) {
                                // A failing pass is logged and skipped without stopping the
                                // thread, so the next posted pass tries again.
                                Log.e(TAG, "Cannot draw over the map, maybe the activity has been closed");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches failures while posting the Runnable itself, not failures inside it;
                    // those are caught in the Runnable above.
                    Log.e(TAG, "Exception caught : " + e.getMessage());
                    for (int i = 0; i < e.getStackTrace().length; i++)
                        Log.e(TAG, "Exception stack : " + e.getStackTrace()[i]);
                }

                try {
                    // An interrupt during this sleep clears the thread's interrupt flag, so the
                    // loop condition depends on mRunning to end the thread.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                }
            }
        }

        //Called from onSurfaceTextureDestroyed() to stop the rendering thread.
        void stopRendering() {
            // interrupt wakes the thread from its sleep, and clearing mRunning makes the loop exit
            // at its next check.
            interrupt();
            mRunning = false;
        }
    }

    @Override
    public String getActivityTag() {
        return RealTimeActivity.class.getSimpleName();
    }

    /**
     * The listener captures the phone value at the time of the call. Null or empty shows a toast;
     * otherwise the trimmed number opens the dialer pre-filled via ACTION_DIAL, and no call is
     * placed.
     */
    private void setPhoneButtonListener(final String phone) {
        creatorPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone)) {
                    String uri = "tel:" + phone.trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                } else {
                    Toast.makeText(RealTimeActivity.this, getResources().getString(R.string.profile_no_phone), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The text field lives inside a pager page, so it is looked up from the root view on each
        // click.
        EmojiconEditText emoji_text_send = (EmojiconEditText)bottomPanelPager.getRootView().findViewById(R.id.text_send);
        EmojiconsFragment.backspace(emoji_text_send);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconEditText emoji_text_send = (EmojiconEditText)bottomPanelPager.getRootView().findViewById(R.id.text_send);
        // Start can exceed end when the selection was made backwards, so min and max order them
        // before replacing.
        int start = emoji_text_send.getSelectionStart();
        int end = emoji_text_send.getSelectionEnd();
        // Example: in "hello" with selection 1..3, the result is "h", then the emoji, then "lo".
        // The cursor goes to 1 plus the emoji's length in UTF-16 chars, right after the inserted
        // emoji.
        if (start != end) {
            emoji_text_send.setText(emoji_text_send.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji()));
            start = Math.min(start, end);
        } else {
            emoji_text_send.setText(emoji_text_send.getText().insert(start, emojicon.getEmoji()));
        }
        // The cursor is placed right after the emoji; start already holds the lower selection
        // bound in the replace case.
        emoji_text_send.setSelection(emojicon.getEmoji().length() + start);
    }
}
