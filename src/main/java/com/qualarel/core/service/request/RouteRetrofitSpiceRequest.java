/*
 * Fetches one route by the id given at construction and enqueues the call, so the callback
 * receives an ADRoute.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.ADRoute;
import com.qualarel.core.service.Adedo;

public class RouteRetrofitSpiceRequest  extends BaseAPIRequest<ADRoute, Adedo> {
  private static String TAG = RouteRetrofitSpiceRequest.class.getSimpleName();
  private String id;

  public RouteRetrofitSpiceRequest (String id) {
    super(Adedo.class);
    this.id = id ;
  }
  @Override
  public void executeRequest(BaseAPICallback<ADRoute> callback) {
    // The second argument is always true for this request.
    getService().getRoute(this.id, true).enqueue(callback);
  }
}
