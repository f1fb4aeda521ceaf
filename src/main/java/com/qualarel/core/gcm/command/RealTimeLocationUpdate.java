/*
 * Forwards the live position of a user on a trip. The user, trip and trip instance original ids,
 * plus latitude and longitude, are read from the JSON extra data and passed to OngoingTripsManager
 * as one OngoingTripData. No notification is posted.
 */
package com.qualarel.core.gcm.command;

import android.content.Context;

import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.core.managers.OngoingTripData;
import com.qualarel.core.managers.OngoingTripsManager;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeLocationUpdate extends GCMCommand {

	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		try {
			JSONObject json = new JSONObject(extraData);
			OngoingTripData data = new OngoingTripData();
			data.setUserId(json.getString("user_original_id"));
			data.setTripId(json.getString("tid_original"));
			data.setTripInstanceId(json.getString("tiid_original"));
			data.setLocation(new LatLng(Double.parseDouble(json.getString("latitude")), Double.parseDouble(json.getString("longitude"))));
			
			OngoingTripsManager.getInstance().receiveData(data);
			
		} catch (JSONException e) {
			// A missing field stops parsing before receiveData, so no partial data reaches the
			// manager.
			e.printStackTrace();
		}
	}
}
