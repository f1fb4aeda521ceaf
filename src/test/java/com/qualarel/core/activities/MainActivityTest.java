/*
 * Tests the home screen for a freshly created, signed-in user. One test checks that the options
 * menu has exactly the listed items and that each one starts its screen. The other checks that
 * starting the home registers a push device on the server, polling the store under its lock.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.Store;
import stubserver.TripsApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index 3 of the array is the user id, matched against each device's user field.
     */
    private String[] mUser;

    @Before
    public void setUp() {
        TestBackend.server();
        mUser = HomeTestData.newUser("Menu");
        TestBackend.signIn(mUser);
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row pairs a menu id with the activity class it should start.
        Object[][] items = {
                {R.id.action_search, SearchActivity.class},
                {R.id.action_publish, TripCreate.class},
                {R.id.action_past_trips, CreatedTripsActivity.class},
                {R.id.action_messages, MessagesActivity.class},
                {R.id.action_notifications, NotificationListActivity.class},
                {R.id.action_profile, ProfileActivity.class},
                {R.id.action_events, EventsActivity.class},
                {R.id.action_objectives, ObjectivesActivity.class},
                {R.id.action_private_service, PrivateServiceActivity.class},
        };
        // Equal sizes mean no menu item is left out of the loop below.
        assertEquals(items.length, shadowOf(activity).getOptionsMenu().size());
        // Drops any intents started during setup, so each getNextStartedActivity below belongs to
        // the item just selected.
        shadowOf(activity).clearNextStartedActivities();
        for (Object[] item : items) {
            // True means the activity handled the item.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem((Integer) item[0])));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theStartRegistersTheDeviceForPush() {
        Robolectric.buildActivity(MainActivity.class).setup();

        Store store = TestBackend.server().store();
        // Registration is asynchronous, so the test polls until a device row carries this user's
        // id.
        TestBackend.await(() -> {
            synchronized (store) {
                return store.findFirst(TripsApi.DEVICES, d -> mUser[3].equals(Store.str(d, "user"))) != null;
            }
        });
    }
}
