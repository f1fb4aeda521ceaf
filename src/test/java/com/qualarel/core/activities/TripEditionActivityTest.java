/*
 * Checks that the edition screen saves changes to the server for a trip the signed-in owner
 * created. Each test creates the trip in the stub store, calls loadMyTrips so the app has it
 * locally, and opens the edition screen by the trip's id. It then changes a field, presses the
 * save button found by its text and waits for the screen to finish. The server's trip and its
 * current instance, as TripsApi works it out, must both carry the new value.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.request.TripMyTripsListRetrofitSpiceRequest;
import com.qualarel.mma_v3.R;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Response;

import stubserver.Store;
import stubserver.TripsApi;

/** The owner edits a trip from the screen the trip detail's Edit item opens. */
@RunWith(RobolectricTestRunner.class)
public class TripEditionActivityTest {

    private String[] mUser;

    @Before
    public void setUp() {
        // The server is reached before the user is made, so the user and the sign-in go to its
        // store.
        TestBackend.server();
        mUser = HomeTestData.newUser("Marta");
        TestBackend.signIn(mUser);
    }

    @Test
    public void savesTheNewSeatsOnTheServer() {
        JsonObject trip = HomeTestData.trip(mUser[3], "Calle Editada", 40.42, -3.70, "Oficina", 20, "published");
        // Without this the edition screen, opened only by id, would have no local trip to fill its
        // form from.
        loadMyTrips();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEditionActivity.class);
        intent.putExtra(TripDetailActivity.ORIGINAL_ID_KEY, Store.str(trip, "id"));
        TripEditionActivity activity = Robolectric.buildActivity(TripEditionActivity.class, intent).setup().get();
        EditText seats = (EditText) activity.findViewById(R.id.seats_et);
        // The form starts from the stored seat count, 3 for this trip.
        assertEquals("3", seats.getText().toString());

        seats.setText("5");
        saveButton(activity.findViewById(android.R.id.content)).performClick();
        // The screen finishes after the save, and its success toast is then the latest one.
        TestBackend.await(activity::isFinishing);

        assertEquals(activity.getString(R.string.trip_edition_success), ShadowToast.getTextOfLatestToast());
        // Both the trip and its current instance are read under the store's lock, and each must
        // hold 5.
        synchronized (TestBackend.server().store()) {
            assertEquals(5, trip.get("num_seats").getAsInt());
            assertEquals(5, new TripsApi(TestBackend.server().store()).currentInstance(trip).get("num_seats").getAsInt());
        }
    }

    @Test
    public void movesAOneOffTripToTheDatePickedOnTheScheduleScreen() {
        JsonObject trip = HomeTestData.trip(mUser[3], "Calle Movida", 40.42, -3.70, "Oficina", 20, "published");
        loadMyTrips();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEditionActivity.class);
        intent.putExtra(TripDetailActivity.ORIGINAL_ID_KEY, Store.str(trip, "id"));
        TripEditionActivity activity = Robolectric.buildActivity(TripEditionActivity.class, intent).setup().get();

        activity.findViewById(R.id.frequency_et).performClick();
        // The started intent is taken and the schedule screen is built from it by hand, since
        // Robolectric only records the start.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        TripPublishExtraActivity extra = Robolectric.buildActivity(TripPublishExtraActivity.class, pick).setup().get();
        extra.findViewById(R.id.trip_frequency_type_nonrecurrent_toggle).performClick();
        LocalDate day = LocalDate.now().plusDays(5);
        extra.findViewById(R.id.date_tv).performClick();
        // Idling lets the date picker show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence the minus one: a day in March goes in as
        // month 2.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        extra.findViewById(R.id.time_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:45 in the morning, on a 24-hour clock.
        time.updateTime(7, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        extra.findViewById(R.id.ok_btn).performClick();
        // The schedule screen's result, set by its confirm button, is handed to the edition screen
        // as the answer to the same intent.
        shadowOf(activity).receiveResult(pick, shadowOf(extra).getResultCode(), shadowOf(extra).getResultIntent());

        saveButton(activity.findViewById(android.R.id.content)).performClick();
        TestBackend.await(activity::isFinishing);
        // The expected start is that day at 7:45 in the device's zone, turned into an instant and
        // written by TripsApi.iso; in a zone one hour ahead of UTC, for example, it is 6:45 UTC.
        String start = TripsApi.iso(LocalDateTime.of(day, LocalTime.of(7, 45)).atZone(ZoneId.systemDefault()).toInstant());
        synchronized (TestBackend.server().store()) {
            assertEquals(start, Store.str(trip, "start_datetime"));
            assertEquals(start, Store.str(new TripsApi(TestBackend.server().store()).currentInstance(trip), "start_datetime"));
        }
    }

    /** Fills the device store with the user's trips, as the home list does before the detail opens. */
    private static void loadMyTrips() {
        // A one-slot array lets the anonymous callback set the flag that the wait reads.
        boolean[] done = {false};
        new TripMyTripsListRetrofitSpiceRequest(0).executeRequest(new BaseAPICallback<ADTrip.TripList>() {
            @Override
            public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                // Keeps the base callback's own handling of the answer before raising the flag.
                super.onResponse(call, response);
                done[0] = true;
            }
        });
        TestBackend.await(() -> done[0]);
    }

    private static Button saveButton(View root) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the views under root for the save label's text; exactly one must match, and it
        // is taken to be a Button.
        root.findViewsWithText(found, root.getContext().getString(R.string.l2_save_changes), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() == 1);
        return (Button) found.get(0);
    }
}
