/*
 * Prunes the Realm cache of trips that no list places anymore. A trip qualifies when all nine
 * list-order fields are null. It is deleted unless it is the trip that the OngoingTripsManager
 * singleton currently tracks as ongoing, matched by original id.
 */
package com.qualarel.core.service;

import com.qualarel.core.managers.OngoingTripsManager;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.RealmChangeList;

import io.realm.Realm;
import io.realm.RealmResults;

public class CacheUtilities {

    /**
     * Clean up not used trips from the realm cache
     */
    public static void cleanUpUnusedTrips(Realm realm) {
        RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNull("own_list_order").isNull("search_order")
                .isNull("event_from_order").isNull("event_to_order").isNull("explore_order")
                .isNull("other_list_order").isNull("objective_from_order").isNull("objective_to_order")
                .isNull("past_list_order").findAll();
        if (previousOtherTrips.size() != 0) {
            // The loop walks this change list, filled from the query results, rather than the live
            // RealmResults while it deletes.
            RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
            previousOtherTripsIterator.fillWithResults(previousOtherTrips);
            // delete from realm if the ongoing trip manager is not holding it
            OngoingTripsManager ongoingTripsManager = OngoingTripsManager.getInstance();
            for (ADTrip previousOtherTrip : previousOtherTripsIterator) {
                // Short-circuiting keeps getCurrentOngoingTripId from being called when no trip is
                // ongoing.
                if (!ongoingTripsManager.hasOngoingTrip() || !ongoingTripsManager.getCurrentOngoingTripId().equals(previousOtherTrip.getOriginal_id())) {
                    // Realm allows deletes only inside a write transaction, so the caller must
                    // already have one open on this realm.
                    previousOtherTrip.deleteFromRealm();
                }
            }
        }
    }
}
