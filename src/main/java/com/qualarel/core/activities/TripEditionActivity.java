/*
 * Lets the user edit an existing trip, picked by the "original_id" intent extra. onCreate binds
 * the form, wires the privacy and only-women toggles and hides the contribution row when the theme
 * says so, then loadData fills the form from Realm. Tapping the frequency field copies the text
 * fields into member values and opens TripPublishExtraActivity; onActivityResult copies the
 * schedule and field values back and redraws the schedule summary through updateDate.
 * onSaveChangesPressed sends all these shared values in a TripEditSpiceRequest and returns to the
 * previous screen when the response is accepted.
 */
package com.qualarel.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.TripPublishExtraFragment;
import com.qualarel.core.fragments.TripTypeFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripEditSpiceRequest;
import com.qualarel.core.utilities.MultiStateButton;
import com.qualarel.core.utilities.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Call;
import retrofit2.Response;

public class TripEditionActivity extends BaseActivity {
    private final String TAG = "TripEditionActivity";
    /**
     * Request code for the schedule screen; onActivityResult only handles results that carry this
     * code.
     */
    static final int PICK_DATE_REQUEST = 1;  // The request code
    // Extra fragment
    private Boolean isRecurrent;
    /**
     * Null means not loaded yet: loadData fills the schedule from Realm only while both
     * isRecurrent and undefinedDate are null, so values returned by the schedule screen are not
     * replaced.
     */
    private Boolean undefinedDate;
    private Date startDatetime;
    private long tripId = -1;
    /**
     * Read from the launching intent, then used both to look up the trip in Realm and as an
     * argument of the edit request.
     */
    private String originalTripId = "";
    private Bundle args = new Bundle();
    private Toolbar toolbar;

    /**
     * True shows the open lock; the request receives the negation as its privacy flag.
     * changePrivacyStatusTo is the only method that writes it.
     */
    private boolean privacySetToFree;

    private TextView frequency_tv;
    private EditText frequency_et;
    private EditText contribution_et;
    private EditText seats_et;
    private EditText comments_et;

    private LinearLayout privacyButtonLayout;
    private TextView privacyButtonText;
    private ImageView privacyButtonIcon;

    private LinearLayout comments_layout;
    private LinearLayout contribution_layout;
    private LinearLayout seats_layout;

    /**
     * Buffered form values that move between the text fields, the schedule screen extras and the
     * edit request.
     */
    private Integer contribution;
    private Integer seats;
    private String comments;
    private TextView onlyWomanLabel;
    private TextView petsLabel;
    private TextView foodLabel;
    private TextView smokeLabel;
    private MultiStateButton onlyWomanButton;
    private MultiStateButton petsButton;
    private MultiStateButton foodButton;
    private MultiStateButton smokeButton;
    /**
     * Kept in step with the only-women button by its state listener and sent with the edit
     * request.
     */
    private boolean onlyWomen = false;
    private String name = "TripEdition Activity";
    /**
     * True when every selected weekday uses the single time in startDatetime; false when each day
     * has its own time in the fields below; null leaves the recurring summary empty.
     */
    private Boolean oneHour;
    /**
     * Weekday flags and per-day times; a flag left null counts as not selected in updateDate.
     */
    private Boolean onMonday;
    private Boolean onTue;
    private Boolean onWed;
    private Boolean onThu;
    private Boolean onFri;
    private Boolean onSat;
    private Boolean onSun;
    private Date monTime;
    private Date tueTime;
    private Date wedTime;
    private Date thuTime;
    private Date friTime;
    private Date satTime;
    private Date sunTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        originalTripId = this.getIntent().getExtras().getString("original_id");
        args.putString("original_id", originalTripId);
        setContentView(R.layout.trip_edit);


        frequency_et = (EditText) findViewById(R.id.frequency_et);
        contribution_et = (EditText) findViewById(R.id.contribution_et);
        seats_et = (EditText) findViewById(R.id.seats_et);
        comments_et = (EditText) findViewById(R.id.comments_et);
        seats_layout = (LinearLayout) findViewById(R.id.seats_layout);

        comments_layout = (LinearLayout) findViewById(R.id.comments_layout);
        contribution_layout = (LinearLayout) findViewById(R.id.contribution_layout);

        final Activity activity = this;
        // Copies the current field text into the member values first, so the schedule screen
        // receives the user's unsaved edits as extras.
        frequency_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataToInternalValues();

                Intent intent = new Intent(activity, TripPublishExtraActivity.class);
                intent.putExtra("seats", seats);
                intent.putExtra("contribution", contribution);
                intent.putExtra("comments", comments);

                // The chosen schedule comes back in onActivityResult under PICK_DATE_REQUEST.
                startActivityForResult(intent, PICK_DATE_REQUEST);
            }
        });
        privacyButtonLayout = (LinearLayout) findViewById(R.id.privacy_button_layout);
        privacyButtonText = (TextView) findViewById(R.id.privacy_button_text);
        privacyButtonIcon = (ImageView) findViewById(R.id.privacy_button_icon);

        //Lock button:
        changePrivacyStatusTo(true);
        // Both the layout and its label toggle the same flag, so a tap anywhere on the row flips
        // privacy. The row starts unlocked until loadData applies the trip's own setting.
        privacyButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePrivacyStatusTo(!privacySetToFree);
            }
        });
        privacyButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePrivacyStatusTo(!privacySetToFree);
            }
        });

        onlyWomanLabel = (TextView) findViewById(R.id.only_woman_label);
        petsLabel = (TextView) findViewById(R.id.pets_label);
        foodLabel = (TextView) findViewById(R.id.food_label);
        smokeLabel = (TextView) findViewById(R.id.smoke_label);


        onlyWomanButton = (MultiStateButton) findViewById(R.id.only_woman);
        petsButton = (MultiStateButton) findViewById(R.id.pets);
        foodButton = (MultiStateButton) findViewById(R.id.food);
        smokeButton = (MultiStateButton) findViewById(R.id.smoke);

        // Wraps the drawable so it can be tinted, then tints it with the theme's primary color;
        // passing true to resolveAttribute follows references so data holds the final color.
        Drawable womanAndMan = DrawableCompat.wrap(getResources().getDrawable(R.drawable.woman_and_man));
        TypedValue colorPrimary = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        DrawableCompat.setTint(womanAndMan, colorPrimary.data);


        // The button and its label both route taps to the button's own click behaviour, so either
        // one changes the state.
        onlyWomanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlyWomanButton.onClickBehaviour();
            }
        });
        onlyWomanLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlyWomanButton.onClickBehaviour();
            }
        });
        onlyWomanButton.setButtonDrawables(new Drawable[] {
                womanAndMan,
                getResources().getDrawable(R.drawable.solo_mujeres_2) });
        // Updates the label text and the onlyWomen flag whenever the button's state changes.
        onlyWomanButton.setListener(new MultiStateButton.MultiStateButtonListener() {
            @Override
            public void onStateChange(MultiStateButton.ButtonState newState) {
                switch(newState) {
                    case ON:
                        onlyWomanLabel.setText(getResources().getString(R.string.only_woman_label_ON));
                        onlyWomen = true;
                        break;
                    case OFF:
                        onlyWomanLabel.setText(getResources().getString(R.string.only_woman_label));
                        onlyWomen = false;
                        break;
                }
            }
        });
        // The contribution row stays visible only when the current activity's theme resolves the
        // contributions attribute to the string "true"; any other value hides it. loadData repeats
        // this check after its own visibility changes.
        BaseActivity createTripActivity= (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();
        if (createTripActivity != null) {
            Resources.Theme theme = createTripActivity.getTheme();
            TypedValue contributions = new TypedValue();
            theme.resolveAttribute(R.attr.contributions, contributions, true);
            if (contributions != null && !"true".equals(contributions.coerceToString())) {
                contribution_layout.setVisibility(View.GONE);
            }
        }
        // The toolbar is set up before loadData fills the form.
        setUpToolbar();
        loadData();

    }


    /**
     * Sets the flag, then swaps the label text and the open or closed lock icon, tinted with the
     * theme's primary color.
     */
    private void changePrivacyStatusTo(boolean value) {
        privacySetToFree = value;
        Drawable drawable = null;
        if(privacySetToFree){
            privacyButtonText.setText(R.string.privacy_label_OFF);
            drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.lock_open));
        }else{
            privacyButtonText.setText(R.string.privacy_label_ON);
            drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.lock_closed));
        }

        TypedValue colorPrimary = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        DrawableCompat.setTint(drawable, colorPrimary.data);
        privacyButtonIcon.setImageDrawable(drawable);
    }


    private void setUpToolbar(){

        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        // After setSupportActionBar the support action bar exists, so the following calls can use
        // it directly.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setActionProgressBarPresence(true);
    }
    /**
     * A field that does not parse as an integer leaves the previous value in place; for example,
     * an empty seats field keeps whatever seats already held. Comments are always overwritten.
     */
    public void saveDataToInternalValues() {
        try {
            seats = Integer.parseInt(seats_et.getText().toString());
        }catch (NumberFormatException ex){}

        try {
            contribution = Integer.parseInt(contribution_et.getText().toString());
        }catch (NumberFormatException ex){}
        comments = comments_et.getText().toString();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getActivityTag() {
        return TripEditionActivity.class.getSimpleName();
    } // Ends getActivityTag()




    /**
     * Sets the seats and contribution hints for the given trip type string; car and bike share the
     * same hints, and an unmatched type leaves the hints unchanged.
     */
    public void setSrc(String trip_type){
        if(trip_type.equals(TripTypeFragment.TRIP_TYPE.car.toString())){
            seats_et.setHint(getResources().getString(R.string.seats));
            contribution_et.setHint(getResources().getString(R.string.contribution));
        }
        if(trip_type.equals(TripTypeFragment.TRIP_TYPE.bike.toString())){
            seats_et.setHint(getResources().getString(R.string.seats));
            contribution_et.setHint(getResources().getString(R.string.contribution));
        }
        if(trip_type.equals(TripTypeFragment.TRIP_TYPE.pedestrian.toString())){
            seats_et.setHint(getResources().getString(R.string.pedestrian_required_seats));
            contribution_et.setHint(getResources().getString(R.string.pedestrian_contribution));
        }
    }


    /**
     * Builds the schedule summary shown in the frequency field. An undefined date gives empty
     * text, and a one-off trip gives date and time. A recurring trip with one shared time gives
     * the time followed by day names, and one with per-day times gives "Day:HH:mm " for each
     * selected day. Day names come from the default locale.
     */
    private void updateDate(){
        String dateText = "";
        // An undefined date wins over every other setting, and the field is simply cleared.
        if(undefinedDate == true){
            Log.d(TAG, "Got this date string : " + dateText);
            frequency_et.setText(dateText);
            return;

        }
        if(isRecurrent == false){
            SimpleDateFormat sdf1 = new SimpleDateFormat("E MMM d, yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            dateText += sdf1.format(startDatetime) + " " + sdf2.format(startDatetime);
        }
        else
        {
            if(oneHour!= null && oneHour){
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                dateText += sdf2.format(startDatetime);

                // Short weekday names are indexed by Calendar constants, 1 for Sunday up to 7 for
                // Saturday, so Monday is index 2. Sunday is appended last so the list reads Monday
                // first, for example "08:30 Mon Fri".
                String[] weekdays = new DateFormatSymbols().getShortWeekdays();

                if (onMonday != null && onMonday) {
                    dateText += " " + WordUtils.capitalize(weekdays[2]);
                }
                if (onTue != null && onTue) {
                    dateText += " " +WordUtils.capitalize(weekdays[3]);
                }
                if (onWed != null && onWed) {
                    dateText += " " +WordUtils.capitalize(weekdays[4]);
                }
                if (onThu != null && onThu) {
                    dateText += " " +WordUtils.capitalize(weekdays[5]);
                }
                if (onFri != null && onFri) {
                    dateText += " " +WordUtils.capitalize(weekdays[6]);
                }
                if (onSat != null && onSat) {
                    dateText += " " +WordUtils.capitalize(weekdays[7]);
                }
                if (onSun != null && onSun) {
                    dateText += " " +WordUtils.capitalize(weekdays[1]);
                }

            }
            else if(oneHour!= null && !oneHour) {
                // Each selected day needs its matching time field set, because sdf2.format is
                // applied to it. With Monday at 08:30 and Friday at 17:00, the text becomes
                // "Mon:08:30 Fri:17:00 ", including the trailing space.
                String[] weekdays = new DateFormatSymbols().getShortWeekdays();

                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                if(onMonday != null && onMonday)
                    dateText += WordUtils.capitalize(weekdays[2] + ":" + sdf2.format(monTime) + " ");
                if(onTue != null && onTue)
                    dateText += WordUtils.capitalize(weekdays[3] + ":" + sdf2.format(tueTime) + " ");
                if(onWed != null && onWed)
                    dateText += WordUtils.capitalize(weekdays[4] + ":" + sdf2.format(wedTime) + " ");
                if(onThu != null && onThu)
                    dateText += WordUtils.capitalize(weekdays[5] + ":" + sdf2.format(thuTime) + " ");
                if(onFri != null && onFri)
                    dateText += WordUtils.capitalize(weekdays[6] + ":" + sdf2.format(friTime) + " ");
                if(onSat != null && onSat)
                    dateText += WordUtils.capitalize(weekdays[7] + ":" + sdf2.format(satTime) + " ");
                if(onSun != null && onSun)
                    dateText += WordUtils.capitalize(weekdays[1] + ":" + sdf2.format(sunTime) + " ");



            }
        }


        Log.d(TAG, "Got this date string : " + dateText);
        frequency_et.setText(dateText);

    }
    /**
     * Only results from the schedule screen are handled; a cancelled result is only logged and the
     * form keeps its state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");



        if (requestCode == PICK_DATE_REQUEST) {

            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult PICK_DATE_REQUEST RESULT_OK");
                // Enum extras read back resolve to the same constants, so identity comparison
                // picks the case; any other frequency makes both flags false, which means a
                // one-off dated trip.
                isRecurrent = data.getExtras().get("tripFrequency")== TripPublishExtraFragment.FREQUENCY_TYPE.recurrent ;
                undefinedDate = data.getExtras().get("tripFrequency")== TripPublishExtraFragment.FREQUENCY_TYPE.none ;
                // Missing extras come back as null, so absent days leave their flags null and
                // updateDate skips them.
                startDatetime = (Date) data.getExtras().get("startDate");

                oneHour = (Boolean) data.getExtras().get("oneHour");
                onMonday = (Boolean) data.getExtras().get("onMonday");
                monTime = (Date) data.getExtras().get("monTime");

                onTue = (Boolean) data.getExtras().get("onTue");
                tueTime = (Date) data.getExtras().get("tueTime");

                onWed = (Boolean) data.getExtras().get("onWed");
                wedTime = (Date) data.getExtras().get("wedTime");

                onThu = (Boolean) data.getExtras().get("onThu");
                thuTime = (Date) data.getExtras().get("thuTime");

                onFri = (Boolean) data.getExtras().get("onFri");
                friTime = (Date) data.getExtras().get("friTime");

                onSat = (Boolean) data.getExtras().get("onSat");
                satTime = (Date) data.getExtras().get("satTime");

                onSun = (Boolean) data.getExtras().get("onSun");
                sunTime = (Date) data.getExtras().get("sunTime");

                // The summary is redrawn before the text fields, which only change when the
                // returned extras contain a value.
                updateDate();
                if(data.getExtras().get("seats") != null)
                    seats = (Integer)data.getExtras().get("seats") ;
                if(data.getExtras().get("contribution") != null)
                    contribution = (Integer)data.getExtras().get("contribution") ;
                if(data.getExtras().get("comments") != null)
                    comments = (String)data.getExtras().get("comments") ;

                comments_et.setText(comments);
                seats_et.setText(seats + "");
                contribution_et.setText(contribution + "");

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(TAG, "onActivityResult PICK_DATE_REQUEST RESULT_CANCELED");
            }
        }

    } // Ends onActivityResult()

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Takes a View so it can serve as a click handler. isRecurrent is unboxed here, so it must
     * already be set by loadData or onActivityResult. The fields are saved again so any edit typed
     * since the schedule screen reaches the request.
     */
    public void onSaveChangesPressed(View v) {

        TripPublishExtraFragment.FREQUENCY_TYPE frequency;
        if(isRecurrent){
            frequency = TripPublishExtraFragment.FREQUENCY_TYPE.recurrent;
        }else{
            frequency = TripPublishExtraFragment.FREQUENCY_TYPE.nonrecurrent;
        }
        saveDataToInternalValues();
        TripEditSpiceRequest request = new TripEditSpiceRequest(tripId,originalTripId, frequency,
                contribution,seats,comments,startDatetime, oneHour,onMonday,monTime, onTue,tueTime,
                onWed,wedTime,onThu,thuTime, onFri,friTime, onSat,satTime, onSun,sunTime, onlyWomen,
                !privacySetToFree);
        final Activity activity = this;
       request.executeRequest(new BaseAPICallback<ADTrip>() {
           @Override
           public void onFailure(Call<ADTrip> call, Throwable t) {
               super.onFailure(call, t);
                Toast.makeText(TripEditionActivity.this, getResources().getText(R.string.trip_edition_fail),Toast.LENGTH_SHORT).show();
           }

           @Override
           public void onResponse(Call<ADTrip> call, Response<ADTrip> response) {
               super.onResponse(call, response);

               // UI is touched only while the activity is still alive; isDestroyed exists from API
               // 17, so older versions rely on the isFinishing check alone.
               if (getSelf() != null && !getSelf().isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getSelf().isDestroyed())) {

                   // The callback's own response check decides between the success and failure
                   // toasts; on success the screen closes as if back were pressed.
                   if(isResoponseOK()){
                       Toast.makeText(TripEditionActivity.this, getResources().getText(R.string.trip_edition_success),Toast.LENGTH_SHORT).show();
                       activity.onBackPressed();

                   }else{
                       Toast.makeText(TripEditionActivity.this, getResources().getText(R.string.trip_edition_fail),Toast.LENGTH_SHORT).show();
                   }
               }

           }
       });

    }

    /**
     * Finds the trip by originalTripId and its current instance by current_instance_id, shapes the
     * form for the transport, and then fills the schedule and fields. It finishes by setting the
     * toggles from the trip.
     */
    public void loadData() {

            ADTrip trip = getRealm().where(ADTrip.class).equalTo("original_id", originalTripId).findFirst();

            if(trip != null)  {
                ADTripInstance tripInstance = getRealm().where(ADTripInstance.class)
                        .equalTo("original_id", trip.getCurrent_instance_id()).findFirst();

                //Dar la forma correspondiente al trayecto, escondiendo o mostrando controles correspondientes
                String tripTransportString = trip.getTransport();
                // Only this transport resource shows the seats and contribution rows; every other
                // transport hides both. The theme check below can still hide contribution.
                if("/api/v1/resources/transport/1/".equals(tripTransportString)){
                    seats_layout.setVisibility(View.VISIBLE);
                    contribution_layout.setVisibility(View.VISIBLE);
                }else{
                    seats_layout.setVisibility(View.GONE);
                    contribution_layout.setVisibility(View.GONE);
                }
                BaseActivity createTripActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();
                if (createTripActivity != null) {
                    Resources.Theme theme = createTripActivity.getTheme();
                    TypedValue contributions = new TypedValue();
                    theme.resolveAttribute(R.attr.contributions, contributions, true);
                    if (contributions != null && !"true".equals(contributions.coerceToString())) {
                        contribution_layout.setVisibility(View.GONE);
                    }
                }

                // Skipped once the schedule screen has returned values, so a reload keeps the
                // user's choice.
                if(isRecurrent == null && undefinedDate == null) {
                    // Recurrencia
                    isRecurrent = trip.isRecurrent() ;

                    // USA trip INFO
                    undefinedDate = Utils.isBasic(trip)
                            && (trip.getStart_datetime() == null || trip.getStart_datetime().getTime() == 0);

                    if(trip.getStart_datetime() != null)
                        startDatetime =  new Date(trip.getStart_datetime().getTime());

                    // USA trip instance INFO
                    if(tripInstance != null && !isRecurrent && !undefinedDate){

                        if (tripInstance.getStart_datetime() == null || tripInstance.getStart_datetime().getTime() == 0) {
                            undefinedDate = true;
                        } else {
                            startDatetime = new Date(tripInstance.getStart_datetime().getTime());
                        }

                    }

                    // One shared time applies only to a recurring trip with a defined date whose
                    // times do not differ by day, according to Utils.isRecurrentDiffTimeByDay.
                    oneHour = !Utils.isRecurrentDiffTimeByDay(trip) && isRecurrent && !undefinedDate;


                    // Each weekday is matched by its lowercase English name in the trip dates;
                    // days that are absent keep null flags and times.
                    if(trip.getTrip_dates().where().equalTo("day","monday").findFirst() != null){
                        onMonday = true;
                        monTime = trip.getTrip_dates().where().equalTo("day","monday").findFirst().getTime();
                    }
                    if(trip.getTrip_dates().where().equalTo("day","tuesday").findFirst() != null){
                        onTue = true;
                        tueTime = trip.getTrip_dates().where().equalTo("day","tuesday").findFirst().getTime();
                    }
                    if(trip.getTrip_dates().where().equalTo("day","wednesday").findFirst() != null){
                        onWed = true;
                        wedTime = trip.getTrip_dates().where().equalTo("day","wednesday").findFirst().getTime();
                    }
                    if(trip.getTrip_dates().where().equalTo("day","thursday").findFirst() != null){
                        onThu = true;
                        thuTime = trip.getTrip_dates().where().equalTo("day","thursday").findFirst().getTime();
                    }
                    if(trip.getTrip_dates().where().equalTo("day","friday").findFirst() != null){
                        onFri = true;
                        friTime = trip.getTrip_dates().where().equalTo("day","friday").findFirst().getTime();
                    }
                    if(trip.getTrip_dates().where().equalTo("day","saturday").findFirst() != null){
                        onSat = true;
                        satTime = trip.getTrip_dates().where().equalTo("day","saturday").findFirst().getTime();
                    }
                    if(trip.getTrip_dates().where().equalTo("day","sunday").findFirst() != null){
                        onSun = true;
                        sunTime = trip.getTrip_dates().where().equalTo("day","sunday").findFirst().getTime();
                    }

                    // Missing seat or contribution counts show as 0 in the form.
                    seats = trip.getNum_seats()!= null ? trip.getNum_seats().intValue() : 0;
                    contribution = trip.getContribution()!=null ? trip.getContribution().intValue() : 0;
                    comments =trip.getComments();
                }
                updateDate();

                comments_et.setText(comments);
                seats_et.setText(seats + "");
                contribution_et.setText(contribution + "");

                onlyWomanButton.setState( trip.isOnlyWomen() ? MultiStateButton.ButtonState.ON : MultiStateButton.ButtonState.OFF);


                // A private trip shows the closed lock, so privacySetToFree becomes false.
                changePrivacyStatusTo( trip.isPrivateTrip() ? false : true);

            }else{
                // With no stored trip, the form keeps its defaults and the schedule fields stay
                // null.
                Log.d(TAG, "No data: data == null || !data.moveToFirst()");

            }


        }

} // Ends class
