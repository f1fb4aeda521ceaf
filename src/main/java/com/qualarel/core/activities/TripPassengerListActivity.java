package com.qualarel.core.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.TripPassengerListFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstancesRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripRetrofitSpiceRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the passenger list for one trip instance. It is opened either from a VIEW link or from an
 * explicit intent with ARG_TRIP_INSTANCE_ID, ARG_TRIP_ID, ORIGINAL_INSTANCE_ID and ORIGINAL_ID extras.
 */
public class TripPassengerListActivity extends BaseActivity {

    public static final String ARG_TRIP_INSTANCE_ID = "param1";
    public static final String ARG_TRIP_ID = "param2";
    public static final String ORIGINAL_INSTANCE_ID = "original_instance_id";
    public static final String ORIGINAL_ID = "original_id";
    private final String TAG = TripPassengerListActivity.class.getSimpleName();
    protected long tripInstanceId;
    protected long tripId;
    protected String originalId = "";
    protected String originalInstanceId = "";



    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so these two calls must stay
        // in this order.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_generic_adedo);


        final  Bundle args= new Bundle();

        final Bundle extras = getIntent() .getExtras();

        // For a VIEW link, the last path segment becomes tripInstanceId, so ".../42" gives 42.
        // Integer.parseInt throws on a non-numeric segment. On this path originalInstanceId keeps
        // its "" default.
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            List<String> params = data.getPathSegments();
            tripInstanceId = Integer.parseInt(params.get(params.size()-1));
        }
        else {
            tripInstanceId = extras.getLong(ARG_TRIP_INSTANCE_ID);
            originalInstanceId = extras.getString(ORIGINAL_INSTANCE_ID);
        }

        // These two extras are read on both paths. A VIEW link without extras keeps their
        // defaults.
        if (extras != null) {
            tripId = extras.getLong(ARG_TRIP_ID);
            originalId = extras.getString(ORIGINAL_ID);
        }

        boolean callRequest = false;

        //Load trip information if not available
        ADTripInstance triInstance = getRealm().where(ADTripInstance.class).equalTo("original_id",originalInstanceId).findFirst();

        // The fragment is added at once only when both the instance and its parent trip are
        // already in Realm. Otherwise both are fetched first.
        if (triInstance == null)
            callRequest = true;
        else {
            ADTrip tripForInstance = getRealm().where(ADTrip.class).equalTo("original_id",triInstance.getTrip_original_id()).findFirst();
            if (tripForInstance == null)
                callRequest = true;
        }


        //Load trip information if not available
        if (callRequest) {
            // The trip is fetched before its instances, and the fragment is added only if both
            // responses are OK. If either fails, no fragment is added.
            TripRetrofitSpiceRequest tripRequest = new TripRetrofitSpiceRequest(originalId);
            tripRequest.executeRequest(new BaseAPICallback<ADTrip>() {
                @Override
                public void onResponse(Call<ADTrip> call, Response<ADTrip> response) {
                    super.onResponse(call, response);
                    if (isResoponseOK()) {

                        TripInstancesRetrofitSpiceRequest mTripInstancesRetrofitSpiceRequest =
                                new TripInstancesRetrofitSpiceRequest(originalId);
                        mTripInstancesRetrofitSpiceRequest.executeRequest(new BaseAPICallback<ADTripInstance.InstanceList>() {

                            @Override
                            public void onResponse(Call<ADTripInstance.InstanceList> call, Response<ADTripInstance.InstanceList> response) {
                                super.onResponse(call, response);
                                if (isResoponseOK()) {
                                    loadPassengerFragment();
                                }
                            }
                        });
                    }
                }
            });

        }
        else {
            loadPassengerFragment();
        }


        setUpToolbar();

    }

    @Override
    public String getActivityTag() {
        return TripPassengerListActivity.class.getSimpleName();
    }

    private void loadPassengerFragment(){
        // After a recreation the fragment manager has already restored the list.
        if (getSupportFragmentManager().findFragmentById(R.id.ui_container) != null) return;
        Log.d(TAG, "ARG_PARAM1 " + tripInstanceId);
        Log.d(TAG, "ARG_PARAM2 " + tripId);


        // Only tripInstanceId and originalInstanceId reach the fragment. tripId is kept for Up
        // navigation.
        TripPassengerListFragment f = TripPassengerListFragment.newInstance(tripInstanceId, originalInstanceId,false, false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.ui_container, f);
        // The fetch can answer after the screen has stopped and saved its state.
        ft.commitAllowingStateLoss();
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
                // Respond to the action bar's Up/Home button
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // The parent receives tripId as "trip_instance_id" plus originalId, so it can
                // reopen the same trip.
                upIntent.putExtra("trip_instance_id", tripId);
                upIntent.putExtra("original_id",originalId);
                NavUtils.navigateUpTo(this, upIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
