/*
 * Requests one page of the current user's trips, ten per page from the given offset, using the
 * transport, recurrent and non-recurrent filters held by BaseTripRequest. The request registers
 * itself as the callback's special tasks. On the first page only, preExecution clears
 * own_list_order on every stored trip, so the own-list order comes only from the new response.
 * postExecution then runs the cache cleanup for unused trips.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.CacheUtilities;
import com.qualarel.core.utilities.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;

/**
 * Retrofit spce srequest for getting the list of trips from the api using retrofit library
 */
public class TripMyTripsListRetrofitSpiceRequest extends BaseTripRequest<ADTrip.TripList, Adedo> implements BaseAPICallback.SpecialTasks {

    /**
     * Debug tag
     */
    private static final String TAG = TripMyTripsListRetrofitSpiceRequest.class.getSimpleName();

    /**
     * The page ofset for the request
     */
    private int offset = 0;

    public TripMyTripsListRetrofitSpiceRequest(int offset) {
        super(Adedo.class);

        this.offset = offset;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTrip.TripList> callback) {
        callback.includeSpecialTasks(this);
        // The user id is read from the application context and passed as both of the first two
        // myTrips arguments.
        String userID = Utils.getUserId(AdedoApplication.getInstance().getBaseContext());
        // The page size is fixed at 10, so an offset of 20 asks for the third page.
        Call<ADTrip.TripList> callList = getService().myTrips(userID, userID, 10, offset, this.transportFilters, this.recurrentFilter, this.nonRecurrentFilter);
        callList.enqueue(callback);
    }

    @Override
    public void preExecution(Realm realm) {

            // Only the first page resets the ordering; later offsets keep the orders already
            // stored from earlier pages.
            if (offset == 0) {

                // update for other trips
                RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class).isNotNull("own_list_order").findAll();

                if (previousOtherTrips.size() != 0) {
                    // The results are copied into a RealmChangeList before being changed, because
                    // each setOwn_list_order(null) removes that trip from the isNotNull query that
                    // produced previousOtherTrips.
                    RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
                    previousOtherTripsIterator.fillWithResults(previousOtherTrips);
                    for (ADTrip trip : previousOtherTripsIterator) {
                        trip.setOwn_list_order(null);
                    }
                }
            }
    }

    @Override
    public void postExecution(Realm realm) {
        // The cleanup runs after the new page has been handled, so trips whose order was cleared
        // above and not restored can be found as unused.
        CacheUtilities.cleanUpUnusedTrips(realm);
    }
}
