/*
 * Loads one user by id from the Adedo service and enqueues the call, so the ADUser result, or the
 * failure, is delivered to the given callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class UserRequest extends BaseAPIRequest<ADUser, Adedo>{

    private final String id;

    public UserRequest(String id) {
       super(Adedo.class);
        this.id= id;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADUser> callback) {
        Call<ADUser> userCall = getService().user(id);
        userCall.enqueue(callback);


    }
}
