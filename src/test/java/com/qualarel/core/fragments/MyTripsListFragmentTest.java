/*
 * Opens the main screen for a newly made, signed-in user and checks the my-trips list against
 * trips made in the stub store. HomeTestData.awaitCards waits until the list holds a given number
 * of cards, and cardOrigins reads their origin texts in order. The tests cover which trips appear
 * and in what order, the empty state with its publish button, and narrowing the list with a
 * transport filter.
 */
package com.qualarel.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonPrimitive;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.TripCreate;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import adedo.materialchiplist.views.ChipList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TripsApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyTripsListFragmentTest {

    /**
     * Made and signed in anew for each test, so only the trips made in that test are theirs.
     */
    private String[] mUser;

    @Before
    public void setUp() {
        TestBackend.server();
        mUser = HomeTestData.newUser("Eva");
        TestBackend.signIn(mUser);
    }

    @Test
    public void listsTheUsersTripsInTheirOrder() {
        // A second user owns trips that should show only if the user follows them.
        String other = HomeTestData.newUser("Otro")[3];
        HomeTestData.trip(mUser[3], "Calle Tarde", 40.42, -3.70, "Oficina", 30, "published");
        HomeTestData.trip(other, "Calle Ajena", 40.42, -3.70, "Oficina", 4, "published");
        HomeTestData.follow(HomeTestData.trip(other, "Calle Seguida", 40.42, -3.70, "Oficina", 5, "published"), mUser[3]);
        HomeTestData.trip(mUser[3], "Calle Pronto", 40.42, -3.70, "Oficina", 2, "published");
        // An ended trip of the user, which must stay off the list.
        HomeTestData.trip(mUser[3], "Calle Pasada", 40.42, -3.70, "Oficina", -30, "ended");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_list);
        // Three cards: the other user's unfollowed trip and the ended trip are not listed.
        HomeTestData.awaitCards(list, 3);

        // Ordered by the number given to trip(): 2, then the followed trip's 5, then 30.
        assertEquals(Arrays.asList("Calle Pronto", "Calle Seguida", "Calle Tarde"), HomeTestData.cardOrigins(list));
    }

    @Test
    public void withoutTripsTheNoResultsPanelOffersToPublish() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noResults = activity.findViewById(R.id.no_results_layout);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // Polls with the looper moved 20 ms at a time; the panel counts only once the refresh has
        // stopped, so the empty state seen is the loaded one.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !swipe.isRefreshing() && noResults.getVisibility() == View.VISIBLE;
        });

        assertEquals(View.GONE, activity.findViewById(R.id.recycle_list).getVisibility());
        // The publish button starts the trip creation screen.
        activity.findViewById(R.id.publish_trip_button).performClick();
        assertEquals(TripCreate.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCarFilterChipNarrowsTheList() {
        HomeTestData.trip(mUser[3], "Calle Coche", 40.42, -3.70, "Oficina", 3, "published");
        // The second trip is switched to bike, so the car filter should leave only the first.
        HomeTestData.set(HomeTestData.trip(mUser[3], "Calle Bici", 40.42, -3.70, "Oficina", 2, "published"),
                "transport", new JsonPrimitive(TripsApi.TRANSPORT_BIKE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_list);
        HomeTestData.awaitCards(list, 2);

        activity.findViewById(R.id.filters_layout).performClick();
        // Idling shows the filters dialog before its car box is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.car_filter)).performClick();
        HomeTestData.awaitCards(list, 1);

        assertEquals(Collections.singletonList("Calle Coche"), HomeTestData.cardOrigins(list));
        // One chip for the one active filter.
        assertEquals(1, ((ChipList) activity.findViewById(R.id.filtersView)).getChipList().size());
    }
}
