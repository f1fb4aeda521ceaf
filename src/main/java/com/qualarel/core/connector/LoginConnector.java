/*
 * Declares how a login JSON payload is exchanged for a Credential.
 */
package com.qualarel.core.connector;

import com.qualarel.core.object.Credential;

import org.json.JSONObject;

public interface LoginConnector {

	public Credential getApiKey(JSONObject jsonUser);
}
