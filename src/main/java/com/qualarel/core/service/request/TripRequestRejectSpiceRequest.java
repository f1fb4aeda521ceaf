/*
 * Rejects a user's request on a trip. On success it starts a trip fetch that is not waited for and
 * at once forwards the reject response to the caller. Any other outcome reaches the caller as a
 * failure: an unsuccessful response gets an empty Throwable, and a network error keeps its own
 * throwable.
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
 * Spice Request for rejecting a trip request from a user.
 */
public class TripRequestRejectSpiceRequest extends BaseAPIRequest<ADUser, Adedo> {

    /**
     * Trip original id
     */
    private final String id;

    private final Context mContext;

    private final String userOriginalId;

    public TripRequestRejectSpiceRequest(Context context, String id, String userOriginalId ) {
        super(Adedo.class);

        this.id = id;
        mContext = context;
        this.userOriginalId = userOriginalId;
    }
    
    @Override
    public void executeRequest(final BaseAPICallback<ADUser> callback) {

        // Both calls are built up front from the same trip id, but tripCall is enqueued only after
        // a successful reject.
        final Call<ADUser> userCall = getService().tripRequestReject(this.id, this.userOriginalId);
        final Call<ADTrip> tripCall = getService().getTrip(this.id);
        userCall.enqueue(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                super.onResponse(call, response);
                // A successful response with a null body takes the failure branch.
                if (isResoponseOK() && response.body() != null) {
                    // On success the caller's callback receives the reject response.
                    tripCall.enqueue(new BaseAPICallback<ADTrip>());
                    // The caller is called right after the fetch is enqueued, without waiting for
                    // it to finish.
                    callback.onResponse(call, response);
                } else {
                    // userCall is the same Call that was passed to this callback, so the caller
                    // sees the reject call as the one that failed.
                    callback.onFailure(userCall, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<ADUser> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure is forwarded with the original throwable.
                callback.onFailure(call, t);
            }
        });
    }
}
