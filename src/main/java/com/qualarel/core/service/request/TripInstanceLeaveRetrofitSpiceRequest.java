/*
 * Sends a leave request for the trip instance with the given id and hands the ADTripInstance
 * response straight to the caller's callback, with no local processing.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class TripInstanceLeaveRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {

    /**
     * trip id
     */
    private String id;

    public TripInstanceLeaveRetrofitSpiceRequest(String id) {
        super(Adedo.class);

        this.id = id;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTripInstance> callback) {

        // trip instance come
        final Call<ADTripInstance> callTi = getService().tripInstanceLeave(id);
        // The call is asynchronous, so the callback runs later and executeRequest returns at once.
        callTi.enqueue(callback);

    }
}
