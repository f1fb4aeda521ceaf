/*
 * Asks the Adedo service to unfollow a trip by its original id and enqueues the call, so the
 * ADUser response reaches the caller's callback asynchronously.
 */
package com.qualarel.core.service.request;

import android.content.Context;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

/**
 * This is a request to unfollow a trip, identified by its original id.
 */
public class TripUnFollowRetrofitSpiceRequest extends BaseAPIRequest<ADUser, Adedo> {
	private static final String TAG = TripUnFollowRetrofitSpiceRequest.class.getSimpleName();

	private String original_id;
	private final Context mContext;


	public TripUnFollowRetrofitSpiceRequest(Context context, String original_id) {
		super(Adedo.class);
		this.original_id = original_id;
		mContext = context;
	}

	@Override
	public void executeRequest(final BaseAPICallback<ADUser> callback) {
		// Enqueued directly with the caller's callback, so success and failure handling belong
		// entirely to that callback.
		final Call<ADUser> callU = getService().unfollow(original_id);
		callU.enqueue(callback);
	}
}
