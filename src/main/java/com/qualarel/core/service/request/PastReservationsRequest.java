/*
 * Fetches the list of past reservations through the Adedo service with no parameters and enqueues
 * the call, so the callback receives a ReservationList.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADReservation.ReservationList;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class PastReservationsRequest extends BaseAPIRequest<ReservationList, Adedo> {

  public PastReservationsRequest() {
    super(Adedo.class);
  }


  @Override
  public void executeRequest(BaseAPICallback<ReservationList> callback) {
    Call<ReservationList> callReservations;
    callReservations = getService().getPastReservations();
    callReservations.enqueue(callback);
  }
}
