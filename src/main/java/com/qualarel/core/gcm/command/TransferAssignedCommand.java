package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.ReservationDetailActivity;
import com.qualarel.core.activities.ReservationRTLActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.service.request.GetServiceReservationRequest;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A car and driver were assigned to a private transfer reservation ("reservation_id" in the
 * payload). Fetches the reservation, so the stored copy holds the assigned transfer, then notifies
 * with the push title; the tap opens the live transfer map, or the reservation detail if no
 * transfer came with it. Notifications of one reservation replace each other.
 */
public class TransferAssignedCommand extends GCMCommand {

    private static final String TAG = TransferAssignedCommand.class.getSimpleName();

    @Override
    public void execute(Context context, final String title, final String key, String extraData) {
        final String reservationId;
        try {
            reservationId = new JSONObject(extraData).getString("reservation_id");
        } catch (JSONException e) {
            Log.e(TAG, "Parse exception > " + e);
            return;
        }
        // The service that runs this command may be gone when the answer arrives.
        final Context appContext = context.getApplicationContext();

        GetServiceReservationRequest request = new GetServiceReservationRequest(reservationId);
        request.executeRequest(new BaseAPICallback<ADReservation>() {
            @Override
            public void onResponse(Call<ADReservation> call, Response<ADReservation> response) {
                super.onResponse(call, response);
                publishNotification(appContext, title, key, reservationId);
            }

            @Override
            public void onFailure(Call<ADReservation> call, Throwable t) {
                super.onFailure(call, t);
                publishNotification(appContext, title, key, reservationId);
            }
        });
    }

    /**
     * Runs on the main thread, where the request answers. A reservation that is not stored (the
     * fetch failed) cannot be shown, so the tap then opens home.
     */
    protected void publishNotification(Context context, String title, String key, String reservationId) {
        Realm realm = AdedoApplication.getInstance().getRealm();
        ADReservation reservation = realm.where(ADReservation.class).equalTo("id", reservationId).findFirst();

        Intent intent;
        if (reservation == null) {
            intent = new Intent(context, MainActivity.class);
        } else if (reservation.getAssignedTransfers() != null && reservation.getAssignedTransfers().size() > 0) {
            intent = new Intent(context, ReservationRTLActivity.class);
            intent.putExtra(ReservationRTLActivity.RESERVATION_ID, reservationId);
        } else {
            intent = new Intent(context, ReservationDetailActivity.class);
            intent.putExtra(ReservationDetailActivity.RESERVATION_ID, reservationId);
        }
        realm.close();

        Bundle bundle = new Bundle();
        bundle.putString("action", key);
        bundle.putString("reservation_id", reservationId);
        generateNotification(context, title, bundle, intent, "transfer#" + reservationId);
    }
}
