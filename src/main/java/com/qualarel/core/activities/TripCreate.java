/*
 * Drives a five-page trip creation wizard hosted in a ViewPager: trip type, route endpoints, date
 * and frequency, publish details, and a finish page. Each page's fragment reports its choices back
 * through callback methods, and those methods only store the values in this activity's fields. A
 * single bottom button moves forward page by page: it checks the endpoints on page 1 and sends the
 * assembled trip from page 3. The network answer is handled by an inner listener that keeps the
 * returned trip, hands its id to the finish fragment and shows page 4, where the button opens the
 * trip detail screen. A location client is connected during onCreate so the route map can be
 * centred on the last known position once location permission is granted.
 */
package com.qualarel.core.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.R;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.TripPublishExtraFragment;
import com.qualarel.core.fragments.TripPublishExtraFragment.FREQUENCY_TYPE;
import com.qualarel.core.fragments.TripPublishFinishFragment;
import com.qualarel.core.fragments.TripPublishFragment;
import com.qualarel.core.fragments.TripRouteFragment;
import com.qualarel.core.fragments.TripTypeFragment;
import com.qualarel.core.fragments.TripTypeFragment.TRIP_TYPE;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.object.Address;
import com.qualarel.core.service.request.TripFullCreateSpiceRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds all wizard state in its own fields rather than in the fragments. Fragments write into it
 * through the callback interfaces, and tripCreate reads everything at once when it builds the
 * request.
 */
public class TripCreate extends BaseActivity implements TripTypeFragment.Callback, TripRouteFragment.Callback,
        TripPublishFragment.Callback, TripPublishExtraFragment.Callback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = TripCreate.class.getSimpleName();
    /**
     * Intent extra keys; onCreate reads both and looks up the matching event and objective in
     * Realm by their _id.
     */
    public final static String EVENT_ID = "TripCreate.eventId";
    public final static String OBJECTIVE_ID = "TripCreate.objectiveId";

    private Toolbar actionbar;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    private Button mButton;
    private LinearLayout buttonLayout;
    /**
     * Trip returned by the server after a successful create. It stays null until onResponse
     * succeeds, and the page 4 button reads its original id.
     */
    private ADTrip mTrip;

    private String name = "TripCreate Activity";
    /**
     * Both start as none until the type page and the frequency page report a choice.
     */
    public TripTypeFragment.TRIP_TYPE tripType = TripTypeFragment.TRIP_TYPE.none;
    public TripPublishExtraFragment.FREQUENCY_TYPE tripFrequency = TripPublishExtraFragment.FREQUENCY_TYPE.none;
    /**
     * Route from onRouteSelected: an encoded polyline string and a copied list of approximate
     * waypoint arrays, both sent unchanged with the request.
     */
    private String routeEncodedPoints;
    private ArrayList<float[]> routeAproxWaypoints;
    private String comments;
    /**
     * Defaults sent when the user never touches the publish fields. Contribution is 0, and seats
     * is -1 as the not-yet-set marker, which tripCreate treats as fewer than one seat.
     */
    private int contribution = 0;
    private int seats = -1;
    private Address fromAddr, toAddr;
    private Menu menu;
    /**
     * Last enabled state given to statusButton, so goBackAction and onTripTypeSelected can
     * re-apply it.
     */
    private boolean statusButton = false;
    private boolean onlyWomen = false;
    private boolean privateTrip = false;

    /**
     * Schedule values set by the date and frequency page. The Boolean day flags stay null until
     * that page reports them, and nulls are passed unchanged to the request.
     */
    private Date startDate;
    private Time startTime;
    private Boolean oneHour;
    private Boolean onMonday;
    private Time monTime;
    private Boolean onTue;
    private Time tueTime;
    private Boolean onWed;
    private Time wedTime;
    private Boolean onThu;
    private Time thuTime;
    private Boolean onFri;
    private Time friTime;
    private Boolean onSat;
    private Time satTime;
    private Boolean onSun;
    private Time sunTime;

    /**
     * Ids from the launching intent. When present, page 1 asks that an endpoint be tied to this
     * event or objective, and tripCreate sends the id only if an endpoint carries it.
     */
    private String eventId;
    private String objectiveId;

    private ADEvent event;
    private ADObjective objective;

    public TripTypeFragment.TRIP_TYPE getTripType() {
        return tripType;
    }

    public boolean isOnlyWomen() {
        return onlyWomen;
    }

    public void setOnlyWomen(boolean onlyWomen) {
        this.onlyWomen = onlyWomen;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public Boolean getOneHour() {
        return oneHour;
    }

    public void setOneHour(Boolean oneHour) {
        this.oneHour = oneHour;
    }

    public Boolean getOnMonday() {
        return onMonday;
    }

    public void setOnMonday(Boolean onMonday) {
        this.onMonday = onMonday;
    }

    public Time getMonTime() {
        return monTime;
    }

    public void setMonTime(Time monTime) {
        this.monTime = monTime;
    }

    public Boolean getOnTue() {
        return onTue;
    }

    public void setOnTue(Boolean onTue) {
        this.onTue = onTue;
    }

    public Time getTueTime() {
        return tueTime;
    }

    public void setTueTime(Time tueTime) {
        this.tueTime = tueTime;
    }

    public Boolean getOnWed() {
        return onWed;
    }

    public void setOnWed(Boolean onWed) {
        this.onWed = onWed;
    }

    public Time getWedTime() {
        return wedTime;
    }

    public void setWedTime(Time wedTime) {
        this.wedTime = wedTime;
    }

    public Boolean getOnThu() {
        return onThu;
    }

    public void setOnThu(Boolean onThu) {
        this.onThu = onThu;
    }

    public Time getThuTime() {
        return thuTime;
    }

    public void setThuTime(Time thuTime) {
        this.thuTime = thuTime;
    }

    public Boolean getOnFri() {
        return onFri;
    }

    public void setOnFri(Boolean onFri) {
        this.onFri = onFri;
    }

    public Time getFriTime() {
        return friTime;
    }

    public void setFriTime(Time friTime) {
        this.friTime = friTime;
    }

    public Boolean getOnSat() {
        return onSat;
    }

    public void setOnSat(Boolean onSat) {
        this.onSat = onSat;
    }

    public Time getSatTime() {
        return satTime;
    }

    public void setSatTime(Time satTime) {
        this.satTime = satTime;
    }

    public Boolean getOnSun() {
        return onSun;
    }

    public void setOnSun(Boolean onSun) {
        this.onSun = onSun;
    }

    public Time getSunTime() {
        return sunTime;
    }

    public void setSunTime(Time sunTime) {
        this.sunTime = sunTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        buildGoogleApiClient();
        setContentView(R.layout.activity_trip_create);

        this.actionbar = getActionBarToolbar();
        setTitle(R.string.type_create_trip);
        actionbar.setTitle(R.string.type_create_trip);
        Intent intent = getIntent();
        // Extras are optional. Without them, eventId and objectiveId stay null and case 1 of the
        // button goes straight to the coordinate check.
        if(intent!=null && intent.getExtras()!=null){
            this.eventId = intent.getExtras().getString(EVENT_ID);
            if(this.eventId!=null){
                event = getRealm().where(ADEvent.class).equalTo("_id", eventId).findFirst();
            } else{
                this.eventId = null;
                this.event = null;
            }
            this.objectiveId = intent.getExtras().getString(OBJECTIVE_ID);
            if(objectiveId!=null){
                objective = getRealm().where(ADObjective.class).equalTo("_id", objectiveId).findFirst();
            } else{
                this.objectiveId = null;
                objective = null;
            }
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // The button row starts hidden because the type page advances the wizard itself through
        // onTripTypeSelected.
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        buttonLayout.setVisibility(View.GONE);
        /*
         * The {@link ViewPager} that will host the section contents.
         */
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 5 keeps all five pages attached once created, which findFragmentByPosition
        // relies on when it reaches pages 3 and 4 from other pages.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected "+ position);
                if(position == 0 ){
                    buttonLayout.setVisibility(View.GONE);
                }else{
                    buttonLayout.setVisibility(View.VISIBLE);
                    if(fromAddr != null && toAddr != null){
                        statusButton(true);
                    }else{
                        statusButton(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mButton = (Button) findViewById(R.id.ok_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        //Do nothing
                        break;
                    // Page 1 runs up to three checks in order: event link, objective link, then
                    // missing or zero coordinates. A matched link calls routeStepFinished and the
                    // flow continues to the next check. An unmatched one opens a dialog and leaves
                    // the switch, so the page changes only from that dialog's OK.
                    case 1:
                        if(eventId!=null && !eventId.isEmpty()){
                            //Ask for permission to set this point as the event location
                            if((fromAddr.getEventId()!=null && fromAddr.getEventId().equals(eventId))
                                    ||toAddr.getEventId()!=null && toAddr.getEventId().equals(eventId)){
                                //No need to ask. Continue.
                                routeStepFinished();
                            } else{
                                //Ask user for permission to set one of the points as the event location
                                AlertDialog.Builder builder = new AlertDialog.Builder(TripCreate.this);
                                builder.setMessage(R.string.event_no_place_description)
                                        .setTitle(R.string.event_no_place_title);
                                // OK accepts the route without the link and makes the same page
                                // move as the normal path, through showDateTimePage.
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        routeStepFinished();
                                        showDateTimePage();
                                    }
                                });
                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                // show() returns at once, so the switch is left here and page 2
                                // is shown only when the user answers OK.
                                dialog.show();
                                break;
                            }
                        }
                        // Reached after the event check passed or when no event id was given;
                        // either endpoint carrying the objective id is enough.
                        if(objectiveId!=null && !objectiveId.isEmpty()){
                            //Ask for permission to set this point as the objective location
                            if((fromAddr.getObjectiveId()!=null && fromAddr.getObjectiveId().equals(objectiveId))
                                    ||toAddr.getObjectiveId()!=null && toAddr.getObjectiveId().equals(objectiveId)){
                                //No need to ask. Continue.
                                routeStepFinished();
                            } else{
                                //ask user for permission to set one of the points as the objective location
                                AlertDialog.Builder builder = new AlertDialog.Builder(TripCreate.this);
                                builder.setMessage(R.string.objective_no_place_description)
                                        .setTitle(R.string.objective_no_place_title);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        routeStepFinished();
                                        showDateTimePage();
                                    }
                                });
                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                break;
                            }
                        } else{ if(fromAddr==null || toAddr==null
                                || (fromAddr.getLatitude() == 0.0 && fromAddr.getLongitude() == 0.0)
                                || (toAddr.getLatitude() == 0.0 && toAddr.getLongitude() == 0.0)){
                            AlertDialog.Builder builder = new AlertDialog.Builder(TripCreate.this);
                            builder.setMessage(R.string.trip_origin_destination_not_set_description)
                                    .setTitle(R.string.trip_origin_destination_not_set_title);
                            // OK here only refreshes the publish fragment. Unlike the link
                            // dialogs, it does not move to page 2, so the user stays on the route
                            // page.
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    routeStepFinished();
                                }
                            });
                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            break;
                        } else{
                            // The endpoints look valid, so this pushes the type settings into the
                            // publish fragment and then runs the page move below.
                            routeStepFinished();
                        }}
                        // Shared tail for every page 1 path that did not break out to a dialog.
                        setTitle(R.string.route_date_time);
                        actionbar.setTitle(R.string.route_date_time);
                        mButton.setText(getResources().getString(R.string.next));
                        mViewPager.setCurrentItem(2);
                        break;
                    case 2:
                        // Calls routeStepFinished again before showing page 3, so the publish
                        // fragment reflects the current trip type even if the type changed after
                        // page 1 was passed.
                        mButton.setText(getResources().getString(R.string.finish));
                        routeStepFinished();
                        setTitle(R.string.route_details);
                        actionbar.setTitle(R.string.route_details);
                        mViewPager.setCurrentItem(3);
                        break;
                    case 3:
                        setTitle(R.string.publish_create_trip);
                        actionbar.setTitle(R.string.publish_create_trip);
                        // Only starts the request. The move to page 4 happens in
                        // TripCreateRequestListener.onResponse, and refused input leaves the user
                        // on page 3.
                        tripCreate();
                        break;
                    case 4:
                        Log.d(TAG, "tripType "+ tripType);
                        // Page 4 is reached through onResponse, which sets mTrip first. The detail
                        // screen receives the trip's original id and this wizard closes.
                        setResult(RESULT_OK);
                        Intent intent = new Intent(TripCreate.this, TripDetailActivity.class);
                        intent.putExtra("original_id", mTrip.getOriginal_id());
                        TripCreate.this.startActivity(intent);
                        finish();
                        break;
                    default:
                        // Any page index outside 0 to 4 shows a toast naming that index.
                        Toast.makeText(TripCreate.this, getResources().getString(R.string.no_option) + " " +
                                mViewPager.getCurrentItem(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getActivityTag() {
        return TripCreate.class.getSimpleName();
    }

    /**
     * Same page move as the tail of case 1. The link dialogs' OK buttons use it because they run
     * after the click handler has already returned.
     */
    private void showDateTimePage() {
        setTitle(R.string.route_date_time);
        actionbar.setTitle(R.string.route_date_time);
        mButton.setText(getResources().getString(R.string.next));
        mViewPager.setCurrentItem(2);
    }

    /**
     * Configures the publish fragment on page 3 from the trip type and returns it; the result is
     * null when either endpoint is missing or the page has no fragment yet. Car shows contribution
     * and seats with transport resource 1, bike hides both with resource 2, and pedestrian shows
     * both with no transport. The none type only sets the source string.
     */
    public Fragment routeStepFinished() {
        Fragment f = null;
        try {
            if(fromAddr != null && toAddr!= null) {
                f = findFragmentByPosition(3);
                if (f != null) {
                    TripPublishFragment tpf = ((TripPublishFragment) f);
                    tpf.setSrc(tripType.toString());
                    if (tripType == TRIP_TYPE.car) {
                        tpf.setTripTransport("/api/v1/resources/transport/1/");
                        tpf.setShowContribution(true);
                        tpf.setShowSeats(true);
                    } else if (tripType == TRIP_TYPE.bike) {
                        tpf.setTripTransport("/api/v1/resources/transport/2/");
                        tpf.setShowContribution(false);
                        tpf.setShowSeats(false);
                    }else if (tripType == TRIP_TYPE.pedestrian){
                        tpf.setTripTransport(null);
                        tpf.setShowContribution(true);
                        tpf.setShowSeats(true);
                    }

                    if (fromAddr != null) {
                        String fromText = fromAddr.getStreetName();
                        if(fromAddr.getAddressDetails()!=null && !fromAddr.getAddressDetails().isEmpty()) {
                            fromText = fromText + ", " + fromAddr.getAddressDetails();
                        }
                    }
                    if (toAddr != null){
                        String toText = toAddr.getStreetName();
                        if(toAddr.getAddressDetails()!=null && !toAddr.getAddressDetails().isEmpty()) {
                            toText = toText + ", " + toAddr.getAddressDetails();
                        }
                    }
                }
            }
            return f;
        } catch (ClassCastException e) {
            throw new ClassCastException(f.toString()
                    + " must implement Callback");
        }
    }

    @Override
    public void onBackPressed(){
        if(mViewPager.getCurrentItem()==0){
            super.onBackPressed();
        }else {
            goBackAction();
        }
    }

    /**
     * Only the trip type, route, endpoints and the published trip survive recreation. eventId and
     * objectiveId are read again from the intent in onCreate. Dates, frequency, seats,
     * contribution and comments go back to their field defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("tripType", this.tripType);
        outState.putString("routeEncodedPoints", this.routeEncodedPoints);
        outState.putParcelable("fromAddr", this.fromAddr);
        outState.putParcelable("toAddr", this.toAddr);
        outState.putSerializable("routeAproxWaypoints", this.routeAproxWaypoints);
        // Only the trip's original id is stored, and onRestoreInstanceState fetches the object
        // again by that id.
        outState.putString("tripOriginalId", mTrip != null ? mTrip.getOriginal_id() : null);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the values under the keys onSaveInstanceState wrote, so the keys in the two
        // methods must stay in sync.
        this.tripType =(TRIP_TYPE)savedInstanceState.getSerializable("tripType");
        this.routeEncodedPoints =savedInstanceState.getString("routeEncodedPoints");
        this.fromAddr =savedInstanceState.getParcelable("fromAddr");
        this.toAddr =savedInstanceState.getParcelable("toAddr");
        this.routeAproxWaypoints = (ArrayList<float[]>)savedInstanceState.getSerializable("routeAproxWaypoints");
        // The published trip was stored in Realm with the server's answer.
        this.mTrip = getRealm().where(ADTrip.class).equalTo("original_id", savedInstanceState.getString("tripOriginalId")).findFirst();
    }
    /**
     * Checks the collected state and, if it is acceptable, builds and sends the full create
     * request. Otherwise it only marks the seats field.
     */
    private void tripCreate() {
        LinearLayout  more_details_ll = (LinearLayout) findViewById(R.id.more_details_ll);
        // Because && binds tighter than ||, the request goes out when type and origin exist and
        // either the details block is hidden, or a destination exists and at least one of these
        // holds: one or more seats, a non-car type, or no frequency, date and time chosen. For
        // example, a car trip with seats still -1 and a date set is refused, while the same trip
        // with 2 seats goes out.
        if(tripType !=null && fromAddr !=null &&
                (more_details_ll.getVisibility() == View.GONE ||
                        (toAddr!=null && (seats >=1 || tripType !=TRIP_TYPE.car
                                || tripFrequency ==FREQUENCY_TYPE.none && startDate==null && startTime==null)))) {
            Log.d(TAG, tripType.toString());
            if (routeEncodedPoints != null)
                Log.d(TAG, routeEncodedPoints);
            // When the details block is hidden, any contribution and seats entered earlier are
            // ignored and sent as 0.
            if (more_details_ll.getVisibility() == View.GONE) {
                contribution = 0;
                seats = 0;
            }
            // Builds the origin label. A typed address gets its details appended, so "Main St"
            // with details "4B" gives "Main St, 4B". For the current-location point only the
            // details text is used; otherwise the street name is used alone.
            String fromText = fromAddr.getStreetName();
            if(fromAddr.getAddressDetails()!=null && !fromAddr.getAddressDetails().isEmpty() && !fromAddr.isActualLocation()) {
                fromText = fromText + ", " + fromAddr.getAddressDetails();
            } else if(fromAddr!=null && fromAddr.isActualLocation()){
                fromText = fromAddr.getAddressDetails();
            }

            // Same label rule for the destination.
            String toText = toAddr.getStreetName();
            if(toAddr.getAddressDetails()!=null && !toAddr.getAddressDetails().isEmpty() && !toAddr.isActualLocation()) {
                toText = toText + ", " + toAddr.getAddressDetails();
            } else if(toAddr!=null && toAddr.isActualLocation()){
                toText = toAddr.getAddressDetails();
            }

            // The event id is sent only when an endpoint carries exactly the intent's id, so it is
            // either that id or null; the objective id below follows the same rule.
            String tripEventId = null;

            if(toAddr.getEventId()!=null && toAddr.getEventId().equals(eventId)){
                tripEventId = toAddr.getEventId();
            }
            if(fromAddr.getEventId()!=null && fromAddr.getEventId().equals(eventId)){
                tripEventId = fromAddr.getEventId();
            }

            String tripObjectiveId = null;

            if(fromAddr.getObjectiveId()!=null && fromAddr.getObjectiveId().equals(objectiveId)){
                tripObjectiveId = fromAddr.getObjectiveId();
            }
            if(toAddr.getObjectiveId()!=null && toAddr.getObjectiveId().equals(objectiveId)){
                tripObjectiveId = toAddr.getObjectiveId();
            }

            // Coordinates are taken straight from the addresses. All schedule fields, including
            // nulls for unset days, are passed in unchanged.
            TripFullCreateSpiceRequest request = new TripFullCreateSpiceRequest(fromText, toText,
                    new LatLng(fromAddr.getLatitude(), fromAddr.getLongitude()), new LatLng(toAddr.getLatitude(), toAddr.getLongitude()),
                    tripEventId, tripObjectiveId, tripType, routeEncodedPoints, routeAproxWaypoints, contribution, seats, comments,
                    tripFrequency, startDate, startTime, oneHour, onMonday, monTime,
                    onTue, tueTime, onWed, wedTime, onThu, thuTime, onFri, friTime, onSat, satTime, onSun, sunTime, onlyWomen, privateTrip);
            
            // Both listener callbacks turn the progress spinner off again.
            setProgressBarIndeterminateVisibility(true);
            request.executeRequest(new TripCreateRequestListener());
        } else {
            // Only the seats problem gets a message; every other reason for refusing leaves the
            // screen unchanged.
            if(seats <1){
                EditText seatsTextField = (EditText) findViewById(R.id.seats_et);
                seatsTextField.setError(getResources().getString(R.string.seats_incomplete));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                goBackAction();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Moves one page back and then restyles for the new page. The checks are separate ifs on the
     * updated index, which is 0 to 3 after the decrement, so only one of them applies per call.
     */
    public void goBackAction(){
        if(mViewPager.getCurrentItem()==0){
            super.onBackPressed();
        }else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            if(mViewPager.getCurrentItem()==0) {
                mButton.setText(getResources().getString(R.string.next));
                setTitle(R.string.type_create_trip);
                actionbar.setTitle(R.string.type_create_trip);
            } if(mViewPager.getCurrentItem()==1) {
                mButton.setText(getResources().getString(R.string.next));
                setTitle(R.string.route_create_trip);
                actionbar.setTitle(R.string.route_create_trip);
                statusButton(statusButton);
            } if(mViewPager.getCurrentItem()==2){
                mButton.setText(getResources().getString(R.string.next));
                setTitle(R.string.route_date_time);
                actionbar.setTitle(R.string.route_date_time);
                statusButton(statusButton);
            } if(mViewPager.getCurrentItem()==3){
                Log.d(TAG, "tripType "+ tripType);
                setResult(RESULT_OK);
                Intent intent = new Intent(TripCreate.this, MainActivity.class);
                intent.putExtra("Search", 0);
                intent.putExtra("refresh", true);
                TripCreate.this.startActivity(intent);
                finish();
            } if(mViewPager.getCurrentItem()==4) {
                super.onBackPressed();
            }           
        }
    }

    @Override
    public void onTripTypeSelected(TRIP_TYPE t) {
        Log.d(TAG, "onTripTypeSelected " + t);
        this.tripType = t;
        Fragment f = findFragmentByPosition(1);
        // Re-applies the last enable state so the button matches any endpoints already chosen.
        statusButton(this.statusButton);
        if (f != null) {
            TripRouteFragment trf = ((TripRouteFragment) f);
            trf.setFetchRoute(tripType != TRIP_TYPE.pedestrian);
            trf.onResume();
        }
        mButton.setText(getResources().getString(R.string.next));
        setTitle(R.string.route_create_trip);
        actionbar.setTitle(R.string.route_create_trip);
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onRouteSelected(String encodedPoints, List<float[]> latLngs) {
        Log.d(TAG, "onRouteSelected "+encodedPoints);
        this.routeEncodedPoints=encodedPoints;
        this.routeAproxWaypoints = new ArrayList<float[]>(latLngs);
    }

    @Override
    public void onOriginPointSelected(Address fromAddr) {
        Log.d(TAG, "onOriginPointSelected");
        this.fromAddr = fromAddr;
        if (this.fromAddr != null && toAddr != null) {
            // mButton is null until onCreate looks it up, so an earlier callback only stores the
            // address.
            if(mButton != null) {
                statusButton(true);
            }
        }
    }

    @Override
    public void statusButton(Boolean status) {
        if(status){
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(false);
        }
        this.statusButton = status;
    }

    @Override
    public void onDestinationPointSelected(Address toAddr) {
        Log.d(TAG, "onDestinationPointSelected");
        this.toAddr = toAddr;
        if (fromAddr != null && this.toAddr != null) {
            if(mButton != null) {
                statusButton(true);
            }
        }
    }

    public Fragment findFragmentByPosition(int position) {
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<item
        // id>, and getItemId defaults to the position. This therefore finds the live fragment for
        // a page, or null if that page is not created yet or the pager is not set up.
        if(mViewPager!=null && mSectionsPagerAdapter!=null) {
            return getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + mSectionsPagerAdapter.getItemId(position));
        } else {
            return null;
        }
    }

    @Override
    public void onContributionChanged(int contribution) {
        Log.d(TAG, "onContributionChanged " + contribution);
        this.contribution = contribution;
    }

    @Override
    public void onSeatsChanged(int seats) {
        Log.d(TAG, "onSeatsChanged " + seats);
        this.seats = seats;
    }

    @Override
    public void onCommentsChanged(String comments) {
        Log.d(TAG, "onCommentsChanged " + comments);
        this.comments = comments;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        return true;
    }

    @Override
    public void onOnlyWomenRestrictionChanged(boolean onlyWomen) {
        this.onlyWomen = onlyWomen;

    }

    @Override
    public void onPrivacyChanged(boolean privateTrip) {
        this.privateTrip = privateTrip;
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Argument keys read in onCreate. newInstance stores only the section number, so title and
         * description come only from arguments set by other callers.
         */
        public static final String ARG_SECTION_TITLE = "section_title";
        public static final String ARG_SECTION_DESCRIPTION = "section_description";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Mandatory empty constructor for the fragment manager to instantiate the
         * fragment (e.g. upon screen orientation changes).
         */
        public PlaceholderFragment() {
        }

        private String mSectionTitle;
        private String mSectionDescription;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments both texts stay null.
            if (getArguments() != null) {
                mSectionTitle = getArguments().getString(ARG_SECTION_TITLE);
                mSectionDescription = getArguments().getString(ARG_SECTION_DESCRIPTION);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated without attaching to the container, because the fragment's view is added to
            // the container by the fragment machinery.
            View v = inflater.inflate(R.layout.fragment_trip_create, container, false);
            TextView title = (TextView) v.findViewById(R.id.title);

            // Each view is set only if the layout contains it.
            if (title != null) {
                title.setText(mSectionTitle);
            }

            TextView description = (TextView) v.findViewById(R.id.description);

            if (description != null) {
                description.setText(mSectionDescription);
            }
            return v;
        }

    }

    @Override
    public void onDateSet(Date d) {
        Log.d(TAG, "onDateSet " + d);
        this.startDate = d;
    }

    @Override
    public void onTimeSet(Time t) {
        Log.d(TAG, "onTimeSet " + t);
        this.startTime = t;
    }

    @Override
    public void onOneHourSelected(Boolean b) {
        Log.d(TAG, "onOneHourSelected " + b);
        this.oneHour = b;
    }

    @Override
    public void onMonSelected(Boolean b) {
        Log.d(TAG, "onMonSelected " + b);
        this.onMonday = b;
    }

    @Override
    public void onMonTimeSet(Time t) {
        Log.d(TAG, "onMonTimeSet " + t);
        this.monTime = t;
    }

    @Override
    public void onTueSelected(Boolean b) {
        Log.d(TAG, "onTueSelected " + b);
        this.onTue = b;
    }

    @Override
    public void onTueTimeSet(Time t) {
        Log.d(TAG, "onTueTimeSet " + t);
        this.tueTime = t;
    }

    @Override
    public void onWedSelected(Boolean b) {
        Log.d(TAG, "onWebSelected " + b);

        this.onWed = b;
    }

    @Override
    public void onWedTimeSet(Time t) {
        Log.d(TAG, "onWebTimeSet " + t);

        this.wedTime = t;
    }

    @Override
    public void onThuSelected(Boolean b) {
        Log.d(TAG, "onThuSelected " + b);

        this.onThu = b;
    }

    @Override
    public void onThuTimeSet(Time t) {
        Log.d(TAG, "onThuTimeSet " + t);

        this.thuTime =t;
    }

    @Override
    public void onFriSelected(Boolean b) {
        Log.d(TAG, "onFriSelected " + b);

        this.onFri =b;
    }

    @Override
    public void onFriTimeSet(Time t) {
        Log.d(TAG, "onFriTimeSet " + t);

        this.friTime =t;
    }

    @Override
    public void onSatSelected(Boolean b) {
        Log.d(TAG, "onSatSelected " + b);

        this.onSat =b;
    }

    @Override
    public void onSatTimeSet(Time t) {
        Log.d(TAG, "onSatTimeSet " + t);

        this.satTime =t;
    }

    @Override
    public void onSunSelected(Boolean b) {
        Log.d(TAG, "onSunSelected " + b);

        this.onSun =b;
    }

    @Override
    public void onSunTimeSet(Time t) {
        Log.d(TAG, "onSunTimeSet " + t);

        this.sunTime =t;
    }

    @Override
    public void onFrequencySelected(FREQUENCY_TYPE t) {
        Log.d(TAG, "onFrequencySelected " + t);

        this.tripFrequency =t;
    }

    /**
     * Pager adapter that keeps one fragment per trip creation step.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final String TAG = SectionsPagerAdapter.class.getSimpleName();
        private Fragment[] mFragments;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragments = new Fragment[5];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment with that position's tag is
            // already attached. After recreation, restored fragments are reused and this array can
            // stay empty.
            Log.d(TAG, "getItem "+position);
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if(mFragments[0]==null){
                        mFragments[0] = new TripTypeFragment();
                    }
                    fragment = mFragments[0];
                    break;
                case 1:
                    if(mFragments[1]==null){
                        mFragments[1] = new TripRouteFragment();
                    }
                    fragment = mFragments[1];
                    break;
                case 2:
                    if(mFragments[2]==null){
                        mFragments[2] = new TripPublishExtraFragment();
                    }
                    fragment = mFragments[2];
                    break;
                case 3:
                    if(mFragments[3]==null){
                        mFragments[3] = new TripPublishFragment();
                    }
                    fragment = mFragments[3];
                    break;
                case 4:
                    if(mFragments[4]==null){
                        mFragments[4] = new TripPublishFinishFragment();
                    }
                    fragment = mFragments[4];
                    break;
            }
            // Positions outside 0 to 4 return null.
            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased with the default locale; other positions get null.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.title_section1).toUpperCase(l);
                case 1:
                    return getString(R.string.title_section2).toUpperCase(l);
                case 2:
                    return getString(R.string.title_section3).toUpperCase(l);
                case 3:
                    return getString(R.string.title_section4).toUpperCase(l);
                case 4:
                    return getString(R.string.title_section5).toUpperCase(l);
            }
            return null;
        }
    }

    /**
     * Set in onConnected and exposed through getLastLocation; null until the client connects with
     * location permission and a fix is known.
     */
    private Location lastLocation;
    /**
     * Request code that ties the permission answer back to onRequestPermissionsResult.
     */
    private static final int TRIP_CREATE_AFL = 100;
    private GoogleApiClient googleApiClient;
    public Location getLastLocation() {
        return lastLocation;
    }

    public String getObjectiveId() {
        return objectiveId;
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view it does nothing.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Connects asynchronously. Results arrive in onConnected or onConnectionFailed, and the client
     * is disconnected in onDestroy.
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
    protected void onDestroy() {
        // Pairs with the connect call made from onCreate.
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        //Get last GPS location
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TRIP_CREATE_AFL);
        } else {
            // Can be null when no fix is known, and then the map is left as it is.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if(lastLocation != null) {
                // Finds the map fragment by id in the activity's fragment manager and, once the
                // map is ready, centres it at zoom 15 on the last location.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map);
                if (fragment != null) {
                    ((SupportMapFragment) fragment).getMapAsync(
                            new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(GoogleMap map) {
                                    if (map != null) {
                                        CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15);
                                        map.animateCamera(camUpdate);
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

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case TRIP_CREATE_AFL: {
                // If request is cancelled, the result arrays are empty.
                for(int i = 0 ;i<permissions.length; i++) {
                    // permissions[i] and grantResults[i] describe the same permission.
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        onConnected(null);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TripCreate.this, getResources().getString(R.string.finelocation_needed), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Receives the outcome of the create call. Both paths stop the progress spinner, and a failure
     * leaves the user on page 3 with a toast.
     */
    protected final class TripCreateRequestListener
            extends BaseAPICallback<ADTrip> {
        private final String TAG = TripCreate.TripCreateRequestListener.class.getSimpleName();
        @Override
        public void onFailure(Call<ADTrip> call, Throwable t) {
            super.onFailure(call, t);
            Toast.makeText(TripCreate.this, AdedoApplication.getInstance().getResources().getString(R.string.trip_not_created), Toast.LENGTH_SHORT).show();
            setProgressBarIndeterminateVisibility(false);
        }

        @Override
        public void onResponse(Call<ADTrip> call, Response<ADTrip> response) {
            super.onResponse(call, response);
            setProgressBarIndeterminateVisibility(false);
            // Success needs both the base class's status check and a non-null body.
            if (isResoponseOK() && response.body() != null) {
                setTitle(getResources().getString(R.string.trip_publish_fragment_title));
                // The trip is stored before its original id is read for the finish fragment, and
                // that fragment gets the id before the pager shows page 4.
                mTrip = response.body();
                actionbar.setTitle(getResources().getString(R.string.trip_publish_fragment_title));
                mButton.setText(getResources().getString(R.string.go_to_trip));
                ((TripPublishFinishFragment) findFragmentByPosition(4)).setTripId
                        (mTrip.getOriginal_id());
                mViewPager.setCurrentItem(4);
                mTrip = response.body();
                hideSoftKeyboard();
            } else {
                Toast.makeText(TripCreate.this, AdedoApplication.getInstance().getResources().getString(R.string.trip_not_created),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Exposes the intent's event id, which is null when none was given.
     */
    public String getEventId() {
        return eventId;
    }
}
