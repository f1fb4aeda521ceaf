/*
 * Wraps one Retrofit call for the banner list. executeRequest builds a new Call on every run,
 * because a Retrofit Call can be enqueued only once, and the response goes straight to the
 * callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADAd;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

/**
 * Gets up to count promo banners (GET /promos?limit=count) for the trip lists.
 */
public class AdsRequest extends BaseAPIRequest<ADAd.ADAdList, Adedo> {

    private final int count;

    public AdsRequest(int count) {
        super(Adedo.class);
        this.count = count;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADAd.ADAdList> callback) {
        Call<ADAd.ADAdList> call = getService().getAds(count);
        call.enqueue(callback);
    }
}
