/*
 * Sends a password-reset request for an email as a JSON-RPC 2.0 message through ChangePassword.
 * The callback receives the raw ResponseBody.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.service.Adedo;

import java.util.UUID;

import okhttp3.ResponseBody;

public class RecoverPassForEmailHttpSpiceRequest extends BaseAPIRequest<ResponseBody, Adedo> {
  private String email;
  private Adedo.BodyPassword body;

  public RecoverPassForEmailHttpSpiceRequest(String email) {
    super(Adedo.class);
    this.email = email;
  }


  @Override
  public void executeRequest(BaseAPICallback<ResponseBody> callback) {


    // The body is created on the first run and reused afterwards; all four fields are overwritten
    // each time.
    if(body==null) {
      body = new Adedo.BodyPassword();
    }

    // A new random UUID on each run, so repeated runs carry distinct request ids.
    body.setId(UUID.randomUUID().toString());
    body.setJsonrpc("2.0");
    body.setMethod("api.reset_validation");
    body.setParams(email);

    getService().ChangePassword(body).enqueue(callback);
  }
}
