/*
 * Boards the trip instance with the given id and then fetches that instance, reporting only the
 * fetch to the caller. Both calls are built up front, but the fetch is enqueued only after the
 * board call returns a successful response with a body. Otherwise the caller's onFailure receives
 * the not-yet-run fetch call.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceBoardRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {

    private final static String TAG = TripInstanceBoardRetrofitSpiceRequest.class.getSimpleName();


    // fields
    private String id;

    public TripInstanceBoardRetrofitSpiceRequest(String id) {
        super(Adedo.class);
        this.id = id;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADTripInstance> callback) {
        final Call<ADUser> callU = getService().board(id);
        final Call<ADTripInstance> callTi = getService().getTripInstance(id);
        callU.enqueue(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                super.onResponse(call, response);
                // An unsuccessful or empty board response is reported as a failure with a
                // message-less Throwable, and no fetch is made.
                if (response.isSuccessful() && response.body() != null) {
                    callTi.enqueue(callback);
                } else {
                    callback.onFailure(callTi, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<ADUser> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(callTi, t);
            }
        });
    }

}
