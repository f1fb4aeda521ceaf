/*
 * Fetches the qualification grant of a single user and enqueues the call, so the callback receives
 * one ADQualificationGrant. Unlike the list variant, which wraps ids in a body, this request
 * passes the id straight to getQualificationGrant.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADQualificationGrant;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

import retrofit2.Call;

public class QualificationGrantRequest extends BaseAPIRequest<ADQualificationGrant, Adedo> {

  private final static String TAG = QualificationGrantRequest.class.getSimpleName();
  private final Realm realm;
  /**
   * Set once at construction and passed as-is on every run.
   */
  private String userId;

  public QualificationGrantRequest (String userId, Realm realm) {
    super(Adedo.class);
    this.userId = userId;
    this.realm = realm;
  }


  @Override
  public void executeRequest(BaseAPICallback<ADQualificationGrant> callback) {
    Call<ADQualificationGrant> qualificationGrantCall;
    qualificationGrantCall = getService().getQualificationGrant(this.userId);
    qualificationGrantCall.enqueue(callback);
  }
}
