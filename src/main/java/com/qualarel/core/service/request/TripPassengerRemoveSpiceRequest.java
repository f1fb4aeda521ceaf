/*
 * Removes a passenger from a trip instance by calling unboard with both the instance id and the
 * user id. On success it also starts a fetch of the instance, using a plain BaseAPICallback whose
 * result is not passed on. The caller's callback receives the unboard response in every
 * non-failure case, including unsuccessful ones, and does not wait for the fetch.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Spice request for removing a passenger.
 */
public class TripPassengerRemoveSpiceRequest extends BaseAPIRequest<ADUser, Adedo> {

    /**
     * passenger original id
     */
    private final String userId;

    /**
     * instance original id
     */
    private final String original_id;

    /**
     * The constructor takes the instance id first and the user id second, the reverse of the field
     * order above.
     */
    public TripPassengerRemoveSpiceRequest(String original_id, String userId) {
        super(Adedo.class);

        this.userId = userId;
        this.original_id = original_id;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADUser> callback) {

        //call to remove the passenger
        final Call<ADUser> instanceUser = getService().unboard(this.original_id, userId);

        //call for update the instance to get into the realm db
        final Call<ADTripInstance> instanceCall = getService().getTripInstance(this.original_id);
        // Both calls are built before either is sent; the instance call is only enqueued once
        // unboard succeeds.
        instanceUser.enqueue(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                super.onResponse(call, response);
                // isResoponseOK reflects this callback's state after super.onResponse has run.
                if (isResoponseOK()) {
                    // The fetched instance is handled only by the base callback, and the caller is
                    // not told when it finishes.
                    instanceCall.enqueue(new BaseAPICallback<ADTripInstance>());
                }
                // The caller is called whatever isResoponseOK returned, so the caller must check
                // the response itself.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ADUser> call, Throwable t) {
                super.onFailure(call, t);
                // The unboard throwable is passed through unchanged.
                callback.onFailure(call, t);
            }
        });

    }
}
