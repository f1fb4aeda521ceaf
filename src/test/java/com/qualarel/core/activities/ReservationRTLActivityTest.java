/*
 * Drives the live map of a reservation through server pushes. A reservation with an assigned car
 * is first written into the backend store. A transferassigned push then posts a notification, and
 * the intent inside it opens ReservationRTLActivity. A later transferposition push moves the car
 * marker and updates the remaining time. push hands each payload to the app's receiver and runs
 * the started service by hand, because Robolectric records started services without running them.
 * car reads the map's marker list by reflection and takes the car to be its first entry.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualarel.core.TestBackend;
import com.qualarel.core.gcm.GCMIntentService;
import com.qualarel.core.utilities.CustomRTMap;
import com.qualarel.mma_v3.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PrivateApi;
import stubserver.Store;

/**
 * The transfer pushes open the live map of a reservation's assigned car and move it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationRTLActivityTest {

    /**
     * Application context, used to reach the NotificationManager and to send the push broadcasts.
     */
    private Context mContext;

    @Before
    public void setUp() {
        // The server is set up before sign-in, so the reservation written later is owned by the
        // signed-in user, ANA[3].
        TestBackend.server();
        TestBackend.signIn(TestBackend.ANA);
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTransferPositionPushMovesTheCarOnTheLiveMap() throws Exception {
        String id = paidReservationWithCar(-33.4100, -70.6500);

        push("{\"action\":\"transferassigned\",\"reservation_id\":\"" + id + "\"}");
        NotificationManager notifications = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Handling the push ends with a posted notification, so the test waits until the shadow
        // manager holds at least one.
        TestBackend.await(() -> shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's PendingIntent can carry several intents, and the last one is the
        // screen that opens on top.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = opened[opened.length - 1];
        assertEquals(ReservationRTLActivity.class.getName(), open.getComponent().getClassName());

        // setup() runs the activity through create, start and resume with the notification's
        // intent and its extras.
        ReservationRTLActivity activity = Robolectric.buildActivity(ReservationRTLActivity.class, open).setup().get();
        // Markers can only be read once the map fragment hands out its GoogleMap, so the test
        // waits for that first.
        TestBackend.await(() -> ((CustomRTMap) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap() != null);
        // The driver shown joins driverName and driverLastName from the stored transfer, so
        // "Pedro" and "Soto" give "Pedro Soto".
        assertEquals("Pedro Soto", ((TextView) activity.findViewById(R.id.transfer_notification_driver)).getText().toString());
        assertEquals("KX-1234", ((TextView) activity.findViewById(R.id.transfer_notification_plate)).getText().toString());
        assertPosition(-33.4100, -70.6500, car(activity));

        // A position push carries the new point and remaining_time in minutes; a value of 7 should
        // read "7min (aprox)".
        push("{\"action\":\"transferposition\",\"reservation_id\":\"" + id + "\",\"latitude\":-33.4000,\"longitude\":-70.7000,\"remaining_time\":7}");
        // The marker moves asynchronously, so the test waits until its latitude reaches the pushed
        // value before checking both coordinates.
        TestBackend.await(() -> car(activity).latitude == -33.4000);
        assertPosition(-33.4000, -70.7000, car(activity));
        assertEquals("7min (aprox)", ((TextView) activity.findViewById(R.id.transfer_notification_remaining_time)).getText().toString());
    }

    /** A paid reservation of Ana's with a car assigned at the given point, as the operator leaves it. */
    private static String paidReservationWithCar(double latitude, double longitude) {
        Store store = TestBackend.server().store();
        // The store's monitor is held across newId and put, so the new id and its entry are
        // written in one step.
        synchronized (store) {
            String id = store.newId();
            // Points in this document are stored as [longitude, latitude], as in originPoint
            // [-70.617,-33.4263].
            JsonObject reservation = new JsonParser().parse("{\"serviceType\":\"exclusive\",\"passengers\":1,"
                    + "\"originAddress\":\"Av. Providencia 1234\",\"destinationAddress\":\"SCL - Aeropuerto Santiago\","
                    + "\"originPoint\":[-70.617,-33.4263],\"destinationPoint\":[-70.793481,-33.397371],"
                    + "\"pickUpDate\":\"2099-05-12T08:00:00.000Z\",\"payment\":[{\"buyOrder\":\"OC-1\",\"amount\":\"26685\","
                    + "\"paymentTypeCode\":\"VD\",\"cardNumber\":\"1111\"}],\"assignedTransfers\":[{\"_id\":\"t1\","
                    + "\"status\":\"assigned\",\"driverName\":\"Pedro\",\"driverLastName\":\"Soto\",\"carPlate\":\"KX-1234\"}]}")
                    .getAsJsonObject();
            reservation.addProperty("id", id);
            reservation.addProperty("userId", TestBackend.ANA[3]);
            // The car's position follows the same longitude-first order, so (-33.41, -70.65) is
            // stored as [-70.65, -33.41].
            JsonArray position = new JsonArray();
            position.add(longitude);
            position.add(latitude);
            reservation.getAsJsonArray("assignedTransfers").get(0).getAsJsonObject().add("position", position);
            // The reservation is filed under the reservations collection, keyed by the same id the
            // method returns.
            store.put(PrivateApi.RESERVATIONS, id, reservation);
            return id;
        }
    }

    /** Delivers the intent GCM would to the app's receiver, and runs the service it starts. */
    private void push(String data) {
        // The action and the package category address the app's GCM receiver, and the JSON payload
        // travels in the "u" extra.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.qualarel.mma_v3")
                .putExtra("title", "Tu traslado")
                .putExtra("u", data);
        mContext.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast, and the receiver then starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver must have started GCMIntentService; that recorded intent is what gets
        // handled next.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so the push has been handled when
        // push returns.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
    }

    /** The car is the first marker the screen draws. */
    @SuppressWarnings("unchecked")
    private static LatLng car(ReservationRTLActivity activity) {
        GoogleMap map = ((CustomRTMap) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
        try {
            // GoogleMap keeps its markers in the private field mMarkers, which is read by
            // reflection; index 0 is taken to be the car.
            Field markers = GoogleMap.class.getDeclaredField("mMarkers");
            markers.setAccessible(true);
            return ((List<Marker>) markers.get(map)).get(0).getPosition();
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Compares both coordinates within 1e-9, which allows for rounding but no real difference in
     * position.
     */
    private static void assertPosition(double latitude, double longitude, LatLng position) {
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }
}
