/*
 * Checks that the home screen's nearby tab lists only the published trips close to the device's
 * last known GPS position. The test seeds two trips from another user through HomeTestData and
 * signs in a third user. It grants the fine-location permission and stubs the location manager
 * before the activity is built, so the activity finds the stored fix when it starts. It then opens
 * the tab and reads the origins of the cards that load.
 */
package com.qualarel.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.mma_v3.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen leaves a RecyclerView, which lays out only the rows that fit, room to hold every
 * expected card as a child view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearTripsListFragmentTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void listsTheTripsNearTheDevicesLocation() {
        String[] user = HomeTestData.newUser("Nora");
        // Only the fourth element of the new user's array is kept, and it is what the trip calls
        // take as the driver.
        String driver = HomeTestData.newUser("Pablo")[3];
        // The near trip starts about 0.003 degrees of latitude from the device fix set below,
        // roughly 330 m away. The far one starts about 0.48 degrees north, over 50 km away, so it
        // should be left out.
        HomeTestData.trip(driver, "Plaza Cercana", 42.881, -8.545, "Facultad", 6, "published");
        HomeTestData.trip(driver, "Plaza Lejana", 43.362, -8.411, "Puerto", 6, "published");
        TestBackend.signIn(user);
        // The permission grant and the enabled provider with a stored fix must both be in place
        // before the activity is built, or it has no position to search around.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.878);
        here.setLongitude(-8.544);
        here.setAccuracy(20);
        // A fix stamped with the current time counts as recent, not as an old cached position.
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second tab widget child is the nearby tab, and its title is checked first so a
        // reordering of tabs fails here rather than on the card list.
        View nearbyTab = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1);
        assertEquals("Cercanos", ((TextView) nearbyTab.findViewById(R.id.title)).getText().toString());
        nearbyTab.performClick();
        // The tab click only queues work on the main looper, and idling it lets the tab's fragment
        // be created before it is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("main")
                .getChildFragmentManager().findFragmentByTag("Tab3").getView().findViewById(R.id.recycle_list);
        // Waits until the list shows one card, since the trips arrive from the test backend after
        // the fragment is attached.
        HomeTestData.awaitCards(list, 1);

        assertEquals(Collections.singletonList("Plaza Cercana"), HomeTestData.cardOrigins(list));
    }
}
