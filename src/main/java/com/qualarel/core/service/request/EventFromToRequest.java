/*
 * Fetches one page of trips that go to or come from an event, applying the trip filters held by
 * BaseTripRequest. The request registers itself with the callback as its SpecialTasks. On the
 * first page, its preExecution hook clears the stored order field for the chosen direction. After
 * the response, postExecution runs the shared trip cleanup in CacheUtilities.
 */
package com.qualarel.core.service.request;

import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.CacheUtilities;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;

public class EventFromToRequest extends BaseTripRequest<ADTrip.TripList, Adedo> implements BaseAPICallback.SpecialTasks {

    private static final String TAG = EventFromToRequest.class.getSimpleName();
    private EVENT_DIR eventDir;
    private String eventId;
    private int limit;
    private int offset;

    public EventFromToRequest(EVENT_DIR eventDir, String eventId, int offset, int limit) {
        super(Adedo.class);
        this.eventDir = eventDir;
        this.eventId = eventId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTrip.TripList> callback) {
        Log.d(TAG, "Executing event trips request");
        // Any value other than EVENT_FROM, including null, sends "to".
        String direction = "to";
        if (eventDir == EVENT_DIR.EVENT_FROM) {
            direction = "from";
        }
        // The service takes limit before offset, the reverse of the constructor's parameter order.
        // The filter fields come from BaseTripRequest.
        Call<ADTrip.TripList> tripsCall = getService().eventSearchFromTo(eventId,
                direction, limit, offset, transportFilters, recurrentFilter, nonRecurrentFilter);
        // Registered before enqueue, so the hooks are in place before any response arrives.
        callback.includeSpecialTasks(this);
        tripsCall.enqueue(callback);
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void preExecution(Realm realm) {
        // Calling equals on the constant keeps this null-safe, so a null eventDir falls into the
        // "to" branch.
        if (EVENT_DIR.EVENT_FROM.equals(this.eventDir)) {
            RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNotNull("event_from_order").findAll();
            // Order is cleared only for offset 0. Loading a later page keeps the order of trips
            // from earlier pages.
            if (previousOtherTrips.size() != 0 && offset == 0) {
                RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
                // The loop walks a copy, because clearing event_from_order removes trips from what
                // the isNotNull query matches.
                previousOtherTripsIterator.fillWithResults(previousOtherTrips);
                for (ADTrip tripToUpdate : previousOtherTripsIterator) {
                    tripToUpdate.setEvent_from_order(null);
                }
            }
        } else {
            RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNotNull("event_to_order").findAll();
            // Same first-page rule as the "from" branch, applied to event_to_order.
            if (previousOtherTrips.size() != 0 && offset == 0) {
                RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
                previousOtherTripsIterator.fillWithResults(previousOtherTrips);
                for (ADTrip tripToUpdate : previousOtherTripsIterator) {
                    tripToUpdate.setEvent_to_order(null);
                }
            }
        }
    }

    @Override
    public void postExecution(Realm realm) {
        // Runs after the response, once the previous order values have been cleared and the new
        // page stored.
        CacheUtilities.cleanUpUnusedTrips(realm);
    }

    public enum EVENT_DIR {
        EVENT_FROM, EVENT_TO;

    }

}
