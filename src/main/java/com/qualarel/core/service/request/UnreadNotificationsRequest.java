/*
 * Fetches unread notifications as a raw ResponseBody, so the callback must read and parse the body
 * itself. The call takes no arguments and is enqueued at once.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.service.Adedo;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UnreadNotificationsRequest extends BaseAPIRequest<ResponseBody, Adedo> {
	public UnreadNotificationsRequest() {
		super(Adedo.class);
	}

	@Override
	public void executeRequest(BaseAPICallback<ResponseBody> callback) {
		Call<ResponseBody> response = getService().getUnreadNotifications();
		response.enqueue(callback);
	}
}
