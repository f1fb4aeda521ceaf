package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.ReservationDetailActivity;
import com.qualarel.core.model.ADReservation;

import io.realm.Realm;

/**
 * The transfer of a reservation ("reservation_id" in the payload) has arrived. Fetches the
 * reservation as TransferAssignedCommand does, so the stored transfer takes the server's status
 * (the live map then shows it as arrived), then notifies with the push title; the tap opens the
 * reservation detail with its QR code. It replaces the reservation's earlier transfer
 * notifications.
 */
public class TransferEndCommand extends TransferAssignedCommand {

    /**
     * Runs on the main thread, where the request answers. A reservation that is not stored cannot
     * be shown, so the tap then opens home.
     */
    @Override
    protected void publishNotification(Context context, String title, String key, String reservationId) {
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
