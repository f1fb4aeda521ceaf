package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripMessage;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

/**
 * Retrofit spice request to get the list of comments of a given trip
 */
public class TripMessageListRetrofitSpiceRequest extends BaseAPIRequest<ADTripMessage.MessageList, Adedo> {

    /**
     * the trip id
     */
    private final String original_id;

    public TripMessageListRetrofitSpiceRequest(final String original_id) {
        super(Adedo.class);

        this.original_id = original_id;
    }

    /**
     * Fetches the trip's comments in one call, with no paging parameters and no local hooks. The
     * result goes directly to the callback.
     */
    @Override
    public void executeRequest(BaseAPICallback<ADTripMessage.MessageList> callback) {
        // create a instance call
        final Call<ADTripMessage.MessageList> callTm = getService().tripComments(original_id);

        callTm.enqueue(callback);
    }
}
