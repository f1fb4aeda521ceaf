package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.FacebookMutualFriendsPayload;
import com.qualarel.core.service.Adedo;

/**
 * Fetches one page of the Facebook friends the signed-in user shares with another user. The
 * first page is asked with no cursor; later pages pass the payload's next link through
 * {@link #setNext}.
 */
public class FacebookMutualFriendsRequest extends BaseAPIRequest<FacebookMutualFriendsPayload, Adedo> {

    private final static String TAG = FacebookMutualFriendsRequest.class.getSimpleName();
    private final String userId;
    private String next;

    public FacebookMutualFriendsRequest(String userId) {
        super(Adedo.class);
        this.userId = userId;
    }

    /**
     * A null cursor is left out of the query.
     */
    public void setNext(String next) {
        this.next = next;
    }

    @Override
    public void executeRequest(BaseAPICallback<FacebookMutualFriendsPayload> callback) {
        getService().mutualFriendsWith(userId, next, null).enqueue(callback);
    }
}
