/*
 * Puts three reservations straight into the stub server's store, loads both lists through the
 * app's own request classes and checks that each reservation lands only in its own list. ids runs
 * one request and collects the returned ids once its callback has set a flag that
 * TestBackend.await is given.
 */
package com.qualarel.core.service.request;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADReservation;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import stubserver.PrivateApi;
import stubserver.Store;

/**
 * The reservation lists the home and past-trips screens load: the user's own, split at two hours
 * after pickup.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateTripsListRequestTest {

    @Test
    public void theListHoldsTheComingReservationsAndListPastTheOldOnes() {
        TestBackend.server();
        TestBackend.signIn(TestBackend.ANA);
        String coming = reservation(TestBackend.ANA[3], Instant.now().plus(1, ChronoUnit.DAYS));
        // Three hours before now is past the two-hour mark, so this one belongs in the past list
        // only.
        String past = reservation(TestBackend.ANA[3], Instant.now().minus(3, ChronoUnit.HOURS));
        // Same pickup as coming but another user's id, so neither list may hold it.
        String others = reservation(TestBackend.LUIS[3], Instant.now().plus(1, ChronoUnit.DAYS));

        List<String> list = ids(new PrivateTripsListRequest());
        List<String> pastList = ids(new PastReservationsRequest());

        assertTrue(list.contains(coming) && !list.contains(past) && !list.contains(others));
        assertTrue(pastList.contains(past) && !pastList.contains(coming) && !pastList.contains(others));
    }

    private static List<String> ids(BaseAPIRequest<ADReservation.ReservationList, ?> request) {
        List<String> ids = new ArrayList<>();
        // A one-slot array lets the anonymous callback set the flag, which a plain local could not
        // be.
        boolean[] done = {false};
        request.executeRequest(new BaseAPICallback<ADReservation.ReservationList>() {
            @Override
            public void onResponse(Call<ADReservation.ReservationList> call, Response<ADReservation.ReservationList> response) {
                super.onResponse(call, response);
                // On an error response body() is null, so this loop throws before done is set.
                for (ADReservation reservation : response.body().getObjects()) {
                    ids.add(reservation.getId());
                }
                done[0] = true;
            }
        });
        // ids is only returned after the callback has run and set done.
        TestBackend.await(() -> done[0]);
        return ids;
    }

    private static String reservation(String userId, Instant pickUp) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            String id = store.newId();
            JsonObject reservation = new JsonObject();
            reservation.addProperty("id", id);
            reservation.addProperty("userId", userId);
            reservation.addProperty("serviceType", "shared");
            // UTC with milliseconds and a literal Z: an instant at 09:05:03.12 UTC gives a time
            // part of T09:05:03.120Z.
            reservation.addProperty("pickUpDate", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(pickUp));
            reservation.add("payment", new JsonArray());
            reservation.add("assignedTransfers", new JsonArray());
            store.put(PrivateApi.RESERVATIONS, id, reservation);
            return id;
        }
    }
}
