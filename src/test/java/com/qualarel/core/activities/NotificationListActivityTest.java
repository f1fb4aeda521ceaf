/*
 * Runs the notification list screen against the stub server under Robolectric and checks what it
 * lists, how an unread row looks, that opening the list marks notifications read, and where taps
 * lead. Tests seed notifications in the server's store under its lock, build the activity, then
 * poll the RecyclerView until the expected row is laid out. unreadOf reads a user's unread
 * notifications back from the store, and rowOf finds a laid-out row by its exact text.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.core.HomeTestData;
import com.qualarel.mma_v3.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NotificationsApi;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void listsTheUsersNotificationsAndMarksThemRead() {
        // Sara writes to Luis, which the server records as a notification for Luis
        Account sara = TestBackend.signIn(HomeTestData.newUser("Sara"));
        // Sent while the new user is signed in, so that user becomes the notification's actor;
        // index 3 of a user array is the user's id.
        HomeTestData.sendMessage(HomeTestData.chatWith(TestBackend.LUIS[3]), "¿Vienes mañana?");
        // The sender's account is removed before the recipient signs in, so the screen below loads
        // the recipient's list.
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(sara);
        TestBackend.signIn(TestBackend.LUIS);
        // Precondition: without an unread notification here, the final wait would pass with the
        // screen doing nothing.
        assertFalse(unreadOf(TestBackend.LUIS[3]).isEmpty());

        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.notification_list);
        // Rows arrive after an asynchronous fetch, so the test polls rather than reading the list
        // at once.
        TestBackend.await(() -> rowOf(list, "Sara te ha enviado un mensaje") != null);
        View row = rowOf(list, "Sara te ha enviado un mensaje");
        // A notification still unread when it was listed gets the light-blue background on its
        // layout view.
        assertEquals(activity.getResources().getColor(R.color.twenty_five_light_blue),
                ((ColorDrawable) row.findViewById(R.id.notification_layout).getBackground()).getColor());

        // Opening the list marks the notifications read on the server; this waits until none is
        // left unread.
        TestBackend.await(() -> unreadOf(TestBackend.LUIS[3]).isEmpty());
    }

    @Test
    public void aTapOpensTheScreenItsCommandNames() {
        TestBackend.signIn(TestBackend.LUIS);
        // as the trip area records an accepted join request
        synchronized (TestBackend.server().store()) {
            // The fourth argument is the command that picks the screen a tap opens, and the sixth
            // is the id that screen is given; the bold tags are dropped on screen, so rows are
            // found by their plain text.
            NotificationsApi.record(TestBackend.server().store(), TestBackend.LUIS[3], TestBackend.ANA[3], "open_trip_detail",
                    "<b>Ana</b> aceptó tu solicitud para el viaje a Toledo", "trip-toledo-1", "inst-toledo-1");
            NotificationsApi.record(TestBackend.server().store(), MARTA_ID, TestBackend.ANA[3], "open_trip_detail",
                    "<b>Ana</b> aceptó tu solicitud para el viaje a Cuenca", "trip-cuenca-1", "inst-cuenca-1");
        }
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.notification_list);
        TestBackend.await(() -> rowOf(list, "Ana aceptó tu solicitud para el viaje a Toledo") != null);
        View row = rowOf(list, "Ana aceptó tu solicitud para el viaje a Toledo");
        // another user's notification is not listed
        assertNull(rowOf(list, "Ana aceptó tu solicitud para el viaje a Cuenca"));

        row.findViewById(R.id.notification_layout).performClick();
        // getNextStartedActivity consumes started intents in order, so each call sees the one
        // started by the click just before it.
        Intent trip = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("trip-toledo-1", trip.getStringExtra(TripDetailActivity.ORIGINAL_ID_KEY));

        // the avatar opens the profile of the one who acted
        row.findViewById(R.id.creator_avatar).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The actor's id travels under the extra key "trip_id".
        assertEquals(TestBackend.ANA[3], profile.getStringExtra("trip_id"));
    }

    @Test
    public void aNotificationWhoseActorIsNotStoredStillShows() {
        TestBackend.signIn(TestBackend.LUIS);
        // the one who acted is no user the server knows, so it answers the actor as null
        synchronized (TestBackend.server().store()) {
            NotificationsApi.record(TestBackend.server().store(), TestBackend.LUIS[3], "0000000000000000000000ff",
                    "open_trip_detail", "<b>Pablo</b> aceptó tu solicitud para el viaje a Ávila", "trip-avila-1", "inst-avila-1");
        }
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.notification_list);
        // The only check is that the row is listed even though the actor came back null.
        TestBackend.await(() -> rowOf(list, "Pablo aceptó tu solicitud para el viaje a Ávila") != null);
    }

    // Helpers

    /** Seed user Marta's id (stubs/stubserver/seed.json). */
    private static final String MARTA_ID = "000000000000000000000005";


    /**
     * Keeps notifications whose user_id matches and whose read flag is false, holding the store's
     * lock as the other store reads here do.
     */
    private static List<JsonObject> unreadOf(String userId) {
        synchronized (TestBackend.server().store()) {
            return TestBackend.server().store().find(NotificationsApi.NOTIFICATIONS,
                    n -> userId.equals(n.get("user_id").getAsString()) && !n.get("read").getAsBoolean());
        }
    }

    /**
     * Looks only at rows the RecyclerView has laid out as children and compares text1 exactly;
     * null means not shown yet, which the waits above rely on.
     */
    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
