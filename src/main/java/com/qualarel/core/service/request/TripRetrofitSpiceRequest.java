/*
 * Fetches one trip by id through the Adedo service and passes the result straight to the caller's
 * callback, with no processing before or after.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;

/**
 * This is a Trip Retrofit Spice Request.
 */
public class TripRetrofitSpiceRequest extends BaseAPIRequest<ADTrip, Adedo> {
    private static String TAG = TripRetrofitSpiceRequest.class.getSimpleName();

    private String id;

    public TripRetrofitSpiceRequest(String id) {
        super(Adedo.class);
        this.id = id;

    }

    @Override
    public void executeRequest(BaseAPICallback<ADTrip> callback) {
        // The call is enqueued, so executeRequest returns at once and the callback runs later.
        getService()
                .getTrip(id)
                .enqueue(callback);

    }
}
