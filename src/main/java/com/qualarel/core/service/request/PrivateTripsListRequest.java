/*
 * Fetches the reservation list with no parameters and enqueues the call, so the callback receives
 * a ReservationList; it differs from the past-reservations request only in the endpoint it calls.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class PrivateTripsListRequest extends BaseAPIRequest<ADReservation.ReservationList, Adedo> {

  public PrivateTripsListRequest() {
    super(Adedo.class);
  }


  @Override
  public void executeRequest(BaseAPICallback<ADReservation.ReservationList> callback) {
    Call<ADReservation.ReservationList> callReservations;
    callReservations = getService().getReservationList();
    callReservations.enqueue(callback);
  }
}
