/*
 * Handles the comments variant of the trip detail push. It reads id and tiid with their original
 * ids into a bundle, starts a message list request for the trip when the id parsed, and posts a
 * notification keyed by verb and id. Unlike its parent, it reads no status, requests no trip and
 * writes nothing to Realm.
 */
package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.data.notification.NotificationActionCommand;
import com.qualarel.core.service.request.TripMessageListRetrofitSpiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenTripDetailCommentsCommand extends OpenTripDetailCommand {
	private static final String TAG = OpenTripDetailCommand.class.getSimpleName();

	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		long actionId = -1;
		long actioTiid = -1;
		String actionOriginalId = "";
		String actionOriginalTiid = "";
		
		try {
			JSONObject json = new JSONObject(extraData);
			
			actionId = Long.valueOf(json.getString("id"));
			actionOriginalId = json.getString("original_id");
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
		
		// Unlike the parent, a non-numeric "tiid" has no fallback, so it leaves tiid at -1 and
		// original_tiid empty.
		try {
			JSONObject json = new JSONObject(extraData);
			
			actioTiid = Long.valueOf(json.getString("tiid"));
			actionOriginalTiid = json.getString("original_tiid");
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
		
		Log.d(TAG, "type "+verb);
		Log.d(TAG, "actionId "+actionId);
		Log.d(TAG, "actioTiid "+actioTiid);
		
		// create BUNDLE to save action id and tiid
		Bundle bundle = new Bundle();
		bundle.putString("action", verb);
		bundle.putLong("id", actionId);
		bundle.putLong("tiid", actioTiid);
		bundle.putString("original_id", actionOriginalId);
		bundle.putString("original_tiid", actionOriginalTiid);
		 
		// -1 here means "id" was missing or not numeric, and then no message list request is made.
		// The request's callback overrides nothing.
		if(actionId != -1) {
			TripMessageListRetrofitSpiceRequest request = new  TripMessageListRetrofitSpiceRequest(actionOriginalId);
			 request.executeRequest(new BaseAPICallback<>());
		}

		NotificationActionCommand command = NotificationActionCommand.MESSAGE_RECEIVERS.get(verb);
		if (command != null) {
			// The key joins verb and id. For example, id 42 gives the verb followed by "#42", so
			// pushes for different trips stay as separate notifications.
			Intent intent = command.getIntent(context, message, verb, bundle);
			//Custom notification ID used to hold different notifications
			generateNotification(context, message, bundle ,intent, verb+"#"+actionId);
		} 
	}
}
