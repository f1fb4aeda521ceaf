/*
 * Sends a cancel request for the trip instance with the stored id and hands the outcome of the
 * single asynchronous call straight to the caller's callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class TripInstanceCancelRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {

    private String id;

    public TripInstanceCancelRetrofitSpiceRequest(String id) {
        super(Adedo.class);
        this.id = id;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTripInstance> callback) {
        // The id is passed to the service exactly as given to the constructor.
        final Call<ADTripInstance> tiCall = getService().tripInstanceCancel(id);
        tiCall.enqueue(callback);
    }
}
