/*
 * Fetches one page of a user's trips, ten at a time, and keeps the cached list order in step. When
 * the requested user is the one Utils reports as the current user, the own-list order is used;
 * otherwise the other-list order is used. executeRequest registers this object with the callback
 * as its SpecialTasks before enqueuing. preExecution clears the matching order field on cached
 * trips only for the first page, and postExecution passes the Realm to CacheUtilities for cleanup.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTrip.TripList;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.CacheUtilities;
import com.qualarel.core.utilities.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

public class OtherTripMyTripsListRetrofitSpiceRequest extends BaseTripRequest<TripList, Adedo> implements BaseAPICallback.SpecialTasks {

  private static final String TAG = OtherTripMyTripsListRetrofitSpiceRequest.class.getSimpleName();
  private String userId = "";
  /**
   * The page size is fixed; no constructor sets it.
   */
  private int limit = 10;
  private int offset = 0;

  public OtherTripMyTripsListRetrofitSpiceRequest(String userId, int offset) {
    super(Adedo.class);
    this.userId = userId;
    this.offset = offset;
  }


  @Override
  public void executeRequest(BaseAPICallback<TripList> callback) {
    callback.includeSpecialTasks(this);

    // The same user id fills both of the first two parameters.
    getService().myTrips(this.userId, this.userId, limit, offset, transportFilters, recurrentFilter, nonRecurrentFilter).enqueue(callback);
  }

  /**
   * Prepare for trip query
   */
  @Override
  public void preExecution(Realm realm) {

    // Offset 0 means a fresh first page, so the old ordering is dropped; later pages keep it and
    // add to it.
    if (offset == 0) {

      RealmResults<ADTrip> previousOtherTrips;

      // Throws NullPointerException if the request was built with a null userId; the same
      // comparison is repeated for each trip in the loop below.
      if (this.userId.equals(Utils.getUserId(AdedoApplication.getInstance().getBaseContext()))) {
        previousOtherTrips = realm.where(ADTrip.class)
          .isNotNull("own_list_order")
          .findAll();
      } else {
        previousOtherTrips = realm.where(ADTrip.class)
          .isNotNull("other_list_order")
          .findAll();
      }

      if (previousOtherTrips.size() != 0) {
        // Setting the field to null drops the trip from the isNotNull query, so the trips are
        // iterated from a filled RealmChangeList instead.
        RealmChangeList<ADTrip> toCleanUpList = new RealmChangeList<>();

        toCleanUpList.fillWithResults(previousOtherTrips);

        for (ADTrip trip : toCleanUpList) {
          if (this.userId.equals(Utils.getUserId(AdedoApplication.getInstance().getBaseContext()))) {
            trip.setOwn_list_order(null);
          } else {
            trip.setOther_list_order(null);
          }
        }
      }
    }
  }

  @Override
  public void postExecution(Realm realm) {
    CacheUtilities.cleanUpUnusedTrips(realm);
  }
}
