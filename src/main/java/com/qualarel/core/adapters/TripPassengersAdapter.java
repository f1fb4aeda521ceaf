/*
 * Lists the passengers of one trip instance. Here mTripId holds an instance's original_id, not a
 * trip's. loadData reads that instance's passenger strings. Binding goes from the instance to its
 * parent trip and shows the NO button when the current user owns that trip.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.view.View;

import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.RealmString;

import io.realm.Realm;
import io.realm.RealmResults;

public class TripPassengersAdapter extends TripRequestsAdapter {

    public TripPassengersAdapter(Realm realm, Context context, String tripId) {
        super(realm, context, tripId);
    }

    @Override
    public void onBindViewHolder(final TripRequestContainer viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Two lookups are needed: the instance by mTripId, then its parent trip by
        // trip_original_id. If either is missing, the row stays as the superclass bound it.
        ADTripInstance tripInstance = mRealm.where(ADTripInstance.class).equalTo("original_id", mTripId).findFirst();
        if (tripInstance != null) {
            ADTrip trip = mRealm.where(ADTrip.class).equalTo("original_id", tripInstance.getTrip_original_id()).findFirst();
            if (trip != null && trip.getRelationship() != null && !trip.getRelationship().isEmpty())
                if (trip.getRelationship().equals("owner")) {
                    viewHolder.noBtn.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    protected RealmResults<RealmString> loadData(Realm realm) {
        ADTripInstance tripInstance = realm.where(ADTripInstance.class).equalTo("original_id", mTripId).findFirst();
        return tripInstance.getPassengers().where().findAll();
    }
}
