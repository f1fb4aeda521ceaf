/*
 * Sends an unfollow call that removes userId from the trip keyed by original_id, then forwards the
 * result to the caller's callback. When the response is OK, it also starts a getTrip call on the
 * same trip, whose handler only passes the result to the default BaseAPICallback and gives it to
 * no one. Failures are forwarded to the caller unchanged.
 */
package com.qualarel.core.service.request;

import android.content.Context;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;
import retrofit2.Response;

public class TripFollowerRemoveSpiceRequest extends BaseAPIRequest<ADUser, Adedo> {

    private final String userId;
    private final Context mContext;
    private final String original_id;

    public TripFollowerRemoveSpiceRequest(Context context, String original_id, String userId) {
        super(Adedo.class);
        this.userId = userId;
        mContext = context;
        this.original_id = original_id;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADUser> callback) {
        getService()
                .unfollow(original_id, userId).enqueue(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                super.onResponse(call, response);

                // The getTrip call is enqueued, not awaited, so the caller is answered without
                // waiting for it.
                if(isResoponseOK()) {
                    TripFollowerRemoveSpiceRequest.this.getService()
                            .getTrip(TripFollowerRemoveSpiceRequest.this.original_id)
                            .enqueue(new BaseAPICallback<>());
                }

                // The caller gets the unfollow response whether or not it was OK.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ADUser> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(call, t);
            }
        });
    }

}
