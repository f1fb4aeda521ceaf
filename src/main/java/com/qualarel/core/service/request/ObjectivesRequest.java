/*
 * Fetches the objectives list for the user's country, enqueueing the call so the callback receives
 * an ObjectivesList; the request carries no state of its own.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADObjective.ObjectivesList;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.utilities.Utils;

import retrofit2.Call;

public class ObjectivesRequest extends BaseAPIRequest<ObjectivesList, Adedo> {

  public ObjectivesRequest() {
    super(Adedo.class);
  }

  @Override
  public void executeRequest(BaseAPICallback<ObjectivesList> callback) {
    Call<ObjectivesList> objectivesCall;
    // The country is read from the application's base context each time this runs, not at
    // construction, so a country change between runs is picked up.
    objectivesCall = getService().getObjectives(Utils.getUserCountry(AdedoApplication.getInstance().getBaseContext()));
    objectivesCall.enqueue(callback);
  }

}
