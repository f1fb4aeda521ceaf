/*
 * Fetches one page of trips for an objective in the "from" or "to" direction and keeps the cached
 * per-direction ordering in step. executeRequest passes this object to the callback as its
 * SpecialTasks, picks the direction string and enqueues the call. preExecution, given a Realm,
 * clears the stored order column for the chosen direction, but only when the first page (offset 0)
 * is requested. postExecution hands the same Realm to CacheUtilities for cleanup of unused trips.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTrip.TripList;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.CacheUtilities;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;

public class ObjectiveFromToRequest extends BaseTripRequest<TripList, Adedo> implements BaseAPICallback.SpecialTasks {

  /**
   * Picks both the direction string sent and which order column preExecution clears; any value
   * other than OBJECTIVE_FROM, including null, counts as "to".
   */
  private OBJECTIVE_DIR mObjectiveDirection;
  private String mObjectiveId;
  private int mOffset;
  private int mLimit;

  public ObjectiveFromToRequest(final OBJECTIVE_DIR objectiveDir, final String objectiveId, final int offset, final int limit) {
    super(Adedo.class);

    mObjectiveDirection = objectiveDir;
    mObjectiveId = objectiveId;
    mOffset = offset;
    mLimit = limit;
  }

  @Override
  public void executeRequest(BaseAPICallback<TripList> callback) {
    // Starts at "to", so only OBJECTIVE_FROM switches it.
    String direction = "to";
    if (this.mObjectiveDirection == OBJECTIVE_DIR.OBJECTIVE_FROM) {
      direction = "from";
    }
    Call<TripList> tripsCall;
    callback.includeSpecialTasks(this);
    // The limit is passed before the offset here, the reverse of the constructor's order; the
    // three filters are inherited from BaseTripRequest.
    tripsCall = getService().objectiveSearchFromTo(mObjectiveId, direction, mLimit, mOffset, transportFilters, recurrentFilter, nonRecurrentFilter);
    tripsCall.enqueue(callback);
  }

  /**
   * Prepare for trip query
   */
  @Override
  public void preExecution(Realm realm) {
    if (OBJECTIVE_DIR.OBJECTIVE_FROM.equals(this.mObjectiveDirection)) {
      RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class)
        .isNotNull("objective_from_order")
        .findAll();
      // Only a first-page request resets the order, so a later page such as offset 10 adds to the
      // ordering the first page started.
      if ((previousOtherTrips.size() != 0) && (this.mOffset == 0)) {
        // Each null written takes the trip out of the isNotNull query's matches, so the loop runs
        // over a RealmChangeList filled from the results rather than over the results themselves.
        RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
        previousOtherTripsIterator.fillWithResults(previousOtherTrips);
        for (ADTrip tripToUpdate : previousOtherTripsIterator) {
          tripToUpdate.setObjective_from_order(null);
        }
      }

    } else {
      RealmResults<ADTrip> previousOtherTrips = realm.where(ADTrip.class)
        .isNotNull("objective_to_order")
        .findAll();
      if ((previousOtherTrips.size() != 0) && (this.mOffset == 0)) {
        RealmChangeList<ADTrip> previousOtherTripsIterator = new RealmChangeList<>();
        previousOtherTripsIterator.fillWithResults(previousOtherTrips);
        for (ADTrip tripToUpdate : previousOtherTripsIterator) {
          tripToUpdate.setObjective_to_order(null);
        }
      }
    }
  }

  @Override
  public void postExecution(Realm realm) {
    CacheUtilities.cleanUpUnusedTrips(realm);
  }

  public enum OBJECTIVE_DIR {
    OBJECTIVE_FROM, OBJECTIVE_TO
  }
}
