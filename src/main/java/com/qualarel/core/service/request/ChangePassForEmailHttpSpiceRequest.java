/*
 * Builds a JSON-RPC 2.0 body that names the reset method and carries the e-mail as its params,
 * then posts it and hands the raw response to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.service.Adedo;

import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Asks the server to e-mail a password reset, through the JSON-RPC endpoint.
 */
public class ChangePassForEmailHttpSpiceRequest extends BaseAPIRequest<ResponseBody, Adedo> {
  private String email;
  private Adedo.BodyPassword body;

  public ChangePassForEmailHttpSpiceRequest(String email) {
    super(Adedo.class);
    this.email = email;
  }

  @Override
  public void executeRequest(BaseAPICallback<ResponseBody> callback) {
    if(body==null) {
      body = new Adedo.BodyPassword();
    }

    // The body object is reused across runs, but a new random id is set each time, so every call
    // gets its own JSON-RPC id.
    body.setId(UUID.randomUUID().toString());
    body.setJsonrpc("2.0");
    body.setMethod("api.reset_password");
    body.setParams(email);

    getService().ChangePassword(body).enqueue(callback);
  }
}
