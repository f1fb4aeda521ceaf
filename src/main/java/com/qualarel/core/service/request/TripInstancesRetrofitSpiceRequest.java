/*
 * Fetches the instance list of one trip and registers itself with the callback as its special
 * tasks, so the callback can run preExecution and postExecution with a Realm. preExecution does
 * nothing. postExecution empties the stored trip's instance list when the trip has no current
 * instance id, then writes the trip back.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

public class TripInstancesRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance.InstanceList, Adedo> implements BaseAPICallback.SpecialTasks {

    /**
     * trip id
     */
    private final String original_id;

    public TripInstancesRetrofitSpiceRequest(final String original_id) {
        super(Adedo.class);

        this.original_id = original_id;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTripInstance.InstanceList> callback) {
        // The hooks are registered before the call is enqueued, so they are in place when the
        // response arrives.
        callback.includeSpecialTasks(this);

        getService().tripInstances(original_id).enqueue(callback);
    }

    @Override
    public void preExecution(Realm realm) {

    }

    @Override
    public void postExecution(Realm realm) {
        // get the trip related to this instances
        ADTrip trip = realm.where(ADTrip.class).equalTo("original_id", this.original_id).findFirst();

        /**
         * if trip doesn't have a current instance id, clear its instances
         */
        if(trip != null && (trip.getCurrent_instance_id() == null || trip.getCurrent_instance_id().isEmpty())) {
            // An instance id that is null or "" clears the list; an id such as "abc" leaves the
            // instances in place.
            trip.getTripInstances().clear();
        }
        // update instance on trip
        if (trip != null) {
            // The trip is written back only when it is stored locally; an unknown trip id makes
            // this method do nothing.
            realm.copyToRealmOrUpdate(trip);
        }
    }
}
