/*
 * Walks the trip-publishing wizard in TripCreate page by page. Page 0 chooses the kind of trip,
 * page 1 the route, page 2 the dates, page 3 seats and comments, and page 4 the finish. setUp
 * signs in a new user and builds the activity, and each test then moves on with the ok button,
 * which next checks. Results are read from the backend store by creator id, and the home list is
 * checked too. Other tests cover a missing destination, missing seats, rotation on the finish
 * page, and destroying the screen while directions are still pending.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.fragments.TripRouteFragment;
import com.qualarel.core.object.Address;
import com.qualarel.mma_v3.R;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.TripsApi;

/** The publish wizard (type, route, dates, details, finish) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripCreateTest {

    /**
     * Element 3 is the user's id, which stored trips carry under "creator".
     */
    private String[] mUser;
    /**
     * The controller is kept so tests can recreate the activity or take it through destroy.
     */
    private ActivityController<TripCreate> mScreen;
    private TripCreate mActivity;
    private ViewPager mPager;

    /**
     * Each test gets a new user, so storedTripOf finds only the trips that test published.
     */
    @Before
    public void setUp() {
        TestBackend.server();
        mUser = HomeTestData.newUser("Pablo");
        TestBackend.signIn(mUser);
        mScreen = Robolectric.buildActivity(TripCreate.class).setup();
        mActivity = mScreen.get();
        mPager = (ViewPager) mActivity.findViewById(R.id.pager);
    }

    @Test
    public void publishesAOneOffCarTripThatShowsInMyTrips() {
        // The driver button picks the car trip, so transport should be stored as TRANSPORT_CAR.
        mActivity.findViewById(R.id.driver_button).performClick();
        chooseRoute("Calle Robledo 4", 40.4530, -3.6883, "Oficina Sur", 40.3900, -3.7000);
        // The route page's map is read from its "map" field, and its private polyline list should
        // hold one drawn route.
        GoogleMap map = ReflectionHelpers.getField(route(), "map");
        assertEquals(1, ReflectionHelpers.<List<?>>getField(map, "mPolylines").size());
        next(2);

        // A day three days ahead keeps the departure in the future.
        LocalDate day = LocalDate.now().plusDays(3);
        mActivity.findViewById(R.id.trip_frequency_type_nonrecurrent_toggle).performClick();
        mActivity.findViewById(R.id.date_tv).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // DatePickerDialog counts months from 0, so the java.time month is reduced by one; June
        // (6) is passed as 5.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mActivity.findViewById(R.id.time_tv).performClick();
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(9, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(3);

        ((EditText) mActivity.findViewById(R.id.seats_et)).setText("3");
        ((EditText) mActivity.findViewById(R.id.comments_et)).setText("Sin paradas");
        mActivity.findViewById(R.id.ok_btn).performClick();
        // Sending is asynchronous, and reaching page 4 means the server has stored the trip.
        TestBackend.await(() -> mPager.getCurrentItem() == 4);

        JsonObject trip = storedTripOf(mUser[3]);
        assertEquals(3, trip.get("num_seats").getAsInt());
        assertEquals("Sin paradas", Store.str(trip, "comments"));
        assertEquals(TripsApi.TRANSPORT_CAR, Store.str(trip, "transport"));
        assertEquals("Calle Robledo 4", Store.str(trip.getAsJsonObject("origin"), "address1"));
        assertFalse(Store.str(trip, "coded_route").isEmpty());
        // The expected start is the chosen day at 09:15 in the device's zone, converted to an
        // instant and formatted by TripsApi.iso.
        assertEquals(TripsApi.iso(LocalDateTime.of(day, java.time.LocalTime.of(9, 15))
                .atZone(ZoneId.systemDefault()).toInstant()), Store.str(trip, "start_datetime"));

        // On the finish page the ok button opens the new trip's detail, with the stored id as
        // original_id.
        mActivity.findViewById(R.id.ok_btn).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.str(trip, "id"), detail.getStringExtra("original_id"));

        // A home built afterwards loads the user's trips, so the new trip must appear as its first
        // card.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycle_list);
        HomeTestData.awaitCards(list, 1);
        assertEquals("Calle Robledo 4", HomeTestData.cardOrigins(list).get(0));
    }

    @Test
    public void publishesARecurrentTripOnItsDays() {
        mActivity.findViewById(R.id.driver_button).performClick();
        chooseRoute("Plaza Norte", 40.5000, -3.6500, "Campus", 40.5400, -3.6300);
        next(2);

        // Ticking a day enables its time field, and each field gets its own time picker.
        mActivity.findViewById(R.id.mon_cb).performClick();
        mActivity.findViewById(R.id.wed_cb).performClick();
        mActivity.findViewById(R.id.mon_tv).performClick();
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(12, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mActivity.findViewById(R.id.wed_tv).performClick();
        time = (TimePickerDialog) latestDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(3);
        ((EditText) mActivity.findViewById(R.id.seats_et)).setText("2");
        mActivity.findViewById(R.id.ok_btn).performClick();
        TestBackend.await(() -> mPager.getCurrentItem() == 4);

        JsonObject trip = storedTripOf(mUser[3]);
        assertTrue(trip.get("recurrent").getAsBoolean());
        assertEquals(2, trip.getAsJsonArray("trip_dates").size());
        JsonObject monday = trip.getAsJsonArray("trip_dates").get(0).getAsJsonObject();
        assertEquals("monday", Store.str(monday, "day"));
        // Times are stored in UTC as hours and minutes plus ":00". LocalTime prints 12:00 without
        // seconds, so noon local time in a UTC+2 zone gives "10:00:00".
        assertEquals(LocalDateTime.of(LocalDate.now(), java.time.LocalTime.NOON).atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneId.of("UTC")).toLocalTime() + ":00", Store.str(monday, "time"));
        assertEquals("wednesday", Store.str(trip.getAsJsonArray("trip_dates").get(1).getAsJsonObject(), "day"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycle_list);
        HomeTestData.awaitCards(list, 1);
        // The owner's card shows the next departure: the next Monday or Wednesday.
        String[] days = new DateFormatSymbols().getShortWeekdays();
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.start_date)).getText().toString();
        assertTrue(shown, shown.startsWith(days[Calendar.MONDAY]) || shown.startsWith(days[Calendar.WEDNESDAY]));
    }

    @Test
    public void aMissingDestinationStopsOnTheRouteStep() {
        mActivity.findViewById(R.id.driver_button).performClick();
        // Only the origin is set, so the route cannot be drawn.
        route().onPlaceSelected(new Address("Calle Sola", "Madrid", 40.41, -3.70), SearchActivity.SEARCH_POINTS.ORIGIN);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(mActivity.findViewById(R.id.ok_btn).isEnabled());
        // performClick calls the listener even on a disabled view, which lets the test check that
        // the alert appears and the pager does not move.
        mActivity.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mActivity.getString(R.string.trip_origin_destination_not_set_description),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, mPager.getCurrentItem());
    }

    @Test
    public void aCarTripWithoutSeatsIsNotSent() {
        mActivity.findViewById(R.id.driver_button).performClick();
        chooseRoute("Calle Vacia", 40.4400, -3.6900, "Oficina Este", 40.4300, -3.6000);
        next(2);
        // The one-off option is chosen but no date is picked, and the seats are left empty.
        mActivity.findViewById(R.id.trip_frequency_type_nonrecurrent_toggle).performClick();
        next(3);
        mActivity.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(mActivity.getString(R.string.seats_incomplete),
                ((EditText) mActivity.findViewById(R.id.seats_et)).getError().toString());
        assertEquals(3, mPager.getCurrentItem());
        // No trip by this user reaches the store, so a missing seat count is rejected before
        // sending.
        synchronized (TestBackend.server().store()) {
            assertTrue(TestBackend.server().store().find(TripsApi.TRIPS, t -> mUser[3].equals(Store.str(t, "creator"))).isEmpty());
        }
    }

    @Test
    public void theFinishPageStillOpensTheTripAfterRotation() {
        mActivity.findViewById(R.id.driver_button).performClick();
        chooseRoute("Calle Giro", 40.4600, -3.6800, "Parque Oeste", 40.4700, -3.6900);
        next(2);
        mActivity.findViewById(R.id.trip_frequency_type_nonrecurrent_toggle).performClick();
        next(3);
        ((EditText) mActivity.findViewById(R.id.seats_et)).setText("2");
        mActivity.findViewById(R.id.ok_btn).performClick();
        TestBackend.await(() -> mPager.getCurrentItem() == 4);

        // recreate builds a new activity instance, as a rotation does, and the field now points at
        // it.
        mActivity = mScreen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.ok_btn).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.str(storedTripOf(mUser[3]), "id"), detail.getStringExtra("original_id"));
    }

    @Test
    public void leavingBeforeTheDirectionsArriveIsHarmless() {
        mActivity.findViewById(R.id.driver_button).performClick();
        TripRouteFragment route = route();
        route.onPlaceSelected(new Address("Calle Prisa", "Madrid", 40.4500, -3.6800), SearchActivity.SEARCH_POINTS.ORIGIN);
        route.onPlaceSelected(new Address("Estacion", "Madrid", 40.4060, -3.6900), SearchActivity.SEARCH_POINTS.DESTINATION);

        // The screen is destroyed while the directions request may still be pending.
        mScreen.pause().stop().destroy();
        // the directions' answer reaches a route page that no longer has its activity
        TestBackend.await(() -> false, 1000);
        assertTrue(mActivity.isDestroyed());
    }

    /** Picks both ends as the location dialog does, and waits for the directions' route. */
    private void chooseRoute(String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        TripRouteFragment route = route();
        route.onPlaceSelected(new Address(from, "Madrid", fromLat, fromLng), SearchActivity.SEARCH_POINTS.ORIGIN);
        route.onPlaceSelected(new Address(to, "Madrid", toLat, toLng), SearchActivity.SEARCH_POINTS.DESTINATION);
        // The ok button is enabled only once the route has come back, so it serves as the sign
        // that the directions arrived.
        TestBackend.await(() -> mActivity.findViewById(R.id.ok_btn).isEnabled());
    }

    private TripRouteFragment route() {
        // Idling first lets the pager attach its fragments, so position 1 resolves to the route
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        return (TripRouteFragment) mActivity.findFragmentByPosition(1);
    }

    private void next(int page) {
        // Clicks ok, lets the page change run, and asserts the pager landed on the expected page.
        mActivity.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, mPager.getCurrentItem());
    }

    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the click opened no dialog, rather than at the cast.
        assertNotNull(dialog);
        return dialog;
    }

    private static JsonObject storedTripOf(String creatorId) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            List<JsonObject> trips = store.find(TripsApi.TRIPS, t -> creatorId.equals(Store.str(t, "creator")));
            // Exactly one trip must exist for the creator; zero or several fail here before index
            // 0 is read.
            assertEquals(1, trips.size());
            return trips.get(0);
        }
    }
}
