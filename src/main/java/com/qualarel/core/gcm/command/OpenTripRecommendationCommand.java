/*
 * Posts a trip recommendation notification. Origin and destination coordinates are read from the
 * JSON extra data and packed as LatLng points into a bundle together with the verb. The bundle
 * goes to the action command mapped to the verb, which builds the intent with empty message and
 * verb. The notification also uses the trips icon instead of the base one.
 */
package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.data.notification.NotificationActionCommand;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenTripRecommendationCommand extends GCMCommand {

	private static final String TAG = OpenTripRecommendationCommand.class.getSimpleName();

	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		// -1 marks a coordinate as absent, so a real value of exactly -1 is treated as missing
		// too.
		double origin_lat = -1;
		double origin_lon = -1;
		double destination_lat = -1;
		double destination_lon = -1;

		JSONObject json;
		try {
			json = new JSONObject(extraData);

			// Each coordinate has its own try, so one missing or non-numeric field leaves only
			// that value at -1.
			try {
				origin_lat = Double.valueOf(json.getString("origin_lat"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e){
				e.printStackTrace();
			}

			try {
				origin_lon = Double.valueOf(json.getString("origin_lon"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e){
				e.printStackTrace();
			}

			try {
				destination_lat = Double.valueOf(json.getString("destination_lat"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e){
				e.printStackTrace();
			}

			try {
				destination_lon = Double.valueOf(json.getString("destination_lon"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e){
				e.printStackTrace();
			}



		} catch (JSONException e) {
			e.printStackTrace();
		}

		// create BUNDLE to save origin and destination points
		Bundle bundle = new Bundle();

		// A point is stored only when both its latitude and its longitude were read. For example,
		// origin_lat 45.1 with origin_lon missing adds no origin_point.
		if (origin_lat != -1 && origin_lon != -1) {
			LatLng p = new LatLng(origin_lat, origin_lon);
			bundle.putParcelable("origin_point", p);
		}

		if (destination_lat != -1 && destination_lon != -1) {
			LatLng p = new LatLng(destination_lat, destination_lon);
			bundle.putParcelable("destination_point", p);
		}

		bundle.putString("action", verb);

		NotificationActionCommand command = NotificationActionCommand.MESSAGE_RECEIVERS.get(verb);
		if (command != null) {
			Intent intent = command.getIntent(context, "", "", bundle);
			generateNotification(context, message, bundle, intent, null);
		} 
	}

	/**
	 * Replaces the base class icon with the trips icon for these notifications.
	 */
	@Override
	protected int getSmallIcon() {
		return R.drawable.ic_profile_trips;
	}
}
