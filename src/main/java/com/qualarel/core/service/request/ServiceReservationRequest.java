/*
 * Makes a service reservation by sending the ADServiceReservationBody given at construction to
 * makeReservation; the callback receives the created ADReservation.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.object.ADServiceReservationBody;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class ServiceReservationRequest extends BaseAPIRequest<ADReservation, Adedo> {

  private final static String TAG = ServiceReservationRequest.class.getSimpleName();
  /**
   * Final and reused, so running the same request twice sends the same reservation body twice.
   */
  private final ADServiceReservationBody mBody;

  public ServiceReservationRequest(ADServiceReservationBody body) {
    super(Adedo.class);

    mBody = body;
  }

  @Override
  public void executeRequest(BaseAPICallback<ADReservation> callback) {
    Call<ADReservation> callServices = getService().makeReservation(mBody);
    callServices.enqueue(callback);
  }

}
