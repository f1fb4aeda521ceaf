/*
 * Checks the objectives list and the objective detail against the stub server. The test writes an
 * objective straight into the store with a goal of 8, a place, and a window from one day ago to
 * nine days ahead. It sets the signed-in user's progress to 3 and seeds one published trip ending
 * at that place. It then opens the list, taps the card, builds the detail activity from the intent
 * the tap started, and checks the trip list on the detail's second page.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.adapters.ObjectiveDetailAdapter;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.EventsApi;
import stubserver.Store;
import stubserver.TripsApi;

/**
 * Every test here runs on a 360dp by 1600dp screen, tall enough for the detail page's filter row
 * and first card to both be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ObjectivesActivityTest {

    private String[] mUser;

    @Before
    public void setUp() {
        TestBackend.server();
        mUser = HomeTestData.newUser("Olga");
        TestBackend.signIn(mUser);
    }

    @Test
    public void listsTheUsersProgressAndTheDetailListsTheTripsToTheObjective() {
        String driver = HomeTestData.newUser("Omar")[3];
        // the trip's destination lies 0.05° north-east of its origin, at the objective's place
        HomeTestData.trip(driver, "Salida al Polideportivo", 41.60, 2.10, "Polideportivo", 4, "published");
        String title = "Ocho viajes al polideportivo";
        Store store = TestBackend.server().store();
        synchronized (store) {
            EventsApi api = new EventsApi(store);
            JsonObject fields = new JsonObject();
            fields.addProperty("title", title);
            fields.addProperty("priority", 1000);
            fields.addProperty("startDate", TripsApi.iso(Instant.now().minus(1, ChronoUnit.DAYS)));
            fields.addProperty("expirationDate", TripsApi.iso(Instant.now().plus(9, ChronoUnit.DAYS)));
            JsonObject place = new JsonObject();
            place.addProperty("latitude", 41.65);
            place.addProperty("longitude", 2.15);
            fields.add("place", place);
            JsonObject trigger = new JsonObject();
            trigger.addProperty("triggerGoal", 8);
            JsonArray triggers = new JsonArray();
            triggers.add(trigger);
            fields.add("triggers", triggers);
            // A progress of 3 against the triggerGoal of 8 is what the card later shows as "3/8".
            api.setProgress(Store.str(api.createObjective(fields), "_id"), mUser[3], 3);
        }

        ObjectivesActivity activity = Robolectric.buildActivity(ObjectivesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.objectives_list);
        TestBackend.await(() -> {
            // The list is filled by work posted to the main thread, so each poll advances the main
            // looper by 20 ms before checking for a child.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() > 0;
        });

        View card = list.getChildAt(0);
        assertEquals(title, ((TextView) card.findViewById(R.id.objetive_title)).getText().toString());
        // The progress view's text is read by reflection from its private mText field rather than
        // through a getter.
        assertEquals("3/8", ReflectionHelpers.getField(card.findViewById(R.id.objective_progress), "mText"));
        card.findViewById(R.id.objective_card).performClick();
        // The intent started by the card's click is reused to build the detail activity, so the
        // detail gets the same extras the app passes.
        Intent opened = shadowOf(activity).getNextStartedActivity();

        ObjectiveDetailActivity detail = Robolectric.buildActivity(ObjectiveDetailActivity.class, opened).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.objective_pager);
        // Page 1 holds the trips list; its fragment is taken from the pager's adapter.
        pager.setCurrentItem(1);
        RecyclerView trips = (RecyclerView) ((ObjectiveDetailAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.recycle_list);
        HomeTestData.awaitCards(trips, 1);
        assertEquals(Collections.singletonList("Salida al Polideportivo"), HomeTestData.cardOrigins(trips));
        // the pager, as tall as its page, shows the filter row and then the card
        View filters = ((ObjectiveDetailAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.filters_layout);
        // The pager's height must cover the filter row plus the first card, so the card is not
        // clipped below the filters.
        assertTrue(pager.getHeight() >= filters.getHeight() + trips.getChildAt(0).getHeight());
    }
}
