/*
 * Requests service prices for the ADServicePriceBody given at construction, sending it as-is to
 * getServicesPrice. The callback receives a single ADServicePrice.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.ADServicePrice;
import com.qualarel.core.object.ADServicePriceBody;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class ServicePriceListRequest extends BaseAPIRequest<ADServicePrice, Adedo> {

  private final static String TAG = ServicePriceListRequest.class.getSimpleName();
  /**
   * Final, so the body object cannot be swapped after construction, though its contents are
   * whatever they are when executeRequest runs.
   */
  private final ADServicePriceBody mBody;

  public ServicePriceListRequest(ADServicePriceBody body) {
    super(Adedo.class);

    mBody = body;
  }

  @Override
  public void executeRequest(BaseAPICallback<ADServicePrice> callback) {
    Call<ADServicePrice> callServices = getService().getServicesPrice(mBody);
    callServices.enqueue(callback);
  }

}
