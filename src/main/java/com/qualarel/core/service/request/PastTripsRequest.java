/*
 * Fetches past trips with no parameters and registers itself as the callback's SpecialTasks before
 * enqueuing. Its Realm hooks are minimal: preExecution does nothing, and postExecution passes the
 * Realm to CacheUtilities for cleanup of unused trips.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip.TripList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.CacheUtilities;

import io.realm.Realm;

public class PastTripsRequest  extends BaseTripRequest<TripList, Adedo> implements BaseAPICallback.SpecialTasks {

  private static final String TAG = PastTripsRequest.class.getSimpleName();

  public PastTripsRequest() {
    super(Adedo.class);
  }


  @Override
  public void executeRequest(BaseAPICallback<TripList> callback) {
    callback.includeSpecialTasks(this);
    getService().myPastTrips().enqueue(callback);
  }


  /**
   * Nothing is cleared beforehand, unlike the paged trip requests, which reset a list order on
   * their first page.
   */
  @Override
  public void preExecution(Realm realm) {
  }

  @Override
  public void postExecution(Realm realm) {
    CacheUtilities.cleanUpUnusedTrips(realm);
  }
}
