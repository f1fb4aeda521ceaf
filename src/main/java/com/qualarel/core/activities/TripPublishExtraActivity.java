/*
 * Collects the extra settings for publishing a trip and hands them back to the calling screen as
 * an activity result. The embedded TripPublishExtraFragment reports each choice through the
 * Callback methods, which only log it and store it in a field. Nothing is sent until the OK button
 * is pressed. The click handler then copies every stored field into a result intent, joining the
 * chosen date and time into one value, and finishes. Seats, contribution and comments arrive as
 * intent extras and are passed straight back.
 */
package com.qualarel.core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.qualarel.core.fragments.TripPublishExtraFragment;

import java.sql.Date;
import java.sql.Time;

public class TripPublishExtraActivity  extends BaseActivity
        implements TripPublishExtraFragment.Callback{

    private static final String TAG = TripPublishExtraActivity.class.getSimpleName();
    /**
     * Starts as none, so a result sent before any frequency choice still carries a value.
     */
    public TripPublishExtraFragment.FREQUENCY_TYPE tripFrequency =
            TripPublishExtraFragment.FREQUENCY_TYPE.none;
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
    private Button mButton;
    /**
     * Null here means no seats value was received; the check before the seat extras are written
     * depends on it.
     */
    private Integer seats = null;
    private Integer contribution = null;
    private String comments = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // view
        setContentView(R.layout.activity_trip_publish_extra);

        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.ui_container);
        // The fragment is created only when none was restored. After a recreation the restored
        // fragment is kept and this whole block, including the extra reads, is skipped, so seats,
        // contribution and comments keep their initial values.
        if (fragment == null) {
            final Bundle args = new Bundle();

            final Bundle extras = getIntent().getExtras();
            if(extras != null){
                // Bundle.getInt returns 0 for a missing key, so once any extras exist, seats and
                // contribution hold a number and are not null.
                seats = extras.getInt("seats");
                contribution = extras.getInt("contribution");
                comments = extras.getString("comments");
            }

            fragment = new TripPublishExtraFragment();
            fragment.setArguments(args);
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.ui_container, fragment);
            ft.commit();
        }

        mButton = (Button) findViewById(R.id.ok_btn);

        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent returnIntent = new Intent();
                // The enum and the Boolean and Time fields go in through the Serializable overload
                // of putExtra, so a choice the user never made travels as null rather than false.
                returnIntent.putExtra("tripFrequency", tripFrequency);

                // With a date chosen, its day is combined with startTime's hour and minute, and
                // the seconds are zeroed: a date plus a time of 08:30 gives that day at 08:30:00.
                // The deprecated setters work in the default local time zone.
                if (startDate != null) {
                    java.util.Date fullStartDate = new java.util.Date(startDate.getTime());
                    fullStartDate.setHours(startTime.getHours());
                    fullStartDate.setMinutes(startTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    returnIntent.putExtra("startDate", fullStartDate);
                } else {
                    // Without a date, the startDate key holds startTime alone, which may itself be
                    // null.
                    returnIntent.putExtra("startDate", startTime);
                }

                returnIntent.putExtra("oneHour", oneHour);
                returnIntent.putExtra("onMonday", onMonday);
                returnIntent.putExtra("monTime", monTime);
                returnIntent.putExtra("onTue", onTue);
                returnIntent.putExtra("tueTime", tueTime);
                returnIntent.putExtra("onWed", onWed);
                returnIntent.putExtra("wedTime", wedTime);
                returnIntent.putExtra("onThu", onThu);
                returnIntent.putExtra("thuTime", thuTime);
                returnIntent.putExtra("onFri", onFri);
                returnIntent.putExtra("friTime", friTime);
                returnIntent.putExtra("onSat", onSat);
                returnIntent.putExtra("satTime", satTime);
                returnIntent.putExtra("onSun", onSun);
                returnIntent.putExtra("sunTime", sunTime);
                // The three trip extras are returned together, and only when at least one was
                // received; both numbers null with comments empty leaves them all out.
                if(seats != null || contribution != null || !comments.equals("")){
                    returnIntent.putExtra("seats", seats);
                    returnIntent.putExtra("contribution", contribution);
                    returnIntent.putExtra("comments", comments);
                }
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        setUpToolbar();
    }

    @Override
    public String getActivityTag() {
        return TripPublishExtraActivity.class.getSimpleName();
    }

    private void setUpToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionProgressBarPresence(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going back this way finishes without calling setResult, so the caller gets
                // RESULT_CANCELED and every stored choice is dropped.
                super.onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Each callback below keeps only the latest value the fragment reports; each weekday pair
     * holds whether that day is selected and its time.
     */
    @Override
    public void onFrequencySelected(TripPublishExtraFragment.FREQUENCY_TYPE t) {
        Log.d(TAG, "onFrequencySelected " + t);
        tripFrequency = t;
    }

    @Override
    public void onDateSet(Date d) {
        Log.d(TAG, "onDateSet " + d);
        startDate = d;
    }

    @Override
    public void onTimeSet(Time t) {
        Log.d(TAG, "onTimeSet " + t);
        startTime = t;
    }

    @Override
    public void onOneHourSelected(Boolean b) {
        Log.d(TAG, "onOneHourSelected " + b);
        oneHour = b;
    }

    @Override
    public void onMonSelected(Boolean b) {
        Log.d(TAG, "onMonSelected " + b);
        onMonday = b;
    }

    @Override
    public void onMonTimeSet(Time t) {
        Log.d(TAG, "onMonTimeSet " + t);
        monTime = t;
    }

    @Override
    public void onTueSelected(Boolean b) {
        Log.d(TAG, "onTueSelected " + b);
        onTue = b;
    }

    @Override
    public void onTueTimeSet(Time t) {
        Log.d(TAG, "onTueTimeSet " + t);
        tueTime = t;
    }

    @Override
    public void onWedSelected(Boolean b) {
        Log.d(TAG, "onWebSelected " + b);
        onWed = b;
    }

    @Override
    public void onWedTimeSet(Time t) {
        Log.d(TAG, "onWebTimeSet " + t);
        wedTime = t;
    }

    @Override
    public void onThuSelected(Boolean b) {
        Log.d(TAG, "onThuSelected " + b);
        onThu = b;
    }

    @Override
    public void onThuTimeSet(Time t) {
        Log.d(TAG, "onThuTimeSet " + t);
        thuTime = t;
    }

    @Override
    public void onFriSelected(Boolean b) {
        Log.d(TAG, "onFriSelected " + b);
        onFri = b;
    }

    @Override
    public void onFriTimeSet(Time t) {
        Log.d(TAG, "onFriTimeSet " + t);
        friTime = t;
    }

    @Override
    public void onSatSelected(Boolean b) {
        Log.d(TAG, "onSatSelected " + b);
        onSat = b;
    }

    @Override
    public void onSatTimeSet(Time t) {
        Log.d(TAG, "onSatTimeSet " + t);
        satTime = t;
    }

    @Override
    public void onSunSelected(Boolean b) {
        Log.d(TAG, "onSunSelected " + b);
        onSun = b;
    }

    @Override
    public void onSunTimeSet(Time t) {
        Log.d(TAG, "onSunTimeSet " + t);
        sunTime = t;
    }
}
