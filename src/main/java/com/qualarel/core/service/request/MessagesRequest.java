/*
 * Fetches every chat of the current user in one call, with no paging, and returns them as a
 * ChatList.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.service.Adedo;

public class MessagesRequest extends BaseAPIRequest<ADChat.ChatList, Adedo>{
    public MessagesRequest() {
        super(Adedo.class);
    }

    @Override
    public void executeRequest(BaseAPICallback<ADChat.ChatList> callback) {
        getService().getAllChats().enqueue(callback);
    }
}
