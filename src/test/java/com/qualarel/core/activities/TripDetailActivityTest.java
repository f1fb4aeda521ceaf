/*
 * Drives the trip detail screen under Robolectric against the stub server, with one trip owned by
 * one user and a second user as would-be passenger. Each test signs one user in, opens the screen
 * through open() or a view link, and then calls awaitFrames. That helper moves the main looper
 * forward while the server answers, until the expected view or state appears. Results are checked
 * on screen through withText's search of shown views, and in the server's store through ids,
 * notified and comments. These store readers take the store's lock because the server changes the
 * same JSON objects.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.qualarel.core.AdedoApplication;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.fragments.TripDetailPagerAdapter;
import com.qualarel.core.model.ADTrip;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NotificationsApi;
import stubserver.Store;
import stubserver.TripDetailApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripDetailActivityTest {

    /**
     * User records from HomeTestData.newUser; index 3 is the value used as the trip's owner, as
     * pending and follower entries, and matched against user_id in the store.
     */
    private String[] mOwner;
    private String[] mPassenger;
    /**
     * The trip as the store holds it: the asserts read server-side changes, such as a new pending
     * entry, straight from it, so reads and writes here go through the store's lock.
     */
    private JsonObject mTrip;

    @Before
    public void setUp() {
        // The server comes first so the users and trip made below land in its store.
        TestBackend.server();
        mOwner = HomeTestData.newUser("Olga");
        mPassenger = HomeTestData.newUser("Pablo");
        // setUp runs before each test, so every test has new users and a new trip, and no earlier
        // test's requests or comments count here.
        mTrip = HomeTestData.trip(mOwner[3], "Calle Detalle", 40.42, -3.70, "Oficina", 5, "published");
    }

    @Test
    public void aDeepLinkOpensTheTripsDetail() {
        TestBackend.signIn(mOwner);
        // The link's path is only the trip id; no extra in the intent names the trip, so the
        // screen must find it from the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tripshare.example/" + tripId()));
        TripDetailActivity activity = Robolectric.buildActivity(TripDetailActivity.class, link).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.detailTabs);

        // the owner of a car trip gets the detail, comments and followers tabs
        awaitFrames(() -> tabs.getTabCount() == 3);
        assertEquals("Calle Detalle", ((TextView) activity.findViewById(R.id.origin_address)).getText().toString());
    }

    @Test
    public void aPassengerAsksToJoinAndTheOwnerSeesTheRequest() {
        // The account is kept so leaveDevice can remove it before the owner signs in.
        Account passenger = TestBackend.signIn(mPassenger);
        ActivityController<TripDetailActivity> screen = open(null);
        TripDetailActivity activity = screen.get();
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.trip_instances);
        String ask = activity.getString(R.string.trip_instance_solicitar_asiento);
        // The ask-for-a-seat button shows only once the trip's answer has drawn the instance
        // buttons.
        awaitFrames(() -> withText(buttons, ask) != null);

        withText(buttons, ask).performClick();
        // The requested text appears after the server has answered, so the pending list and the
        // owner's notification can then be checked in the store.
        awaitFrames(() -> withText(buttons, activity.getString(R.string.requested)) != null);
        assertTrue(ids(mTrip, "pending").contains(mPassenger[3]));
        assertTrue(notified(mOwner, "open_trip_followers"));

        // the owner, on their own device, finds the request in the followers tab
        screen.pause().stop().destroy();
        leaveDevice(passenger);
        TestBackend.signIn(mOwner);
        TripDetailActivity owner = open("followers").get();
        // The followers page exists only after the trip has loaded, so its container is waited for
        // before it is looked up.
        awaitFrames(() -> owner.findViewById(R.id.requester_container) != null);
        ViewGroup requests = (ViewGroup) owner.findViewById(R.id.requester_container);
        awaitFrames(() -> withText(requests, "Pablo Prueba") != null);
    }

    @Test
    public void theOwnerApprovesAndThePassengerBecomesAFollower() {
        // The request is written straight into the store, under its lock, as if the passenger had
        // made it.
        synchronized (TestBackend.server().store()) {
            mTrip.getAsJsonArray("pending").add(mPassenger[3]);
        }
        TestBackend.signIn(mOwner);
        TripDetailActivity owner = open("followers").get();
        awaitFrames(() -> owner.findViewById(R.id.requester_container) != null);
        ViewGroup requests = (ViewGroup) owner.findViewById(R.id.requester_container);
        ViewGroup followers = (ViewGroup) owner.findViewById(R.id.followers_container);
        awaitFrames(() -> withText(requests, "Pablo Prueba") != null);

        ((View) withText(requests, "Pablo Prueba").getParent()).findViewById(R.id.ok_btn).performClick();
        // Both parts must hold: the name shows among the followers and no shown view of the
        // requests still has it.
        awaitFrames(() -> withText(followers, "Pablo Prueba") != null && withText(requests, "Pablo Prueba") == null);
        assertTrue(ids(mTrip, "followers").contains(mPassenger[3]));
        assertTrue(ids(mTrip, "pending").isEmpty());
        // The passenger is told with the action that opens the trip detail.
        assertTrue(notified(mPassenger, "open_trip_detail"));
    }

    @Test
    public void aFollowerLeavesTheTripFromTheMenu() {
        // As a follower the passenger gets the three-tab view and the discard item.
        HomeTestData.follow(mTrip, mPassenger[3]);
        TestBackend.signIn(mPassenger);
        TripDetailActivity activity = open(null).get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.detailTabs);
        awaitFrames(() -> tabs.getTabCount() == 3);

        shadowOf(activity).clickMenuItem(R.id.action_discard);
        // Idling the main looper lets the confirm dialog show before its positive button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the leave has gone through, after which the followers list must
        // be empty.
        awaitFrames(activity::isFinishing);
        assertTrue(ids(mTrip, "followers").isEmpty());
    }

    @Test
    public void aWomenOnlyTripOffersNoSeatToAMan() {
        HomeTestData.set(mTrip, "onlyWomen", new JsonPrimitive(true));
        Account passenger = TestBackend.signIn(mPassenger);
        // as sign-in stores it from the login answer
        AccountManager.get(RuntimeEnvironment.getApplication()).setUserData(passenger, "authUserGender", "male");
        TripDetailActivity activity = open(null).get();
        // Visible scroll content means the trip has loaded; the pause after it gives any late seat
        // button time to be added, so the zero count below is not read too early.
        awaitFrames(() -> activity.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        TestBackend.await(() -> false, 500);

        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.trip_instances)).getChildCount());
    }

    @Test
    public void aPostedCommentShowsInTheThread() {
        HomeTestData.follow(mTrip, mPassenger[3]);
        TestBackend.signIn(mPassenger);
        TripDetailActivity activity = open("tripmessages").get();
        View thread = commentsTab(activity);

        ((EditText) thread.findViewById(R.id.text_send)).setText("¿Hay sitio para una maleta?");
        thread.findViewById(R.id.ok_btn).performClick();
        // The comment must show in the thread's message list, and the store must hold exactly one
        // comment on this trip, by the passenger.
        awaitFrames(() -> withText((ViewGroup) thread.findViewById(R.id.message_list), "¿Hay sitio para una maleta?") != null);
        assertEquals(1, comments().size());
        assertEquals(mPassenger[3], Store.str(comments().get(0), "user_id"));
    }

    @Test
    public void leavingTheThreadBeforeTheAnswersKeepsTheComment() {
        HomeTestData.follow(mTrip, mPassenger[3]);
        TestBackend.signIn(mPassenger);
        ActivityController<TripDetailActivity> screen = open("tripmessages");
        View thread = commentsTab(screen.get());

        ((EditText) thread.findViewById(R.id.text_send)).setText("Salgo ya");
        thread.findViewById(R.id.ok_btn).performClick();
        // The emoji panel is asked for right after the send, so both are still pending when the
        // screen is destroyed.
        thread.findViewById(R.id.emoji_button).performClick();
        screen.pause().stop().destroy();

        // the send's answer and the emoji panel's delayed opening come after the screen has gone
        awaitFrames(() -> comments().size() == 1);
        TestBackend.await(() -> false, 500);
        // Moving the looper 400 ms forward runs the panel's delayed opening against the destroyed
        // screen; the test fails if that throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Salgo ya", Store.str(comments().get(0), "comment"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        TestBackend.signIn(mOwner);
        TripDetailActivity activity = open("tripmessages").get();
        View thread = commentsTab(activity);
        // Any progress left from loading must be hidden first, or the check below could see it
        // rather than the result of the click.
        awaitFrames(() -> progress(activity) == null || progress(activity).getVisibility() != View.VISIBLE);

        // The send button is pressed with the input still empty.
        thread.findViewById(R.id.ok_btn).performClick();

        // a sent comment shows the toolbar's progress until the server takes it
        assertNotEquals(View.VISIBLE, progress(activity).getVisibility());
        // Nothing reaches the store for this trip.
        assertEquals(0, comments().size());
    }

    private String tripId() {
        return mTrip.get("id").getAsString();
    }

    /**
     * Opens this trip by id, with tab naming the page to show first (the tests use followers and
     * tripmessages) or null for the default; setup() takes the screen through create, start and
     * resume before it returns.
     */
    private ActivityController<TripDetailActivity> open(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripDetailActivity.class);
        intent.putExtra(TripDetailActivity.ORIGINAL_ID_KEY, tripId());
        if (tab != null) {
            intent.putExtra(TripDetailActivity.TAB_KEY, tab);
        }
        return Robolectric.buildActivity(TripDetailActivity.class, intent).setup();
    }

    /** The comments tab, once the trip's answer has made the tabs. */
    private static View commentsTab(TripDetailActivity activity) {
        awaitFrames(() -> activity.findViewById(R.id.text_send) != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The comments page is taken to be the adapter's item 1.
        return ((TripDetailPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /** Signs the user out and forgets the trip, as another device would not have it. */
    private void leaveDevice(Account account) {
        // Removing the account signs the user out for the app's account lookups.
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(account);
        Realm realm = AdedoApplication.getInstance().getRealm();
        // Realm deletes must run inside a write transaction.
        realm.beginTransaction();
        realm.where(ADTrip.class).equalTo("original_id", tripId()).findFirst().deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Polls through TestBackend.await, and each poll first runs 20 ms of queued main-looper work,
     * so posted UI updates and answers delivered to the main thread happen between checks.
     */
    private static void awaitFrames(java.util.function.BooleanSupplier condition) {
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The shown view under root whose text is exactly text, or null. */
    private static View withText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // A hidden child is skipped along with everything under it, so text in a gone row
            // never counts.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Only whole-text matches count; root itself is never tested, only its descendants,
            // depth first in child order.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = withText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the toolbar's direct children and returns the first ProgressBar, or null if
     * there is none.
     */
    private static ProgressBar progress(TripDetailActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> ids(JsonObject trip, String list) {
        // The copy is made under the store's lock, so the server cannot change the array while it
        // is read.
        synchronized (TestBackend.server().store()) {
            List<String> ids = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement id : (JsonArray) trip.get(list)) {
                ids.add(id.getAsString());
            }
            return ids;
        }
    }

    /** Whether the server holds a notification of this trip with that action for the user. */
    private boolean notified(String[] user, String action) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            // A match needs all three: the user's id, the action, and this trip's id as
            // action_original_id.
            return store.findFirst(NotificationsApi.NOTIFICATIONS, n -> user[3].equals(Store.str(n, "user_id"))
                    && action.equals(Store.str(n, "action")) && tripId().equals(Store.str(n, "action_original_id"))) != null;
        }
    }

    private List<JsonObject> comments() {
        Store store = TestBackend.server().store();
        synchronized (store) {
            // Every stored comment on this trip, found by trip_original_id; as each test has a new
            // trip, the count starts at zero.
            return store.find(TripDetailApi.COMMENTS, c -> tripId().equals(Store.str(c, "trip_original_id")));
        }
    }
}
