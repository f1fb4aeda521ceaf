/*
 * Looks up a user of the service by a Facebook id and passes the resulting ADUser to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

public class FacebookAdedoUserRequest extends BaseAPIRequest<ADUser, Adedo> {

    private String mFacebookId;

    public FacebookAdedoUserRequest(String facebookId) {
        super(Adedo.class);
        mFacebookId = facebookId;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADUser> callback) {
        // The id stored at construction is sent unchanged.
        getService().getUserFromFacebookId(mFacebookId).enqueue(callback);
    }
}
