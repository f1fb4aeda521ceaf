/*
 * Unboards from a trip instance and, only after the unboard call returns a successful body,
 * fetches that instance again and gives the caller the fetched ADTripInstance. Both calls are
 * built up front from the same id. The fetch call ti is also the Call reported on every failure,
 * so the caller never sees the unboard Call.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceUnBoardRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {

    private final static String TAG = TripInstanceUnBoardRetrofitSpiceRequest.class.getSimpleName();

    /**
     * trip id
     */
    private String id;

    public TripInstanceUnBoardRetrofitSpiceRequest(String id) {
        super(Adedo.class);

        this.id = id;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADTripInstance> callback) {

        final Call<ADUser> callU = getService().unboard(id);
        final Call<ADTripInstance> ti = getService().getTripInstance(id);
        callU.enqueue(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                super.onResponse(call, response);

                // isResoponseOK is read after super.onResponse has run on this callback. A
                // successful response with a null body is still treated as a failure.
                if (isResoponseOK() && response.body() != null) {
                    // The caller's callback receives the refreshed instance, not the ADUser
                    // returned by unboard.
                    ti.enqueue(callback);
                } else {
                    // ti is reported as failed with an empty Throwable even though it was never
                    // enqueued.
                    callback.onFailure(ti, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<ADUser> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(ti, t);
            }
        });

    }
}
