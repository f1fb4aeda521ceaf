/*
 * Sends a trip request for the trip with the given original id and, only if that call succeeds,
 * fetches the trip itself, so the caller's callback receives an ADTrip. Both Retrofit calls are
 * built up front. The trip fetch is enqueued from inside the first call's callback, so the two
 * requests run strictly one after the other. Any failure of the first step is reported to the
 * caller against the trip call, using a new Throwable.
 */
package com.qualarel.core.service.request;

import android.content.Context;
import android.net.Uri;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;
import retrofit2.Response;

public class TripRequestSpiceRequest extends BaseAPIRequest<ADTrip, Adedo> {

    private final String original_id;
    private Context mContext;
    private Uri targetUri;
    public TripRequestSpiceRequest(Context context, String original_id) {
        super(Adedo.class);
        this.original_id = original_id;
        this.mContext = context;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADTrip> callback) {
        // The body is a freshly constructed Adedo.TripRequest; the trip is picked out by the
        // original id passed alongside it.
        final Adedo.TripRequest tr = new Adedo.TripRequest();
        final Call<ADUser> callU = getService().tripRequest(original_id, tr);
        // Built before the first call runs so that both the success and the failure branch can
        // hand this same Call to the caller's callback.
        final Call<ADTrip> callTi = getService().getTrip(original_id);

        callU.enqueue(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                super.onResponse(call, response);
                // Checked only after super.onResponse, so the base callback has handled the user
                // response before the outcome is judged.
                if(isResoponseOK()){
                    callTi.enqueue(callback);
                }else {
                    callback.onFailure(callTi, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<ADUser> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(callTi, new Throwable());
            }
        });
    }
}
