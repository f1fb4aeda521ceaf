/*
 * Fetches one page of a user's qualifications from getQualifications, using the stored user id,
 * limit and offset. The four-argument constructor sets the page size and start; the two-argument
 * one keeps the defaults of 20 items from offset 0.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADQualification;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

import retrofit2.Call;

public class QualificationsListRequest extends BaseAPIRequest<ADQualification.QualificationsList, Adedo> {

  private final static String TAG = QualificationsListRequest.class.getSimpleName();
  private final Realm realm;
  /**
   * These defaults survive only through the two-argument constructor; the four-argument one
   * overwrites both.
   */
  private int limit = 20;
  private int offset = 0;
  private String userId;

  public QualificationsListRequest(int limit, int offset, String userId, Realm realm) {
    super(Adedo.class);

    this.limit = limit;
    this.offset = offset;
    this.userId = userId;
    this.realm = realm;
  }

  public QualificationsListRequest(String userId, Realm realm) {
    super(Adedo.class);

    this.userId = userId;
    this.realm = realm;
  }

  public int getOffset() {
    return offset;
  }

  /**
   * Lets a caller reuse one request for paging: after a run at offset 0 with limit 20, setting 20
   * here asks for the next page of 20 on the next executeRequest.
   */
  public void setOffset(int offset) {
    this.offset = offset;
  }


  @Override
  public void executeRequest(BaseAPICallback<ADQualification.QualificationsList> callback) {
    Call<ADQualification.QualificationsList> callQualifications;
    callQualifications = getService().getQualifications(this.userId, this.limit, this.offset);
    callQualifications.enqueue(callback);
  }
}
