/*
 * Publishes a real-time location for one trip instance, identified by the trip's and the
 * instance's original ids, sending the prepared LocationBody. The result type is Void, so no
 * response data is turned into a result object for the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.service.Adedo;

public class SendLocationRTLRetrofitSpiceRequest extends BaseAPIRequest<Void, Adedo> {

  private String tripOriginalId;
  private String tripInstanceOriginalId;
  private Adedo.LocationBody location;

  public SendLocationRTLRetrofitSpiceRequest(String tripOriginalId, String tripInstanceOriginalId, Adedo.LocationBody location) {
    super(Adedo.class);
    this.tripOriginalId = tripOriginalId;
    this.tripInstanceOriginalId = tripInstanceOriginalId;
    this.location = location;

  }

  @Override
  public void executeRequest(BaseAPICallback<Void> callback) {
    getService().realTimePublishLocation(this.tripOriginalId, this.tripInstanceOriginalId, this.location).enqueue(callback);
  }
}
