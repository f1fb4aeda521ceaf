/*
 * Opens the trip list the way a pushed recommendation does, with two points in the intent. A
 * search that matches shows the matching trip card and then drops its loading bar, including after
 * a pull to refresh. A search with no match shows the empty state, whose button leads to
 * TripCreate. The loading bar is detected as a Snackbar layout among the direct children of the
 * content view, and the loading bar checks always move the looper clock on.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTripsListActivityTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void listsTheTripsBetweenThePointsAndANewSearchWithNothingFoundShowsTheEmptyState() {
        TestBackend.signIn(HomeTestData.newUser("Rosa"));
        // Teo's trip starts at (-54.80, -68.30), 0.001° from the searched origin, and ends at
        // Lago, near the first searched destination.
        HomeTestData.trip(HomeTestData.newUser("Teo")[3], "Avenida Fin", -54.80, -68.30, "Lago", 6, "published");
        SearchResultTripsListActivity found = open(new LatLng(-54.801, -68.30), new LatLng(-54.75, -68.25));
        RecyclerView list = (RecyclerView) found.findViewById(R.id.recycle_list);
        // awaitCards waits for one card before the origins are read.
        HomeTestData.awaitCards(list, 1);
        assertEquals(Collections.singletonList("Avenida Fin"), HomeTestData.cardOrigins(list));
        // the loading bar of the two searches the screen runs goes once they are in
        awaitLoadingBarGone(found);
        // a pull to refresh loads again: the bar is up while the answer is held, and goes after it
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) found.findViewById(R.id.swipe_container);
        synchronized (TestBackend.server().store()) {
            // The registered refresh listener is read from the layout by reflection and called as
            // a pull gesture would call it.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            // The assertion runs while the store's monitor is still held, before the server can
            // answer the new search.
            assertTrue(loadingBarShown(found));
        }
        awaitLoadingBarGone(found);

        // The new destination is far from Lago, so no trip matches and the empty state is
        // expected.
        SearchResultTripsListActivity none = open(new LatLng(-54.801, -68.30), new LatLng(-53.16, -70.91));
        View empty = none.findViewById(R.id.no_results_layout);
        // The list tells it has nothing to show when it is laid out, on a frame.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return empty.getVisibility() == View.VISIBLE;
        });

        assertEquals(none.getString(R.string.salidas_sin_resultado_linea_2),
                ((TextView) none.findViewById(R.id.txt_layout_sin_resultados)).getText().toString());
        none.findViewById(R.id.publish_trip_button).performClick();
        // The publish button starts TripCreate, which the shadow records.
        assertEquals(TripCreate.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the answers come in for 2 s, the clock moving, then checks the loading bar is gone. */
    private static void awaitLoadingBarGone(Activity activity) {
        // The condition is always false, so this runs the full 2000 ms, moving the clock 20 ms on
        // each pass.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return false;
        }, 2000);
        assertFalse(loadingBarShown(activity));
    }

    /**
     * Returns true only when a SnackbarLayout is a direct child of the content view; when none is
     * attached it returns false.
     */
    private static boolean loadingBarShown(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Snackbar.SnackbarLayout) {
                return true;
            }
        }
        return false;
    }

    /** Opens the list as a pushed trip recommendation does. */
    private static SearchResultTripsListActivity open(LatLng from, LatLng to) {
        // frompoint and topoint carry LatLng values; tipo is 0 and refresh is true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultTripsListActivity.class)
                .putExtra("frompoint", from)
                .putExtra("topoint", to)
                .putExtra("tipo", 0)
                .putExtra("refresh", true);
        return Robolectric.buildActivity(SearchResultTripsListActivity.class, intent).setup().get();
    }
}
