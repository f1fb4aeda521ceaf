package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.ReservationRTLActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADTransfer;
import com.qualarel.core.service.request.GetServiceReservationRequest;

import io.realm.Realm;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New position of the car assigned to a reservation. Payload: "reservation_id", "latitude",
 * "longitude", and optionally "remaining_time" (minutes to the next stop), "in_pickup_range" and
 * "to_destination" (the ETA is to the destination, the passenger is on board). It writes them
 * into the first assigned transfer of the stored reservation, whose change listener (the live
 * transfer map) then moves the car. No notification, except when the car comes into pickup range:
 * then the push title is shown and the tap opens the live map. A reservation not stored yet, or
 * stored without its transfer, is fetched instead.
 */
public class TransferLocationCommand extends GCMCommand {

    private static final String TAG = TransferLocationCommand.class.getSimpleName();

    @Override
    public void execute(Context context, final String title, final String key, String extraData) {
        final String reservationId;
        final double latitude;
        final double longitude;
        final JSONObject json;
        try {
            json = new JSONObject(extraData);
            reservationId = json.getString("reservation_id");
            latitude = json.getDouble("latitude");
            longitude = json.getDouble("longitude");
        } catch (JSONException e) {
            Log.e(TAG, "Parse exception > " + e);
            return;
        }
        final Context appContext = context.getApplicationContext();

        // Realm listeners run where the transaction commits, and the listening screen touches
        // its views, so the write is done on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Realm realm = AdedoApplication.getInstance().getRealm();
                ADReservation reservation = realm.where(ADReservation.class).equalTo("id", reservationId).findFirst();
                if (reservation == null || reservation.getAssignedTransfers() == null
                        || reservation.getAssignedTransfers().size() == 0) {
                    realm.close();
                    Log.d(TAG, "Reservation " + reservationId + " not stored with its transfer, fetching it");
                    new GetServiceReservationRequest(reservationId).executeRequest(new BaseAPICallback<ADReservation>());
                    return;
                }

                ADTransfer transfer = reservation.getAssignedTransfers().get(0);
                boolean wasInPickupRange = transfer.isInPickupRange();

                realm.beginTransaction();
                transfer.setLatitude(latitude);
                transfer.setLongitude(longitude);
                if (json.has("remaining_time")) {
                    transfer.setRemainingTime(json.optInt("remaining_time", transfer.getRemainingTime()));
                    transfer.setRemainingTimeTS(new Date());
                }
                if (json.has("in_pickup_range")) {
                    transfer.setInPickupRange(json.optBoolean("in_pickup_range", wasInPickupRange));
                }
                if (json.has("to_destination")) {
                    transfer.setFetchingDestinationETA(json.optBoolean("to_destination", transfer.isFetchingDestinationETA()));
                }
                realm.commitTransaction();
                boolean nowInPickupRange = transfer.isInPickupRange();
                realm.close();

                if (!wasInPickupRange && nowInPickupRange) {
                    Intent intent = new Intent(appContext, ReservationRTLActivity.class);
                    intent.putExtra(ReservationRTLActivity.RESERVATION_ID, reservationId);
                    Bundle bundle = new Bundle();
                    bundle.putString("action", key);
                    bundle.putString("reservation_id", reservationId);
                    generateNotification(appContext, title, bundle, intent, "transfer#" + reservationId);
                }
            }
        });
    }
}
