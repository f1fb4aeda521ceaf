/*
 * Sends a text message to one chat. The text is wrapped in a MessageToSend and posted, and the
 * created ADMessage goes to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.object.MessageToSend;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class MessageCreateRejectSpiceRequest extends BaseAPIRequest<ADMessage, Adedo> {
    private String mChatId;
    private String mText;

    public MessageCreateRejectSpiceRequest(String chatId, String text) {
        super(Adedo.class);
        mChatId = chatId;
        mText = text;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADMessage> callback) {
        MessageToSend toSend = new MessageToSend();
        // The message text travels in the comment field of the payload.
        toSend.setComment(mText);
        Call<ADMessage> sendMessageCall = getService().sendMessage(mChatId, toSend);
        sendMessageCall.enqueue(callback);
    }
}
