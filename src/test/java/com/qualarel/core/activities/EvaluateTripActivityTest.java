/*
 * Seeds an owner's trip with one follower who has boarded, then ends it from the owner's home
 * card. It follows the trip detail's redirect into the rating screen, rates the passenger, and
 * checks both the qualification stored on the server and the local pending-trip record. The
 * helpers read the shared store while holding its monitor. awaitFrames advances the main looper
 * between polls, so posted UI work runs while the test waits.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.AdedoApplication;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.model.ADPendingFinishedTrip;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PeopleApi;
import stubserver.Store;

/** Rating the travel mates once the driver has ended the trip (from the home's trip card). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EvaluateTripActivityTest {

    /**
     * Arrays returned by newUser; index 3 holds the user id, used as owner, follower and the
     * rating's from/to.
     */
    private String[] mOwner;
    private String[] mPassenger;
    private JsonObject mTrip;
    private JsonObject mInstance;

    @Before
    public void setUp() {
        TestBackend.server();
        mOwner = HomeTestData.newUser("Dora");
        mPassenger = HomeTestData.newUser("Pepe");
        mTrip = HomeTestData.trip(mOwner[3], "Calle Final", 40.42, -3.70, "Oficina", 1, "leave");
        HomeTestData.follow(mTrip, mPassenger[3]);
        // The boarded instance, whose status field the end button sets to "ended".
        mInstance = HomeTestData.board(mTrip, mPassenger[3]);
    }

    @Test
    public void afterTheEndTheDriverRatesAPassenger() {
        TestBackend.signIn(mOwner);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycle_list);
        HomeTestData.awaitCards(cards, 1);
        // With exactly one card awaited, child 0 is this trip's card, and its ok button ends the
        // trip.
        cards.getChildAt(0).findViewById(R.id.ok_btn).performClick();
        // Ending is a server round trip, so the test polls the instance's status under the store
        // lock.
        awaitFrames(() -> "ended".equals(field(mInstance, "status")));

        // the next trip detail asks for the ratings
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), TripDetailActivity.class);
        detail.putExtra(TripDetailActivity.ORIGINAL_ID_KEY, Store.str(mTrip, "id"));
        // The detail of an ended trip still awaiting ratings starts the rating screen at once,
        // which the next started intent shows.
        TripDetailActivity trip = Robolectric.buildActivity(TripDetailActivity.class, detail).setup().get();
        Intent rating = shadowOf(trip).getNextStartedActivity();
        assertEquals(EvaluateTripActivity.class.getName(), rating.getComponent().getClassName());

        EvaluateTripActivity activity = Robolectric.buildActivity(EvaluateTripActivity.class, rating).setup().get();
        RecyclerView mates = (RecyclerView) activity.findViewById(R.id.trips_mates_list);
        // Waits for one row and its visible comment button together, since either can appear after
        // setup returns.
        awaitFrames(() -> mates.getChildCount() == 1
                && mates.getChildAt(0).findViewById(R.id.add_comment_button).getVisibility() == View.VISIBLE);
        View mate = mates.getChildAt(0);
        assertEquals("Pepe Prueba", ((TextView) mate.findViewById(R.id.name)).getText().toString());

        mate.findViewById(R.id.add_comment_button).performClick();
        // Runs the posted work that shows the dialog, so getLatestDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.thumb_up).performClick();
        ((EditText) dialog.findViewById(R.id.comment)).setText("Muy puntual");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server holds the rating and the row shows its thumb, so the asserts
        // below read stored values.
        awaitFrames(() -> rating() != null
                && mates.getChildAt(0).findViewById(R.id.thumb).getVisibility() == View.VISIBLE);
        assertEquals("up", Store.str(rating(), "vote"));
        assertEquals("Muy puntual", Store.str(rating(), "commentText"));

        // done: the trip is no longer pending a rating
        activity.findViewById(R.id.trips_evaluate_done).performClick();
        assertNull(AdedoApplication.getInstance().getRealm().where(ADPendingFinishedTrip.class).findFirst());
    }

    /** The rating the owner gave the passenger on the server, or null. */
    private JsonObject rating() {
        // Locks the store like the other readers here, so the search does not interleave with
        // other holders of that lock.
        Store store = TestBackend.server().store();
        synchronized (store) {
            // Matches on both ends, from the owner to the passenger; with no such row findFirst
            // yields null, as the await above expects.
            return store.findFirst(PeopleApi.QUALIFICATIONS, q -> mOwner[3].equals(Store.str(q, "from"))
                    && mPassenger[3].equals(Store.str(q, "to_user")));
        }
    }

    /**
     * Reads one string field while holding the store's monitor.
     */
    private static String field(JsonObject object, String name) {
        synchronized (TestBackend.server().store()) {
            return Store.str(object, name);
        }
    }

    /**
     * Each poll first idles the main looper for 20 ms of simulated time, so posted callbacks and
     * delayed UI steps run between checks.
     */
    private static void awaitFrames(BooleanSupplier condition) {
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
