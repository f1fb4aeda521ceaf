/*
 * Saves the given ADUser under the given id through the Adedo service's userSave call, and
 * enqueues it so the server's ADUser response reaches the caller's callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

/**
 * This is a request to update user info. See {@link com.qualarel.core.model.ADUser} for user info.
 */
public class UserUpdateRetrofitSpiceRequest extends BaseAPIRequest<ADUser, Adedo> {
    private final String id;
    private ADUser user;

    public UserUpdateRetrofitSpiceRequest(String id, ADUser user) {
        super(Adedo.class);
        this.id = id;
        // Held by reference and read only when executeRequest runs, so changes made to the object
        // before then are what gets sent.
        this.user = user;
    }


    @Override
    public void executeRequest(BaseAPICallback<ADUser> callback) {
        getService()
                .userSave(id, user)
                .enqueue(callback);
    }
}
