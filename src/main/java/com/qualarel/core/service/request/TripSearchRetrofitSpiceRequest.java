/*
 * Searches trips between a start and an end coordinate one page at a time, optionally limited to
 * an event, and keeps the local Realm ordering of cached trips in step. executeRequest registers
 * this object with the callback as its special tasks. It then enqueues either the event search or
 * the plain search, passing the filters inherited from BaseTripRequest. Before a first page is
 * stored, preExecution clears the relevant order field on cached trips. postExecution then has
 * CacheUtilities clean up unused trips.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.CacheUtilities;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;

public class TripSearchRetrofitSpiceRequest extends BaseTripRequest<ADTrip.TripList, Adedo> implements BaseAPICallback.SpecialTasks {
    private static final String TAG = TripSearchRetrofitSpiceRequest.class.getSimpleName();
    private final double fromLatitude;
    private final double fromLongitude;
    private final double toLatitude;
    private final double toLongitude;
    private boolean nextPage;
    /**
     * Page size passed as the limit on every search call; nothing in this class changes it, so
     * each page asks for 10 trips.
     */
    private int limit = 10;
    private int offset = 0;
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Compared against EVENT_FROM and EVENT_TO in preExecution to decide which event order column
     * to reset.
     */
    private EventFromToRequest.EVENT_DIR eventDir;

    public TripSearchRetrofitSpiceRequest(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude, int offset) {
        super(Adedo.class);
        this.fromLatitude = fromLatitude;
        this.fromLongitude = fromLongitude;
        this.toLatitude = toLatitude;
        this.toLongitude = toLongitude;
        this.offset = offset;
    }

    /**
     * Executes a search request.
     *
     * @param callback
     */
    @Override
    public void executeRequest(final BaseAPICallback<ADTrip.TripList> callback) {
        // Registers this object's preExecution and postExecution with the callback before the call
        // is enqueued, so they are attached before any response can arrive.
        callback.includeSpecialTasks(this);
        Call<ADTrip.TripList> call;
        // A non-null eventId selects the event-scoped endpoint. It takes the same coordinates,
        // paging and filters plus the event id.
        if (eventId != null) {
            call = getService().getSearchTripsWithEvent(fromLatitude, fromLongitude, toLatitude, toLongitude, limit, offset, eventId, transportFilters, recurrentFilter, nonRecurrentFilter);
        } else {
            call = getService().getSearchTrips(fromLatitude, fromLongitude, toLatitude, toLongitude, limit, offset, transportFilters, recurrentFilter, nonRecurrentFilter);
        }
        call.enqueue(callback);

    }


    /**
     * On the first page (offset 0), clears the previous search or event order
     * of the cached trips.
     */
    @Override
    public void preExecution(Realm realm) {
        // Orders are reset only for a first page (offset 0), so later pages add to the ordering
        // built by earlier ones instead of wiping it. With no event id, search_order is cleared.
        // With an event id, eventDir picks event_from_order or event_to_order; if it matches
        // neither, nothing is cleared.
        if (offset == 0 && eventId == null) {
            RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNotNull("search_order").findAll();
            if (previousOtherTrips.size() != 0) {
                // The trips are copied into a RealmChangeList and iterated from there. Nulling the
                // field changes which trips match the isNotNull query behind the live results.
                RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
                previousOtherTripsIterator.fillWithResults(previousOtherTrips);
                for (ADTrip tripToUpdate : previousOtherTripsIterator) {
                    tripToUpdate.setSearch_order(null);
                }
            }
        } else if (offset == 0 && EventFromToRequest.EVENT_DIR.EVENT_FROM.equals(eventDir)) {
            RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNotNull("event_from_order").findAll();
            if (previousOtherTrips.size() != 0) {
                RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
                previousOtherTripsIterator.fillWithResults(previousOtherTrips);
                for (ADTrip tripToUpdate : previousOtherTripsIterator) {
                    tripToUpdate.setEvent_from_order(null);
                }
            }

        } else if (offset == 0 && EventFromToRequest.EVENT_DIR.EVENT_TO.equals(eventDir)) {
            RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNotNull("event_to_order").findAll();
            if (previousOtherTrips.size() != 0) {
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
        // Runs after the response is handled; CacheUtilities.cleanUpUnusedTrips works on the same
        // Realm instance.
        CacheUtilities.cleanUpUnusedTrips(realm);
    }
}
