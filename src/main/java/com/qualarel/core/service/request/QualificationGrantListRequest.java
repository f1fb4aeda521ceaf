/*
 * Fetches qualification grants for several users in one call. The id list stored at construction
 * is wrapped in a QualificationGrantsBody and sent to getQualificationGrants, and the callback
 * receives an ADQualificationGrantList.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADQualificationGrant;
import com.qualarel.core.model.QualificationGrantsBody;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;

public class QualificationGrantListRequest extends BaseAPIRequest<ADQualificationGrant.ADQualificationGrantList, Adedo> {

  private final static String TAG = QualificationGrantListRequest.class.getSimpleName();
  private final Realm realm;
  /**
   * The field holds the caller's list itself, and the body is built only when executeRequest runs,
   * so changes made to the list before then are what get sent.
   */
  private ArrayList<String> userIds;

  public QualificationGrantListRequest(ArrayList<String> userIds, Realm realm) {
    super(Adedo.class);
    this.userIds = userIds;
    this.realm = realm;
  }


  @Override
  public void executeRequest(BaseAPICallback<ADQualificationGrant.ADQualificationGrantList> callback) {
    Call<ADQualificationGrant.ADQualificationGrantList> qualificationGrantsCall;

    qualificationGrantsCall = getService().getQualificationGrants(new QualificationGrantsBody(this.userIds));
    qualificationGrantsCall.enqueue(callback);
  }
}
