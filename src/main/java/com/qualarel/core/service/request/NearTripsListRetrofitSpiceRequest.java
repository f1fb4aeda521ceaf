/*
 * Loads trips near a device location, 10 per page, using the trip filters held by BaseTripRequest.
 * The request registers its hooks with the callback. On the first page, preExecution clears
 * explore_order on stored trips. postExecution then runs the shared trip cleanup.
 */
package com.qualarel.core.service.request;

import android.location.Location;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.CacheUtilities;

import io.realm.Realm;
import io.realm.RealmResults;

public class NearTripsListRetrofitSpiceRequest extends BaseTripRequest<ADTrip.TripList, Adedo> implements BaseAPICallback.SpecialTasks {
    private final Location mLocation;
    private boolean nextPage;
    private int offset = 0;

    public NearTripsListRetrofitSpiceRequest(Location location, int offset) {
        super(Adedo.class);
        this.mLocation = location;
        this.offset = offset;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTrip.TripList> callback) {
        // The hooks are registered before the location check, so they are attached even when the
        // request fails at once.
        callback.includeSpecialTasks(this);
        if (mLocation != null) {
            // The page size is fixed at 10 here. Page 3, for example, needs offset 20 from the
            // caller.
            getService().getSearchNearbyTrips(mLocation.getLatitude(), mLocation.getLongitude(),
                    10, offset, transportFilters, recurrentFilter, nonRecurrentFilter).enqueue(callback);
        } else {
            // With no location, the callback gets a failure right away with a null Call and a
            // Throwable that has no message.
            callback.onFailure(null, new Throwable());
        }
    }

    @Override
    public void preExecution(Realm realm) {
        RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNotNull("explore_order").findAll();
        // Order is cleared only for offset 0, so later pages add to the explore list instead of
        // resetting it.
        if (previousOtherTrips.size() != 0 && offset == 0) {
            RealmChangeList<ADTrip> previousNearTripsIterator = new RealmChangeList<>();
            // The loop walks a copy, because clearing explore_order changes what the isNotNull
            // query matches.
            previousNearTripsIterator.fillWithResults(previousOtherTrips);
            for (ADTrip trip : previousNearTripsIterator) {
                trip.setExplore_order(null);
            }
        }
    }

    @Override
    public void postExecution(Realm realm) {
        CacheUtilities.cleanUpUnusedTrips(realm);
    }
}
