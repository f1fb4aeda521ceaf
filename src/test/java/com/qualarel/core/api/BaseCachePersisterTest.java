/*
 * Feeds hand-made JSON through the app's own Gson converter and the cache persister into the app's
 * Realm, then reads it back the way the my-trips list does. Every trip id carries a per-instance
 * prefix, so only this test's rows are listed and tearDown can remove them. The tests cover list
 * order, fetching an already stored trip again, and converting lists of dates, strings and numbers
 * both ways.
 */
package com.qualarel.core.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualarel.core.AdedoApplication;
import com.qualarel.core.TestBackend;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADUser;

import io.realm.Realm;
import io.realm.Sort;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the API's answers become in Realm: the app's converter (ServiceGenerator's Gson) and the
 * persister every successful answer goes through, read back by the screens' queries.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCachePersisterTest {

    private Gson mGson;
    private Realm mRealm;
    /**
     * nanoTime gives each test instance its own prefix, so rows from another instance are never
     * read.
     */
    private final String mPrefix = "cache-" + System.nanoTime() + "-";

    @Before
    public void setUp() throws Exception {
        TestBackend.server();
        // createConverter is private and static, so it is reached by reflection and invoked with
        // no target.
        Method createConverter = ServiceGenerator.class.getDeclaredMethod("createConverter");
        createConverter.setAccessible(true);
        mGson = (Gson) createConverter.invoke(null);
        mRealm = AdedoApplication.getInstance().getRealm();
    }

    /** The trips stored here are not whole trips: no screen of a later test may list them. */
    @After
    public void tearDown() {
        mRealm.beginTransaction();
        // Walks a copy of the results, so deleting a trip does not change the list being walked.
        for (ADTrip trip : new ArrayList<>(mRealm.where(ADTrip.class).findAll())) {
            if (trip.getOriginal_id().startsWith(mPrefix)) {
                trip.deleteFromRealm();
            }
        }
        mRealm.commitTransaction();
        // Closes the Realm instance taken in setUp.
        mRealm.close();
    }

    private String trip(String id, Integer ownOrder, String creatorName) {
        // A null ownOrder is written as JSON null; all trips share one creator id, so persisting
        // again updates the same user.
        return "{\"original_id\":\"" + mPrefix + id + "\",\"own_list_order\":" + ownOrder + ",\"relatedUsers\":[],"
                + "\"creator\":{\"original_id\":\"" + mPrefix + "creator\",\"first_name\":\"" + creatorName + "\"}}";
    }

    private void persist(String... trips) {
        // Wraps the trips in the meta and objects envelope of a list answer.
        ADTrip.TripList list = mGson.fromJson("{\"meta\":{},\"objects\":[" + String.join(",", trips) + "]}", ADTrip.TripList.class);
        // The persister writes to Realm, so it runs inside a transaction.
        mRealm.beginTransaction();
        BaseCachePersister.persist(mRealm, list);
        mRealm.commitTransaction();
    }

    /** My trips as MyTripsListFragment queries them, this test's trips only. */
    private List<String> myTrips() {
        List<String> ids = new ArrayList<>();
        // Trips with no own_list_order are left out, and the rest come in ascending order.
        for (ADTrip trip : mRealm.where(ADTrip.class).isNotNull("own_list_order").findAllSorted("own_list_order", Sort.ASCENDING)) {
            if (trip.getOriginal_id().startsWith(mPrefix)) {
                ids.add(trip.getOriginal_id().substring(mPrefix.length()));
            }
        }
        return ids;
    }

    @Test
    public void aListIsReadBackInTheOrderTheServerGave() {
        // Given in the order b, c, a but with orders 1, 2, 0, so they read back as a, b, c.
        persist(trip("b", 1, "Ana"), trip("c", 2, "Ana"), trip("a", 0, "Ana"));

        assertEquals(List.of("a", "b", "c"), myTrips());
    }

    @Test
    public void aTripFetchedAgainKeepsItsStoredPlaceAndReplacesItsCreator() {
        persist(trip("a", 0, "Ana"), trip("b", 1, "Ana"));

        // The second answer has no order for a; a keeps its stored 0 and stays first, and is
        // updated rather than added again.
        persist(trip("a", null, "Anabel"));

        assertEquals(List.of("a", "b"), myTrips());
        assertEquals(1, mRealm.where(ADTrip.class).equalTo("original_id", mPrefix + "a").findAll().size());
        assertEquals("Anabel", mRealm.where(ADUser.class).equalTo("original_id", mPrefix + "creator").findFirst().getFirst_name());
    }

    @Test
    public void dateStringAndFloatListsRoundTripThroughTheConverter() {
        String json = "{\"_id\":\"e\",\"eventDates\":[\"2016-01-05T10:00:00.000Z\"],\"places\":[\"Madrid\",\"Sevilla\"],"
                + "\"mainLocation\":{\"type\":\"Point\",\"coordinates\":[-3.5,40.25]}}";

        JsonObject back = mGson.toJsonTree(mGson.fromJson(json, ADEvent.class)).getAsJsonObject();

        assertEquals("[\"2016-01-05T10:00:00.000Z\"]", back.get("eventDates").toString());
        assertEquals("[\"Madrid\",\"Sevilla\"]", back.get("places").toString());
        // -3.5 and 40.25 are exact in binary floating point, so the text comes back unchanged.
        assertEquals("[-3.5,40.25]", back.getAsJsonObject("mainLocation").get("coordinates").toString());
    }
}
