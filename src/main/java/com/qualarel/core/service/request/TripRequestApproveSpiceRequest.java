/*
 * Approves a user's request to join a trip by sending a TripRequest that holds the user's resource
 * path, then fetches the trip again. The caller's callback gets the approve call and response only
 * after that fetch returns, whether it succeeds or fails. An unsuccessful approve response is
 * forwarded directly, and the trip is not fetched.
 */
package com.qualarel.core.service.request;

import android.content.Context;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit spice for approving a user request.
 */
public class TripRequestApproveSpiceRequest extends BaseAPIRequest<ADUser, Adedo> {

    /**
     * context
     */
    private Context mContext;
    
    /**
     * trip id
     */
    private final String original_id;

    /**
     * userID trying to board the trip
     */
    private final String original_userId;

    public TripRequestApproveSpiceRequest(Context context, String original_id, String original_userId) {
        super(Adedo.class);

        this.mContext = context;
        this.original_id = original_id;
        this.original_userId = original_userId;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADUser> callback) {

        Adedo.TripRequest tr = new Adedo.TripRequest();
        // The user is sent as a resource path; for a user id of 42 the value is
        // "/api/v1/resources/user/42/".
        tr.setUser("/api/v1/resources/user/"+this.original_userId+"/");
        final Call<ADUser> call = getService().tripRequestApprove(this.original_id, tr);

        call.enqueue(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                super.onResponse(call, response);
                // The trip is fetched again only for a successful approve response with a body.
                if (isResoponseOK() && response.body() != null) {
                    // The qualified this is needed to reach the outer field from inside the
                    // anonymous callback.
                    getService().getTrip(TripRequestApproveSpiceRequest.this.original_id).enqueue(new BaseAPICallback<ADTrip>() {

                        @Override
                        public void onResponse(Call<ADTrip> call2, Response<ADTrip> response2) {
                            super.onResponse(call2, response2);

                            // The call and response here are the outer approve ones, captured from
                            // the enclosing onResponse; the fetched ADTrip response is dropped.
                            callback.onResponse(call, response);
                        }

                        @Override
                        public void onFailure(Call<ADTrip> call2, Throwable t2) {
                            super.onFailure(call2, t2);

                            // A failed trip fetch is reported as a failure of the approve call,
                            // with the fetch's throwable, even though the approve itself
                            // succeeded.
                            callback.onFailure(call, t2);
                        }
                    });
                } else {
                    // An unsuccessful approve is passed on as a plain response, not as a failure.
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<ADUser> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure of the approve call goes to the caller with the original
                // throwable.
                callback.onFailure(call, t);
            }
        });
    }
}
