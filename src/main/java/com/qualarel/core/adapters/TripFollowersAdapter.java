/*
 * Lists the followers of one trip. loadData reads the follower strings of the trip whose
 * original_id is mTripId. Each bound row keeps the superclass binding and also shows its NO button
 * when the current user owns the trip.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.view.View;

import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.RealmString;

import io.realm.Realm;
import io.realm.RealmResults;

public class TripFollowersAdapter extends TripRequestsAdapter {

    public TripFollowersAdapter(Realm realm, Context context, String tripId) {
        super(realm, context, tripId);
    }

    @Override
    public void onBindViewHolder(final TripRequestContainer viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ADTrip trip = mRealm.where(ADTrip.class).equalTo("original_id", mTripId).findFirst();
        // Relationship must be non-null and non-empty before it is compared with "owner"; any
        // other value leaves noBtn as the superclass left it.
        if (trip.getRelationship() != null && !trip.getRelationship().isEmpty())
            if (trip.getRelationship().equals("owner")) {
                viewHolder.noBtn.setVisibility(View.VISIBLE);
            }
    }

    @Override
    protected RealmResults<RealmString> loadData(Realm realm) {
        ADTrip trip = realm.where(ADTrip.class).equalTo("original_id", mTripId).findFirst();
        return trip.getFollowers().where().findAll();
    }
}
