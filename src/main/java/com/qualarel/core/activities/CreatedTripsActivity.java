package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.qualarel.core.fragments.CreatedTripsFragment;
import com.qualarel.core.fragments.PastTripsFragment;
import com.qualarel.mma_v3.R;

/**
 * A trip list under a toolbar: the trips a user created (CreatedTripsFragment, the user id in the
 * extra "param1", as the profile sends it), or, with the extra EXTRA_PAST_TRIPS set, the signed-in
 * user's past trips and reservations (PastTripsFragment, opened from the home menu).
 */
public class CreatedTripsActivity extends BaseActivity {

    private static final String TAG = CreatedTripsActivity.class.getSimpleName();

    public static final String EXTRA_USER_ID = "param1";
    public static final String EXTRA_PAST_TRIPS = "past_trips";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_adedo);

        boolean pastTrips = getIntent().getBooleanExtra(EXTRA_PAST_TRIPS, false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(pastTrips ? R.string.home_past_trips_title : R.string.home_created_trips_title);
        setActionProgressBarPresence(false);

        // After a recreation the fragment manager restores the list.
        if (savedInstanceState == null) {
            Fragment fragment = pastTrips
                    ? PastTripsFragment.newInstance()
                    : CreatedTripsFragment.newInstance(getIntent().getStringExtra(EXTRA_USER_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.ui_container, fragment).commit();
        }
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
