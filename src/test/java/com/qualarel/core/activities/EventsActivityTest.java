/*
 * Tests the events list as reached from the home's menu. It seeds two events, has the home handle
 * the events item, and replays the started intent into EventsActivity. It then waits until both
 * cards show a title, checks their order, taps the top card, and checks that the detail intent
 * carries the first event's _id.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.EventsTestData;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventsActivityTest {

    @Before
    public void setUp() {
        TestBackend.server();
        TestBackend.signIn(HomeTestData.newUser("Eva"));
    }

    @Test
    public void theHomeMenuListsTheComingEventsAndATapOpensOne() {
        // the soonest events head the list
        JsonObject first = EventsTestData.event("Mercadillo Solidario", 1, 40.41, -3.70);
        EventsTestData.event("Carrera Popular", 2, 40.42, -3.69);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the handler with a fake item rather than opening a real menu; the intent it starts
        // is reused to build the list screen.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_events));
        Intent opened = shadowOf(home).getNextStartedActivity();

        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.events_recycler_view);
        // Each poll advances the looper 20 ms; containsAll ignores order, which is checked only
        // once both titles are present.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return titles(list).containsAll(Arrays.asList("Mercadillo Solidario", "Carrera Popular"));
        });

        assertEquals("Mercadillo Solidario", titles(list).get(0));
        assertEquals("Carrera Popular", titles(list).get(1));
        // Child 0 is the topmost card, and its background view takes the tap.
        list.getChildAt(0).findViewById(R.id.background).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.str(first, "_id"), detail.getStringExtra(EventDetailActivity.EVENT_ID));
    }

    /** The first line (the title) of each card whose picture has arrived, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        // Cards whose text is still empty are skipped, so the result can be shorter than the child
        // count.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.presentation)).getText().toString();
            if (!text.isEmpty()) {
                // Keeps the text before the first line break; "Carrera Popular\nDomingo" gives
                // "Carrera Popular".
                titles.add(text.split("\n")[0]);
            }
        }
        return titles;
    }
}
