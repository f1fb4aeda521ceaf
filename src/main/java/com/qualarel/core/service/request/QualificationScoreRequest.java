/*
 * Fetches a user's qualification score by user id and enqueues the call, so the callback receives
 * an ADScore; each executeRequest builds a new Call from the id fixed at construction.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADScore;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

import retrofit2.Call;

public class QualificationScoreRequest extends BaseAPIRequest<ADScore, Adedo> {

  private final static String TAG = QualificationScoreRequest.class.getSimpleName();
  private Realm realm;
  private String userId;

  public QualificationScoreRequest(String userId, Realm realm) {
    super(Adedo.class);

    this.userId = userId;
    this.realm = realm;
  }

  @Override
  public void executeRequest(BaseAPICallback<ADScore> callback) {
    Call<ADScore> callScore = getService().getQualificationScore(this.userId);
    callScore.enqueue(callback);
  }
}
