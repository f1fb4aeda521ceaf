/*
 * Runs the live trip screen for both sides of a shared trip against the stub backend. setUp grants
 * location permission and seeds a driver and a passenger who follows the trip and has boarded it.
 * The driver's tests open RealTimeActivity, run the locator service it started and feed GPS fixes
 * through the shadow LocationManager, then read published positions and the boarding's status from
 * the server's store under its lock. The passenger's side reads the car marker and the route back
 * from the map by reflection. awaitFrames is the shared wait, advancing the main looper by 20 ms
 * on every poll so posted UI work and timers run.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.managers.OngoingTripsManager;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.object.ADLatestLocations;
import com.qualarel.core.service.RealTimeLocatorService;
import com.qualarel.core.service.request.GetLatestLocationsRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripRetrofitSpiceRequest;
import com.qualarel.core.utilities.CustomRTMap;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Call;
import retrofit2.Response;

import stubserver.RealtimeApi;
import stubserver.Store;

/** Live tracking of a trip under way, between the driver's device and a passenger's. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeActivityTest {

    private Application mApp;
    private String[] mDriver;
    private String[] mPassenger;
    private JsonObject mTrip;
    /**
     * The boarding record returned by board; its id joined with a user id keys the published
     * positions, and its status turns ended when the trip finishes.
     */
    private JsonObject mInstance;

    @Before
    public void setUp() {
        TestBackend.server();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mDriver = HomeTestData.newUser("Dario");
        mPassenger = HomeTestData.newUser("Paula");
        mTrip = HomeTestData.trip(mDriver[3], "Calle Directo", 40.40, -3.69, "Campus", -0.1, "leave");
        HomeTestData.follow(mTrip, mPassenger[3]);
        mInstance = HomeTestData.board(mTrip, mPassenger[3]);
    }

    @Test
    public void theDriversPublishedPositionShowsAsTheCarOnThePassengersScreen() {
        // An encoded route for the trip; the test expects its second point to appear on the
        // passenger's map.
        HomeTestData.set(mTrip, "coded_route", new JsonPrimitive("_p~iF~ps|U_ulLnnqC"));
        Account driver = TestBackend.signIn(mDriver);
        // Opened stored, as the driver's trip list would store it, so the screen starts the
        // locator that startedLocator then runs.
        ActivityController<RealTimeActivity> driverScreen = open(true);
        ServiceController<RealTimeLocatorService> locator = startedLocator();
        fix(40.4123, -3.6987);
        // The position shows up in the store only once the locator has sent it.
        TestBackend.await(() -> published(mDriver[3]) != null);
        // The driver's screen and service are torn down before the passenger's device is set up,
        // so only the server carries the position across.
        driverScreen.pause().stop().destroy();
        locator.destroy();

        // the passenger's device, which has not stored the trip yet (as when a push opens the screen)
        AccountManager.get(mApp).removeAccountExplicitly(driver);
        // Empties Realm's static table map through reflection, so nothing the driver's screen
        // stored stays on this shared test device.
        ReflectionHelpers.<Map<?, ?>>getStaticField(Realm.class, "sTables").clear();
        // Also clears the ongoing-trip state the driver's screen left behind.
        OngoingTripsManager.getInstance().cleanUpOngoingTrip();
        TestBackend.signIn(mPassenger);
        RealTimeActivity screen = open(false).get();
        // The car marker appears only once the screen has fetched the latest positions from the
        // server.
        awaitFrames(() -> car(screen) != null);
        // Within 1e-5 of the fix given earlier, so the published coordinates came through
        // unchanged.
        assertEquals(40.4123, car(screen).latitude, 1e-5);
        assertEquals(-3.6987, car(screen).longitude, 1e-5);
        // and the trip's route
        List<Polyline> lines = ReflectionHelpers.getField(map(screen), "mPolylines");
        awaitFrames(() -> !lines.isEmpty());
        List<LatLng> route = ReflectionHelpers.getField(lines.get(0), "mPoints");
        // The second point of the drawn route, which comes from the coded_route set at the start.
        assertEquals(new LatLng(40.7, -120.95), route.get(1));
    }

    @Test
    public void stoppingTheLocatorStopsPublishing() {
        TestBackend.signIn(mDriver);
        open(true);
        ServiceController<RealTimeLocatorService> locator = startedLocator();
        fix(40.4200, -3.7000);
        TestBackend.await(() -> published(mDriver[3]) != null);

        // A stop command with start id 2 follows the start command with id 1, the order the
        // service would receive them in.
        locator.withIntent(new Intent(mApp, RealTimeLocatorService.class)
                .setAction(RealTimeLocatorService.STOP_REAL_TIME_LOCATOR)).startCommand(0, 2);
        // This later fix must not reach the server now that the locator is stopped.
        fix(40.4300, -3.7100);
        // The condition never holds, so this only lets the span given as 300 pass, leaving time
        // for any stray publish to land.
        TestBackend.await(() -> false, 300);
        // Index 1 of the stored location array holds the latitude, and it still has the first
        // fix's 40.4200.
        assertEquals(40.4200, published(mDriver[3]).getAsJsonArray("location").get(1).getAsDouble(), 1e-9);
    }

    @Test
    public void theDriverEndsTheTripFromTheLiveScreen() {
        TestBackend.signIn(mDriver);
        RealTimeActivity screen = open(true).get();
        Button arrive = (Button) screen.findViewById(R.id.finish_btn);
        // While the trip runs, the finish button carries the arrive label.
        assertEquals(screen.getString(R.string.arrive), arrive.getText().toString());
        arrive.performClick();
        // The boarding's status reaching ended on the server shows the click ended the trip.
        awaitFrames(() -> "ended".equals(status()));
        // Ending the trip then leads back to the main screen.
        assertNotNull(awaitStarted(screen, MainActivity.class));
    }

    @Test
    public void theDriverEndsTheTripFromTheLockScreen() {
        TestBackend.signIn(mDriver);
        RealTimeActivity screen = open(true).get();
        // The driver's live screen starts the lock screen by itself; the intent it started is used
        // to build a real DriverRTLLockActivity.
        Intent lock = awaitStarted(screen, DriverRTLLockActivity.class);
        DriverRTLLockActivity lockScreen = Robolectric.buildActivity(DriverRTLLockActivity.class, lock).setup().get();
        lockScreen.findViewById(R.id.driver_lock_finish).performClick();
        awaitFrames(() -> "ended".equals(status()));
        // After ending the trip, the lock screen finishes itself.
        awaitFrames(lockScreen::isFinishing);
    }

    @Test
    public void aFollowerWhoDidNotBoardCannotReadThePositions() {
        // Fede follows the trip but never boards it.
        String[] follower = HomeTestData.newUser("Fede");
        HomeTestData.follow(mTrip, follower[3]);
        TestBackend.signIn(follower);
        // Zero means no answer yet, since any HTTP response code is non-zero.
        int[] code = new int[1];
        new GetLatestLocationsRetrofitSpiceRequest(Store.str(mTrip, "id"), Store.str(mInstance, "id"))
                .executeRequest(new BaseAPICallback<ADLatestLocations>() {
                    @Override
                    public void onResponse(Call<ADLatestLocations> call, Response<ADLatestLocations> response) {
                        super.onResponse(call, response);
                        code[0] = response.code();
                    }
                });
        TestBackend.await(() -> code[0] != 0);
        // Following alone is not enough, and the server refuses with 403.
        assertEquals(403, code[0]);
    }

    // Helpers

    /** Opens the live screen of the trip, stored on the device first (as the trip lists store it) or not. */
    private ActivityController<RealTimeActivity> open(boolean stored) {
        // Fetching the trip through TripRetrofitSpiceRequest stores it on the device, as the trip
        // lists do; the flag only signals that the answer arrived.
        if (stored) {
            boolean[] loaded = new boolean[1];
            new TripRetrofitSpiceRequest(Store.str(mTrip, "id")).executeRequest(new BaseAPICallback<ADTrip>() {
                @Override
                public void onResponse(Call<ADTrip> call, Response<ADTrip> response) {
                    super.onResponse(call, response);
                    loaded[0] = true;
                }
            });
            TestBackend.await(() -> loaded[0]);
        }
        Intent intent = new Intent(mApp, RealTimeActivity.class)
                .putExtra(RealTimeActivity.ORIGINAL_TRIP_ID, Store.str(mTrip, "id"));
        // setup runs the lifecycle through resume, but the map fragment gets its map later, so the
        // helper waits for it before returning.
        ActivityController<RealTimeActivity> screen = Robolectric.buildActivity(RealTimeActivity.class, intent).setup();
        awaitFrames(() -> map(screen.get()) != null);
        return screen;
    }

    /** Runs the locator service the screen started. */
    private ServiceController<RealTimeLocatorService> startedLocator() {
        Intent started;
        // Skips other started services until the start action comes up; running out of started
        // intents fails the assertion instead of looping forever.
        do {
            started = shadowOf(mApp).getNextStartedService();
            assertNotNull(started);
        } while (!RealTimeLocatorService.START_REAL_TIME_LOCATOR.equals(started.getAction()));
        // Created and handed the start intent as start id 1, which the stop command in the tests
        // follows with id 2.
        return Robolectric.buildService(RealTimeLocatorService.class, started).create().startCommand(0, 1);
    }

    /** A GPS fix of the device, a while after the last (the locator asks for one every few seconds). */
    private void fix(double latitude, double longitude) {
        // Ten seconds of main-looper time pass first, so the locator's next update is due before
        // the fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Wall-clock and elapsed-realtime stamps are both set to now, so the fix reads as current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the location callback and any work it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject published(String userId) {
        synchronized (TestBackend.server().store()) {
            // Positions are keyed by the boarding id and the user id joined with a colon.
            JsonObject position = TestBackend.server().store().get(RealtimeApi.LOCATIONS, Store.str(mInstance, "id") + ":" + userId);
            // A deep copy taken under the lock lets the caller read it after the lock is released
            // while the server keeps writing.
            return position == null ? null : position.deepCopy();
        }
    }

    private String status() {
        synchronized (TestBackend.server().store()) {
            // mInstance is read under the store's lock, because the status asked for here changes
            // on the server's side.
            return Store.str(mInstance, "status");
        }
    }

    private static GoogleMap map(RealTimeActivity activity) {
        // Returns null until the fragment has its map, which open waits for.
        return ((CustomRTMap) activity.getSupportFragmentManager().findFragmentById(R.id.map_full_screen)).getMap();
    }

    /** Where the map shows the car: the marker with the car icon, or null. */
    private static LatLng car(RealTimeActivity activity) {
        // Reflection into the map's markers, each marker's icon and the icon's resource id picks
        // out the car by its ic_car_map drawable.
        List<Marker> markers = ReflectionHelpers.getField(map(activity), "mMarkers");
        for (Marker marker : markers) {
            Object icon = ReflectionHelpers.getField(marker, "mIcon");
            if (icon != null && (int) ReflectionHelpers.getField(icon, "mResourceId") == R.drawable.ic_car_map) {
                return marker.getPosition();
            }
        }
        return null;
    }

    private static Intent awaitStarted(RealTimeActivity activity, Class<?> type) {
        Intent[] started = new Intent[1];
        awaitFrames(() -> {
            // Each poll takes the next started activity; intents for other classes are dropped,
            // and the first match is kept.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private static void awaitFrames(BooleanSupplier condition) {
        TestBackend.await(() -> {
            // Advancing the main looper 20 ms per poll lets posted work and timers run between
            // checks of the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
