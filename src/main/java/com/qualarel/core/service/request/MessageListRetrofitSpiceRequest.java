/*
 * Fetches the message list of one chat by its id and passes it to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.service.Adedo;

public class MessageListRetrofitSpiceRequest extends BaseAPIRequest<ADMessage.MessageList, Adedo> {
    private String mChatId;

    public MessageListRetrofitSpiceRequest(String chatId) {
        super(Adedo.class);
        this.mChatId = chatId;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADMessage.MessageList> callback) {
        // The chat id is given as-is; an empty result or a failure reaches the callback unchanged.
        getService().getMessageList(mChatId).enqueue(callback);
    }
}
