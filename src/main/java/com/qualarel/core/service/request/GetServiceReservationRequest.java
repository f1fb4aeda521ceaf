/*
 * Loads one reservation by id from the service and hands the ADReservation to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class GetServiceReservationRequest extends BaseAPIRequest<ADReservation, Adedo> {
    private static final String TAG = GetServiceReservationRequest.class.getSimpleName();
    private final String mReservationId;

    public GetServiceReservationRequest(String reservationId) {
        super(Adedo.class);
        this.mReservationId = reservationId;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADReservation> callback) {
        // The id is final and set once in the constructor, so every execution asks for the same
        // reservation.
        Call<ADReservation> callServices = getService().getReservation(mReservationId);
        callServices.enqueue(callback);
    }
}
