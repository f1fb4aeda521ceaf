/*
 * Fetches the list of available services with no parameters and enqueues the call, so the callback
 * receives an ADService.ServiceList.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.ADService;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class ServiceListRequest extends BaseAPIRequest<ADService.ServiceList, Adedo> {

  private final static String TAG = ServiceListRequest.class.getSimpleName();

  public ServiceListRequest() {
    super(Adedo.class);
  }

  @Override
  public void executeRequest(BaseAPICallback<ADService.ServiceList> callback) {
    Call<ADService.ServiceList> callServices = getService().getServices();
    callServices.enqueue(callback);
  }

}
