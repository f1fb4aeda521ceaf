/*
 * Fetches the latest locations for one trip instance, identified by the trip's id together with
 * the instance id. The result goes to the callback as ADLatestLocations.
 */
package com.qualarel.core.service.request;

import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.ADLatestLocations;
import com.qualarel.core.service.Adedo;

public class GetLatestLocationsRetrofitSpiceRequest extends BaseAPIRequest<ADLatestLocations, Adedo> {

    private static String TAG = GetLatestLocationsRetrofitSpiceRequest.class.getSimpleName();
    private String tripOriginalId;
    private String tripInstanceOriginalId;

    public GetLatestLocationsRetrofitSpiceRequest(String tripOriginalId, String tripInstanceOriginalId) {
        super(Adedo.class);
        this.tripOriginalId = tripOriginalId;
        this.tripInstanceOriginalId = tripInstanceOriginalId;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADLatestLocations> callback) {
        Log.d(TAG, "loadDataFromNetwork");
        // Both ids are sent together. Each call logs a debug line first.
        getService().getLatestLocations(tripOriginalId, tripInstanceOriginalId).enqueue(callback);
    }
}
