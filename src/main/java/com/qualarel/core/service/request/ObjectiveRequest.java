/*
 * Fetches a single objective by the id given at construction and enqueues the call on the
 * callback, which receives the ADObjective; each run builds a new Call from the same id.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class ObjectiveRequest extends BaseAPIRequest<ADObjective, Adedo> {
  private String mObjectiveId;

  public ObjectiveRequest(String objectiveId) {
    super(Adedo.class);

    mObjectiveId = objectiveId;
  }


  @Override
  public void executeRequest(BaseAPICallback callback) {
    Call<ADObjective> objectiveCall;
    objectiveCall = getService().getObjective(mObjectiveId);
    objectiveCall.enqueue(callback);
  }
}
