package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripMessage;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

/**
 * Retrofit spice request to create a comment on a given trip
 */
public class TripMessageCreateRejectSpiceRequest extends BaseAPIRequest<ADTripMessage, Adedo> {

    /**
     * the trip id
     */
    private String originalId;

    /**
     * the coment text
     */
    private final String text;

    public TripMessageCreateRejectSpiceRequest(String originalId, String text) {
        super(Adedo.class);

        this.originalId = originalId;
        this.text = text;
    }

    /**
     * Wraps the text in ADTripCommentCreate and posts it to the trip with originalId. Null or
     * empty text is not checked here, and the response is passed through unchanged.
     */
    @Override
    public void executeRequest(BaseAPICallback<ADTripMessage> callback) {
        // create defined data type
        Adedo.ADTripCommentCreate obj = new Adedo.ADTripCommentCreate();
        obj.setComment(text);

        // create a instance call
        final Call<ADTripMessage> callTm = getService().tripCommentCreate(originalId, obj);

        callTm.enqueue(callback);
    }
}
