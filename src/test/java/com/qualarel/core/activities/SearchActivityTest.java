/*
 * Exercises the trip search against the backend store. Trips and places are seeded through
 * HomeTestData and the store, and a user is signed in. Ends are chosen either through
 * onPlaceSelected or through the selector dialog, and then the test waits for trip cards in the
 * RecyclerView. The matching is checked three ways: a trip whose destination is far away is left
 * out; typed text lists the "Mi ubicación" row, trip origins and stored places; and the device
 * location fills the origin once the permission answer is handed back.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.object.Address;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.GoogleApi;
import stubserver.Store;

/**
 * A fixed 360x800 dp screen decides how many cards the list lays out as children, which cardNames
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void searchBetweenTwoPlacesListsTheTripsThatGoThereAndNotTheFarOnes() {
        // Element 3 of a user array is the id that trips carry as their creator.
        String[] user = HomeTestData.newUser("Olga");
        HomeTestData.trip(HomeTestData.newUser("Marta")[3], "Calle Alta", 40.50, -3.70, "Calle Baja", 6, "published");
        // Fermin's trip starts 0.001° from Marta's, but its destination is replaced below with
        // Cuenca at (40.07, -2.13), far from the searched (40.55, -3.651).
        JsonObject elsewhere = HomeTestData.trip(HomeTestData.newUser("Fermin")[3], "Calle Alta", 40.501, -3.701, "Cuenca", 6, "published");
        JsonObject far = new JsonObject();
        far.addProperty("address1", "Cuenca");
        far.addProperty("latitude", "40.07");
        far.addProperty("longitude", "-2.13");
        HomeTestData.set(elsewhere, "destination", far);
        TestBackend.signIn(user);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The origin lies 0.002° north of both trips' starts, and the destination lies near Calle
        // Baja, so only Marta's trip fits both ends.
        activity.onPlaceSelected(new Address("Calle Alta", "Madrid", 40.502, -3.70), SearchActivity.SEARCH_POINTS.ORIGIN);
        activity.onPlaceSelected(new Address("Calle Baja", "Madrid", 40.55, -3.651), SearchActivity.SEARCH_POINTS.DESTINATION);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tripList);
        // Each pass moves the looper clock on by 50 ms, so delayed work in the screen runs until a
        // card appears.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildCount() > 0;
        });
        // The condition is never true, so this only waits 300 ms; a late second card would then
        // show up in the check below.
        TestBackend.await(() -> false, 300);

        // A card's name field holds two lines, and exactly one card, Marta's, must be shown.
        assertEquals(Collections.singletonList("Marta\nPrueba"), cardNames(list));
    }

    @Test
    public void typingAnAddressListsTheMatchingPlacesAndChoosingOneFillsTheOrigin() {
        String[] user = HomeTestData.newUser("Irene");
        // The characters of the user's id from index 18 on are put into the names, so the typed
        // search matches only this run's entries.
        String tag = user[3].substring(18);
        HomeTestData.trip(HomeTestData.newUser("Dario")[3], "Ermita " + tag + " Norte", 40.40, -3.70, "Plaza " + tag, 6, "published");
        Store store = TestBackend.server().store();
        synchronized (store) {
            // A place for the Google places collection, keyed by a fresh store id that is also its
            // place_id.
            JsonObject place = new JsonObject();
            place.addProperty("name", "Ermita " + tag + " Sur");
            place.addProperty("formatted_address", "Ermita " + tag + " Sur, Telde, España");
            place.addProperty("lat", 27.99);
            place.addProperty("lng", -15.42);
            String id = store.newId();
            place.addProperty("place_id", id);
            store.put(GoogleApi.PLACES, id, place);
        }
        TestBackend.signIn(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ListView results = openSelector(activity, R.id.from);
        ((EditText) ((View) results.getParent()).findViewById(R.id.search_box)).setText("ermita " + tag);
        // The order is checked as well: "Mi ubicación" comes first, then the trip origin ending in
        // Norte, then the stored place ending in Sur.
        List<String> expected = Arrays.asList("Mi ubicación", "Ermita " + tag + " Norte", "Ermita " + tag + " Sur");
        TestBackend.await(() -> rows(results).equals(expected));
        // Position 2 is the stored place, so its name and the rest of its formatted address should
        // fill the origin field.
        results.performItemClick(null, 2, 2);
        TextView from = (TextView) activity.findViewById(R.id.from);
        TestBackend.await(() -> from.getText().toString().startsWith("Ermita"));

        // The formatted address is split after the name, so "Ermita tag Sur, Telde, España" shows
        // as "Ermita tag Sur\nTelde, España".
        assertEquals("Ermita " + tag + " Sur\nTelde, España", from.getText().toString());
    }

    @Test
    public void choosingMyLocationFillsTheOriginFromTheDeviceLocationOnceThePromptIsAnswered() {
        String[] user = HomeTestData.newUser("Celia");
        HomeTestData.trip(HomeTestData.newUser("Hugo")[3], "Calle Feria", 37.40, -5.99, "Calle Betis", 6, "published");
        TestBackend.signIn(user);
        // A last known GPS fix about 0.001° from Hugo's origin, with a current time and an
        // accuracy of 20 m.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.401);
        here.setLongitude(-5.991);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.onPlaceSelected(new Address("Calle Betis", "Sevilla", 37.45, -5.94), SearchActivity.SEARCH_POINTS.DESTINATION);

        ListView results = openSelector(activity, R.id.from);
        // With nothing typed, the selector lists only the "Mi ubicación" row.
        TestBackend.await(() -> rows(results).equals(Collections.singletonList("Mi ubicación")));
        // Choosing that row asks for the location permission, which the test grants before handing
        // the answer back.
        results.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The answer is sent with the request code the activity used, taken from its last
        // permission request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tripList);
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildCount() > 0;
        });

        // The origin field keeps the "Mi ubicación" label instead of an address, yet the search
        // runs from the device point.
        assertEquals("Mi ubicación", ((TextView) activity.findViewById(R.id.from)).getText().toString());
        assertEquals(Collections.singletonList("Hugo\nPrueba"), cardNames(list));
    }

    /** Clicks the origin or destination field and returns the list of the selector it opens. */
    private static ListView openSelector(SearchActivity activity, int field) {
        // Idling after the click lets the selector fragment be added under the tag "dialog".
        activity.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment selector = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return (ListView) selector.getView().findViewById(R.id.search_results);
    }

    /** The place names the selector lists (read through the adapter's rows). */
    private static List<String> rows(ListView results) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no view to reuse, so rows are read
            // whether or not the list has laid them out.
            View row = results.getAdapter().getView(i, null, results);
            names.add(((TextView) row.findViewById(R.id.address)).getText().toString());
        }
        return names;
    }

    private static List<String> cardNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so cards outside the screen size set above are not
        // counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}
