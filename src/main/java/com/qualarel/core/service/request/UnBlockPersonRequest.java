/*
 * Unblocks the person in a chat, identified by the chat id, through the Adedo service and passes
 * the returned ADChat to the caller's callback asynchronously.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.service.Adedo;

public class UnBlockPersonRequest extends BaseAPIRequest<ADChat, Adedo> {
	private String mChatId;

	public UnBlockPersonRequest(String chatId) {
		super(Adedo.class);
		this.mChatId = chatId;
	}

	@Override
	public void executeRequest(BaseAPICallback<ADChat> callback) {
		getService().unBlockPerson(mChatId).enqueue(callback);
	}
}
