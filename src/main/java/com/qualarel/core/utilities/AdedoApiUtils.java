/*
 * Turns address, event and objective searches into lists of Address objects. Each of the three
 * lookups runs its Adedo call synchronously with execute and parses a successful body into a
 * JSONObject. It then hands that object to getPlacesList, which reads meta.total_count and the
 * objects array. Because execute blocks, these methods must be called off the Android main thread.
 * Network, HTTP and JSON failures all give an empty list rather than an exception.
 */
package com.qualarel.core.utilities;

import android.content.Context;

import com.qualarel.core.api.ServiceGenerator;
import com.qualarel.core.object.Address;
import com.qualarel.core.service.Adedo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class AdedoApiUtils {


	public static ArrayList<Address> getPlacesInfo(String address, Context activity){

		// Starts from an empty JSONObject, so a failed or unparsable response still reaches
		// getPlacesList. Finding no meta key there, getPlacesList returns an empty list.
		JSONObject jsonObject = new JSONObject();
		try {
			Response<ResponseBody> response = ServiceGenerator.createService(Adedo.class).searchAddress(address).execute();
			// body() is null for an unsuccessful response, so both checks guard the string() read.
			// string() consumes the body and can throw IOException.
			if(response.body() != null && response.isSuccessful()){
				jsonObject = new JSONObject(response.body().string());
			}


		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return getPlacesList(jsonObject);
	}

	public static ArrayList<Address> getPlacesForEvent(String eventId, Context activity){

		JSONObject jsonObject = new JSONObject();
		try {
			// Same flow as getPlacesInfo, but it asks for the addresses tied to an event id. The
			// else branch resets to an empty object, the same as the starting value.
			Response<ResponseBody> response = ServiceGenerator.createService(Adedo.class).searchEventAddress(eventId).execute();
			if(response.body() != null && response.isSuccessful()){
				jsonObject = new JSONObject(response.body().string());
			}else {
				jsonObject = new JSONObject();
			}


		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return getPlacesList(jsonObject);
	}

	public static ArrayList<Address> getPlacesForObjectives(String objectiveId, Context activity){

		JSONObject jsonObject = new JSONObject();
		try {
			// Objective variant of the same flow, keyed by objective id.
			Response<ResponseBody> response = ServiceGenerator.createService(Adedo.class).searchObjectiveAddress(objectiveId).execute();
			if(response.body() != null && response.isSuccessful()){
				jsonObject = new JSONObject(response.body().string());
			}else {
				jsonObject = new JSONObject();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return getPlacesList(jsonObject);
	}

	public static ArrayList<Address> getPlacesList (JSONObject jsonObject){
		// Returns an empty list when meta.total_count is 0 or the first JSON read fails. Because
		// the catch wraps the whole loop, a malformed entry stops parsing there, but entries
		// already added are kept. For example, if the third of five objects lacks address2, the
		// list holds the first two.
		ArrayList<Address> dir = new ArrayList<>();
		try {
			if(jsonObject.getJSONObject("meta").getInt("total_count") != 0){
				JSONArray places = jsonObject.getJSONArray("objects");
				for (int i = 0; i < places.length(); i++) {
					JSONObject json = places.getJSONObject(i);
					String streetName = json.getString("address1");
					String addressDetails = json.getString("address2");
					// Going through toString and parseDouble accepts both numeric and string JSON
					// values. A non-numeric string throws NumberFormatException, which is not
					// caught here and reaches the caller.
					Double lat = Double.parseDouble(json.get("latitude").toString());
					Double lon = Double.parseDouble(json.get("longitude").toString());
					Address ret = new Address(streetName, addressDetails, lat, lon);
					dir.add(ret);
					if (json.has("eventIcon")) {
						ret.setSpecialIcon(json.getString("eventIcon"));
					}
					if (json.has("eventID")) {
						ret.setEventId(json.getString("eventID"));
					}

					// Objective fields are applied after the event fields, so a non-empty
					// objectiveIcon replaces an eventIcon; empty objective strings are ignored.
					if (json.has("objectiveIcon") && !json.getString("objectiveIcon").isEmpty()) {
						ret.setSpecialIcon(json.getString("objectiveIcon"));
					}
					if (json.has("objectiveId") && !json.getString("objectiveId").isEmpty()) {
						ret.setObjectiveId(json.getString("objectiveId"));
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dir;
	}

}
