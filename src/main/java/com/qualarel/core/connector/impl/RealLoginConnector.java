/*
 * Logs a user in through a JSON-RPC call and turns the reply into a Credential. The one-argument
 * getApiKey targets the backend RPC endpoint with method api.login, and the three-argument form
 * posts the payload, parses the reply and fills the Credential. Errors are never thrown: they show
 * up inside the Credential as the raw reply or as text prefixed with "error:".
 */
package com.qualarel.core.connector.impl;

import com.qualarel.core.api.BackendSettings;
import android.util.Log;

import com.qualarel.core.connector.LoginConnector;
import com.qualarel.core.object.Credential;
import com.qualarel.core.utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealLoginConnector implements LoginConnector {

	private static final String TAG = RealLoginConnector.class.getSimpleName();
	
	@Override
	public Credential getApiKey(JSONObject jsonUser) {

		// Get User API key
		return getApiKey(BackendSettings.backend("https://backend.example") + "/api/v1/rpc",
				"api.login", jsonUser);
	}

	/**
	 * errorMessage also marks the outcome: it stays empty on success, becomes null when no
	 * "message" can be read, and holds the server's message otherwise.
	 */
	public Credential getApiKey(String serviceUri, String methodName,
			JSONObject jsonUser) {
		JSONObject jsonResult;
		String api_key = "";
		String username = "";
		String avatarURL = "";
		String errorMessage = "";
		String userResource = "";
		String userId = "";
		String first_name="";
		String last_name="";
		String gender="";
		String facebookID = "";

		Credential credentials = new Credential();

		String result = Utils.postRequestRPC(serviceUri, methodName, jsonUser);

		// A reply that is not JSON is copied raw into the api key, username and avatar fields.
		try {
			jsonResult = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			credentials.setApiKey(result);
			credentials.setUsername(result);
			credentials.setAvatarURL(result);
			return credentials;
		}

		// getString throws on the first missing required field, so the fields after it keep their
		// empty defaults. Avatar, gender and facebookID are optional.
		try {
			api_key = jsonResult.getString("api_key");
			username = jsonResult.getString("username");
			if(jsonResult.has("avatar")){
				avatarURL = jsonResult.getString("avatar");
			}
			userResource = jsonResult.getString("resource_uri");
			userId = jsonResult.getString("id");
			first_name = jsonResult.getString("first_name");
			last_name = jsonResult.getString("last_name");
			if(jsonResult.has("gender")){
				gender = jsonResult.getString("gender");
			}
			else{
				gender="";
			}
			if(jsonResult.has("facebookID")){
				facebookID = jsonResult.getString("facebookID");
			}
			else{
				facebookID="";
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				errorMessage = jsonResult.getString("message");
			} catch (JSONException e1) {
				e1.printStackTrace();
				errorMessage = null;
			}
		}

		if (errorMessage!=null && errorMessage.equals("")) {
			credentials.setApiKey(api_key);
			// An empty username falls back to the facebookID value.
			if(username!=null &&!username.isEmpty())
				credentials.setUsername(username);
			else
				credentials.setUsername(facebookID);
			credentials.setAvatarURL(avatarURL);
			credentials.setUserResource(userResource);
			credentials.setUserId(userId);
			// First and last name are joined with one space; for example, "A" and "B" give "A B".
			credentials.setName(first_name+" "+last_name);
			credentials.setGender(gender);
			Log.d(TAG, "" + credentials.getUsername());
		} else if(errorMessage==null){
			credentials.setApiKey("error:");
			credentials.setUsername("error:");
			credentials.setAvatarURL("error:");
			credentials.setUserResource("error:");
		} else {
			credentials.setApiKey("error:"+errorMessage);
			credentials.setUsername("error:"+errorMessage);
			credentials.setAvatarURL("error:"+errorMessage);
			credentials.setUserResource("error:"+errorMessage);
		}
		Log.d(TAG, "return");
		return credentials;
	}

}
