package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.service.Adedo;

/**
 * Blocks the other person of a chat, by chat id; the response body is the resulting ADChat,
 * passed unchanged to the callback.
 */
public class BlockPersonRequest extends BaseAPIRequest<ADChat, Adedo> {
    private String mChatId;

    public BlockPersonRequest(String chatId) {
        super(Adedo.class);
        this.mChatId = chatId;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADChat> callback) {
        getService().blockPerson(mChatId).enqueue(callback);
    }
}
