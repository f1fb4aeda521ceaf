/*
 * Requests a qualification for a user, sending the stored user id and QualificationBody to
 * getQualification; the callback receives the resulting ADQualification.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADQualification;
import com.qualarel.core.model.QualificationBody;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

import retrofit2.Call;

public class QualificationRequest extends BaseAPIRequest<ADQualification, Adedo> {

  private final static String TAG = QualificationRequest.class.getSimpleName();
  private final Realm realm;
  private String userId;
  /**
   * Held by reference and read only when executeRequest runs, so edits the caller makes to the
   * body before then go out with the call.
   */
  private QualificationBody body;

  public QualificationRequest(String userId, QualificationBody body, Realm realm) {
    super(Adedo.class);

    this.userId = userId;
    this.body = body;
    this.realm = realm;
  }


  @Override
  public void executeRequest(BaseAPICallback<ADQualification> callback) {
    Call<ADQualification> qualificationCall;
    qualificationCall = getService().getQualification(this.userId, this.body);
    qualificationCall.enqueue(callback);
  }
}
