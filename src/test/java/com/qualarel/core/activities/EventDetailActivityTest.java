/*
 * Tests the event detail screen for a freshly signed-in user. The first test seeds two trips and
 * an event and caches the event locally through EventRequest. It then opens the detail by id and
 * checks the trip count text, the trips page and the news page. The second test opens the detail
 * with an id that matches no stored event and checks that the screen stays blank.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.AdedoApplication;
import com.qualarel.core.EventsTestData;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.service.request.EventRequest;
import com.qualarel.mma_v3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventDetailActivityTest {

    @Before
    public void setUp() {
        TestBackend.server();
        // Each test runs as a newly created user, so earlier tests leave it no trips or events.
        TestBackend.signIn(HomeTestData.newUser("Elena"));
    }

    @Test
    public void showsTheTripsToTheEventAndItsNews() {
        String driver = HomeTestData.newUser("Dario")[3];
        // the trips' destinations lie 0.05° north-east of their origins
        HomeTestData.trip(driver, "Salida al Festival", 39.45, -0.40, "Festival", 5, "published");
        // This trip's destination is 39.65, -0.35 and the first's is 39.50, -0.35; only the first
        // matches the event's location, so the count is one.
        HomeTestData.trip(driver, "Salida a otra parte", 39.60, -0.40, "Otra parte", 5, "published");
        // The last two arguments are expected back as the news titles, in that order, on the news
        // page.
        JsonObject event = EventsTestData.event("Festival de Bandas", 30, 39.50, -0.35, "Cartel completo", "Horarios");
        String eventId = Store.str(event, "_id");
        // cached as the list (or a promo banner) leaves it before the detail opens
        List<Boolean> cached = new ArrayList<>();
        // Runs the request on its own before the detail is opened, so the event is already stored
        // in Realm when the screen reads it.
        new EventRequest(eventId, AdedoApplication.getInstance().getRealm()).executeRequest(new BaseAPICallback<ADEvent>() {
            @Override
            public void onResponse(retrofit2.Call<ADEvent> call, retrofit2.Response<ADEvent> response) {
                super.onResponse(call, response);
                // A list rather than a plain local, because the anonymous class can only capture
                // effectively final variables; any added element ends the wait, whatever its
                // value.
                cached.add(isResoponseOK());
            }
        });
        TestBackend.await(() -> !cached.isEmpty());

        // The intent has no component of its own; buildActivity fills it in.
        Intent intent = new Intent().putExtra(EventDetailActivity.EVENT_ID, eventId);
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();

        // The summary text opens with the matched trip count, here 1.
        assertTrue(((TextView) activity.findViewById(R.id.data)).getText().toString().startsWith("1 viajes"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.event_detail_pager);
        // Page 0 of the pager holds the trips list.
        RecyclerView trips = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycle_list);
        HomeTestData.awaitCards(trips, 1);
        assertEquals(Collections.singletonList("Salida al Festival"), HomeTestData.cardOrigins(trips));

        // Page 2 holds the news; idling lets that page's views be laid out and bound before they
        // are read.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView news = (RecyclerView) activity.findViewById(R.id.event_news_recycler_view);
        List<String> titles = new ArrayList<>();
        // Collects each bound row's title from top to bottom.
        for (int i = 0; i < news.getChildCount(); i++) {
            titles.add(((TextView) news.getChildAt(i).findViewById(R.id.newsTitle)).getText().toString());
        }
        assertEquals(List.of("Cartel completo", "Horarios"), titles);
    }

    @Test
    public void anIdThatMatchesNoStoredEventOpensAnEmptyScreen() {
        // e.g. an event deleted or not yet synced when a link to it is followed
        Intent intent = new Intent().putExtra(EventDetailActivity.EVENT_ID, "0000000000000000000000ff");
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();

        // With no event found, the toolbar title is never set, so it stays null and the data text
        // stays empty.
        assertNull(((CollapsingToolbarLayout) activity.findViewById(R.id.event_collapsing_toolbar)).getTitle());
        assertEquals("", ((TextView) activity.findViewById(R.id.data)).getText().toString());
    }
}
