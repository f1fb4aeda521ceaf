/*
 * Requests the chat for one user id and hands the ADChat to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.service.Adedo;

public class MessageRequest extends BaseAPIRequest<ADChat, Adedo> {

    private String mUserId;

    public MessageRequest(String userId) {
        super(Adedo.class);
        mUserId = userId;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADChat> callback) {
        // One call per execution, with the id fixed at construction.
        getService().getMessage(mUserId).enqueue(callback);
    }
}
