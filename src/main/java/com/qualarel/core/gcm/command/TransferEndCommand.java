package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.ReservationDetailActivity;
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
 * The transfer of a reservation ("reservation_id" in the payload) has arrived. Fetches the
 * reservation, so the stored transfer takes the server's status (the live map then shows it as
 * arrived), then notifies with the push title; the tap opens the reservation detail with its QR
 * code. It replaces the reservation's earlier transfer notifications.
 */
public class TransferEndCommand extends GCMCommand {

    private static final String TAG = TransferEndCommand.class.getSimpleName();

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
     * Runs on the main thread, where the request answers. A reservation that is not stored cannot
     * be shown, so the tap then opens home.
     */
    private void publishNotification(Context context, String title, String key, String reservationId) {
        Realm realm = AdedoApplication.getInstance().getRealm();
        boolean stored = realm.where(ADReservation.class).equalTo("id", reservationId).findFirst() != null;
        realm.close();

        Intent intent;
        if (stored) {
            intent = new Intent(context, ReservationDetailActivity.class);
            intent.putExtra(ReservationDetailActivity.RESERVATION_ID, reservationId);
        } else {
            intent = new Intent(context, MainActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", key);
        bundle.putString("reservation_id", reservationId);
        generateNotification(context, title, bundle, intent, "transfer#" + reservationId);
    }
}
