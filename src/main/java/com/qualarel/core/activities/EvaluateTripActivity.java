package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.adapters.ADTravelMatesListAdapter;
import com.qualarel.core.model.ADPendingFinishedTrip;
import com.qualarel.core.model.ADQualificationGrant;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.service.request.QualificationGrantListRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Rating screen shown after a trip ends: lists the travel mates of the stored pending finished
 * trip (extra "trip_id") so the user can give each a thumbs up or down with a comment
 * (AddCommentDialogFragment, opened from each row). The server is first asked which mates may
 * still be rated. Leaving the screen clears the pending record, so it is not offered again.
 */
public class EvaluateTripActivity extends BaseActivity {

    private static final String TAG = EvaluateTripActivity.class.getSimpleName();

    private String mTripId;
    private ADTravelMatesListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_trip);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.trips_evaluate_title);

        mTripId = getIntent().getStringExtra("trip_id");

        RecyclerView list = (RecyclerView) findViewById(R.id.trips_mates_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ADTravelMatesListAdapter(this, getRealm(), mTripId);
        list.setAdapter(mAdapter);

        Button done = (Button) findViewById(R.id.trips_evaluate_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadQualificationGrants();
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    /**
     * Asks whether each mate (but the user) can still be rated and what vote was already given;
     * the answer is copied onto the stored mates, which refreshes the list.
     */
    private void loadQualificationGrants() {
        ADPendingFinishedTrip pendingTrip = getRealm().where(ADPendingFinishedTrip.class).findFirst();
        if (pendingTrip == null || pendingTrip.getTravelMatesId() == null) {
            return;
        }
        String userId = Utils.getUserId(this);
        ArrayList<String> userIds = new ArrayList<>();
        for (RealmString mateId : pendingTrip.getTravelMatesId()) {
            if (!mateId.getString().equals(userId) && !userIds.contains(mateId.getString())) {
                userIds.add(mateId.getString());
            }
        }
        if (userIds.isEmpty()) {
            return;
        }
        mAdapter.setIsInProgress(true);
        QualificationGrantListRequest request = new QualificationGrantListRequest(userIds, getRealm());
        request.executeRequest(new QualificationGrantListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the pending record before the previous screen resumes, since TripDetailActivity opens
     * this screen again whenever one is stored.
     */
    @Override
    public void finish() {
        Realm realm = getRealm();
        ADPendingFinishedTrip pendingTrip = mTripId != null
                ? realm.where(ADPendingFinishedTrip.class).equalTo("id", mTripId).findFirst()
                : realm.where(ADPendingFinishedTrip.class).findFirst();
        if (pendingTrip != null) {
            realm.beginTransaction();
            pendingTrip.deleteFromRealm();
            realm.commitTransaction();
        }
        super.finish();
    }

    protected final class QualificationGrantListener
            extends BaseAPICallback<ADQualificationGrant.ADQualificationGrantList> {

        @Override
        public void onResponse(Call<ADQualificationGrant.ADQualificationGrantList> call,
                               Response<ADQualificationGrant.ADQualificationGrantList> response) {
            super.onResponse(call, response);
            mAdapter.setIsInProgress(false);
        }

        @Override
        public void onFailure(Call<ADQualificationGrant.ADQualificationGrantList> call, Throwable t) {
            super.onFailure(call, t);
            Log.d(TAG, "Qualification grants not received");
            mAdapter.setIsInProgress(false);
        }
    }
}
