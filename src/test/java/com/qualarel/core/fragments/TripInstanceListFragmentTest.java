/*
 * Drives a trip instance from the trip detail screen against the stub server: the driver's
 * passenger removal, confirm, leave-in, leave and end steps, and a follower's boarding. Each test
 * starts from a published trip the passenger follows, and it keeps that trip's current instance
 * object in a field. Tests change that object in place to set the server's state, and they read it
 * back to check what the screens sent. Every such access holds the store's monitor. Screens are
 * driven through Robolectric controllers, and each wait runs through awaitFrames, which advances
 * the main looper in small steps until a condition holds.
 */
package com.qualarel.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.activities.EvaluateTripActivity;
import com.qualarel.core.activities.FollowerListActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.activities.TripDetailActivity;
import com.qualarel.core.activities.TripPassengerListActivity;
import com.qualarel.core.commands.BaseCommandListener;
import com.qualarel.core.commands.instances.TripInstancesActions;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.PeopleApi;
import stubserver.Store;
import stubserver.TripsApi;

/** Running a trip instance from the trip's detail: the driver's steps and a passenger's boarding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripInstanceListFragmentTest {

    /**
     * Each user array's fourth element serves as the id the backend calls and the passenger list
     * take.
     */
    private String[] mOwner;
    private String[] mPassenger;
    /**
     * The instance object held by the store, so property changes made here are what the server
     * reports to the screens.
     */
    private JsonObject mTrip;
    private JsonObject mInstance;

    @Before
    public void setUp() {
        TestBackend.server();
        mOwner = HomeTestData.newUser("Olga");
        mPassenger = HomeTestData.newUser("Pablo");
        mTrip = HomeTestData.trip(mOwner[3], "Calle Instancia", 40.42, -3.70, "Oficina", 5, "published");
        // The passenger must follow the trip before setUp looks up the instance, since the tests
        // that board or list passengers rely on that relation.
        HomeTestData.follow(mTrip, mPassenger[3]);
        Store store = TestBackend.server().store();
        // Store access is always wrapped in its monitor in this file, matching the lock the
        // helpers below take.
        synchronized (store) {
            mInstance = new TripsApi(store).currentInstance(mTrip);
        }
    }

    @Test
    public void theDriverConfirmsLeavesAndEndsTheInstance() {
        String[] other = HomeTestData.newUser("Rosa");
        HomeTestData.follow(mTrip, other[3]);
        // Both followers are put on the instance directly, so the passenger list the driver opens
        // starts with two rows.
        board(mPassenger[3], other[3]);
        TestBackend.signIn(mOwner);
        ActivityController<TripDetailActivity> screen = openDetail();
        TripDetailActivity detail = screen.get();
        View row = instanceRow(detail);

        // the passenger list: the driver takes one of the two passengers off
        row.findViewById(R.id.passenger_layout).performClick();
        // getNextStartedActivity removes the intent from the queue, so the later awaitStarted
        // calls only see activities started after this point.
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(TripPassengerListActivity.class.getName(), list.getComponent().getClassName());
        // The detail screen is paused while the list screen runs on top, and resumed afterwards,
        // to follow the lifecycle a real navigation would give.
        screen.pause();
        ActivityController<TripPassengerListActivity> listScreen = Robolectric.buildActivity(TripPassengerListActivity.class, list).setup();
        TripPassengerListActivity passengers = listScreen.get();
        RecyclerView users = (RecyclerView) passengers.findViewById(R.id.user_list);
        awaitFrames(() -> users.getChildCount() == 2);
        // Rows may come in either order, so the row to remove is found by its shown name instead
        // of by position.
        for (int i = 0; i < 2; i++) {
            View user = users.getChildAt(i);
            if ("Rosa Prueba".equals(text(user, R.id.text1))) {
                user.findViewById(R.id.no_btn).performClick();
            }
        }
        awaitFrames(() -> users.getChildCount() == 1);
        assertEquals("Pablo Prueba", text(users.getChildAt(0), R.id.text1));
        // The server-side array drops to one entry, which shows the removal reached the store and
        // not only the view.
        assertEquals(1, passengers().size());
        listScreen.pause().stop().destroy();
        screen.resume();

        // confirm, after the one-time explanation
        row.findViewById(R.id.state2_text).performClick();
        positive();
        awaitFrames(() -> "confirmed".equals(status()));
        awaitFrames(() -> detail.getString(R.string.status_confirmed).equals(text(instanceRow(detail), R.id.state2_text)));

        // leaving in 10 minutes
        instanceRow(detail).findViewById(R.id.state3_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This dialog is the framework AlertDialog, unlike the support dialog positive() casts to,
        // so it is handled inline.
        android.app.AlertDialog leaveIn = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) leaveIn.findViewById(R.id.leave_in_tv)).setText("10");
        leaveIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitFrames(() -> "ready".equals(status()));
        // Ten minutes typed in the dialog are stored as "00:10:00", and the row shows them as
        // "10min".
        assertEquals("00:10:00", field("leaves_in"));
        awaitFrames(() -> "10min".equals(text(instanceRow(detail), R.id.hour)));

        // leave: live tracking opens for this trip
        instanceRow(detail).findViewById(R.id.state4_text).performClick();
        positive();
        awaitFrames(() -> "leave".equals(status()));
        // The leave step is expected to start live tracking, opened with the trip's id as its
        // ORIGINAL_TRIP_ID extra.
        Intent tracking = awaitStarted(detail);
        assertEquals(RealTimeActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals(Store.str(mTrip, "id"), tracking.getStringExtra("ORIGINAL_TRIP_ID"));

        // end: the row shows it ended, the riders may rate each other, and the rating screen opens
        new TripInstancesActions(detail).executeCommand("TRIP_INSTANCE_END", Store.str(mInstance, "id"));
        awaitFrames(() -> "ended".equals(status()));
        awaitFrames(() -> detail.getString(R.string.status_ended).equals(text(instanceRow(detail), R.id.info_text)));
        // Grants are checked in both directions between driver and the remaining passenger. The
        // follower removed earlier gets none, which ties the grants to the instance's passengers
        // at the end.
        assertTrue(granted(mOwner[3], mPassenger[3]) && granted(mPassenger[3], mOwner[3]));
        assertTrue(!granted(mOwner[3], other[3]));
        Intent rating = awaitStarted(detail);
        assertEquals(EvaluateTripActivity.class.getName(), rating.getComponent().getClassName());
    }

    @Test
    public void aLeaveInTooLongForAnIntIsRefusedInTheDialog() {
        // Starting from "confirmed" puts the instance at the leave-in step without going through
        // the earlier dialogs.
        synchronized (TestBackend.server().store()) {
            mInstance.addProperty("status", "confirmed");
        }
        TestBackend.signIn(mOwner);
        TripDetailActivity detail = openDetail().get();

        instanceRow(detail).findViewById(R.id.state3_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog leaveIn = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText minutes = (EditText) leaveIn.findViewById(R.id.leave_in_tv);
        // 99999999999 exceeds the int maximum of 2147483647, so the minutes can't be read as an
        // int and the dialog must refuse them.
        minutes.setText("99999999999");
        leaveIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows as an error on the input field, the dialog stays open and the stored
        // status is unchanged.
        assertEquals(detail.getString(R.string.leave_time_incomplete), String.valueOf(minutes.getError()));
        assertTrue(leaveIn.isShowing());
        assertEquals("confirmed", status());
    }

    @Test
    public void aFollowerBoardsAndGetsOff() {
        // As a follower who is not yet on board, the row shows the board button.
        TestBackend.signIn(mPassenger);
        TripDetailActivity detail = openDetail().get();
        View board = instanceRow(detail).findViewById(R.id.action_button);
        assertEquals(detail.getString(R.string.board), ((TextView) board).getText().toString());

        board.performClick();
        // Boarding swaps the board button for the get-off button, and the passenger's id becomes
        // the first entry in the instance's array.
        awaitFrames(() -> instanceRow(detail).findViewById(R.id.cancel_button).getVisibility() == View.VISIBLE);
        assertEquals(mPassenger[3], passengers().get(0).getAsString());
        assertEquals(detail.getString(R.string.unboard), text(instanceRow(detail), R.id.cancel_button));

        instanceRow(detail).findViewById(R.id.cancel_button).performClick();
        // Getting off brings the board button back and empties the array.
        awaitFrames(() -> instanceRow(detail).findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        assertEquals(0, passengers().size());
    }

    @Test
    public void anEndedInstanceOffersNoBoardingAndTheServerRefusesIt() {
        // With the instance already ended, the row shows the ended status and hides the board
        // button.
        synchronized (TestBackend.server().store()) {
            mInstance.addProperty("status", "ended");
        }
        TestBackend.signIn(mPassenger);
        TripDetailActivity detail = openDetail().get();
        View row = instanceRow(detail);
        assertEquals(detail.getString(R.string.status_ended), text(row, R.id.info_text));
        assertEquals(View.GONE, row.findViewById(R.id.action_button).getVisibility());

        // sent anyway through the command bus, the boarding is refused and reported as an error
        String[] outcome = new String[1];
        TripInstancesActions actions = new TripInstancesActions(detail);
        actions.addCommandListener(new BaseCommandListener() {
            public void onCommandStart(String tag) {
            }

            public void onCommandEnd(String tag) {
                outcome[0] = "end";
            }

            public void onCommandError(String tag) {
                outcome[0] = "error";
            }
        });
        // The board command goes straight to the server for the ended instance, so the check is
        // the server's refusal, reported through onCommandError, with no passenger added.
        actions.executeCommand("TRIP_INSTANCE_BOARD", Store.str(mInstance, "id"));
        awaitFrames(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);
        assertEquals(0, passengers().size());
    }

    @Test
    public void thePassengerListLoadsAfterItStopsAndKeepsOneListOnRotation() {
        board(mPassenger[3]);
        TestBackend.signIn(mOwner);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), TripPassengerListActivity.class);
        list.putExtra(TripPassengerListActivity.ORIGINAL_ID, Store.str(mTrip, "id"));
        list.putExtra(TripPassengerListActivity.ORIGINAL_INSTANCE_ID, Store.str(mInstance, "id"));
        ActivityController<TripPassengerListActivity> screen = Robolectric.buildActivity(TripPassengerListActivity.class, list).setup();

        // the trip is fetched first; the user has already left when it arrives
        screen.pause().stop();
        awaitFrames(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.ui_container) != null);
        // After a restart and a recreate the fragment manager restores its fragments, so a second
        // fragment added on recreation would make the count below two.
        screen.start().resume().recreate();
        RecyclerView users = (RecyclerView) screen.get().findViewById(R.id.user_list);
        awaitFrames(() -> users.getChildCount() == 1);
        int lists = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof TripPassengerListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void aPassengerLinkWithoutExtrasOpens() {
        TestBackend.signIn(mOwner);
        // This intent carries no extras, so the activity has to start from the link alone, and the
        // check is only that its toolbar is shown.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tripshare.example/instance/42"));
        link.setClass(RuntimeEnvironment.getApplication(), TripPassengerListActivity.class);

        TripPassengerListActivity passengers = Robolectric.buildActivity(TripPassengerListActivity.class, link).setup().get();
        assertTrue(passengers.findViewById(R.id.main_toolbar).isShown());
    }

    @Test
    public void theFollowerListGoesUpToItsTripAfterRotation() {
        TestBackend.signIn(mOwner);
        // Opening the detail first puts the trip's screen in place before the follower list is
        // built.
        openDetail();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FollowerListActivity.class);
        open.putExtra(FollowerListActivity.ARG_TRIP_INSTANCE_ID, 7L);
        open.putExtra(FollowerListActivity.ORIGINAL_ID, Store.str(mTrip, "id"));
        ActivityController<FollowerListActivity> screen = Robolectric.buildActivity(FollowerListActivity.class, open).setup();

        // Recreating checks that the two ids survive the activity being rebuilt, since they are
        // read from its fields afterwards.
        screen.recreate();
        // Up hands the parent these ids; the host can't show the intent it goes up with
        assertEquals(Store.str(mTrip, "id"), ReflectionHelpers.getField(screen.get(), "original_id"));
        assertEquals(7L, (long) ReflectionHelpers.getField(screen.get(), "tripInstanceId"));
        // clickMenuItem returns true when the home item was handled by the activity.
        assertTrue(shadowOf(screen.get()).clickMenuItem(android.R.id.home));
    }

    // Helpers

    private ActivityController<TripDetailActivity> openDetail() {
        // Only the trip's id is passed; the screen loads the trip and its instances itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripDetailActivity.class);
        intent.putExtra(TripDetailActivity.ORIGINAL_ID_KEY, Store.str(mTrip, "id"));
        ActivityController<TripDetailActivity> screen = Robolectric.buildActivity(TripDetailActivity.class, intent).setup();
        // Returning only once the first instance row exists lets callers click into the row
        // straight away.
        awaitFrames(() -> instanceRow(screen.get()) != null);
        return screen;
    }

    private static View instanceRow(TripDetailActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.instance_list);
        // Null covers both a missing list and an empty one, so awaitFrames conditions can poll
        // this before the layout is ready.
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /** Clicks OK on the dialog on screen. */
    private static void positive() {
        // Idling first lets the dialog be shown before it is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Intent awaitStarted(TripDetailActivity activity) {
        Intent[] started = new Intent[1];
        // Each poll pulls the next started intent and keeps it, so the loop ends on the first
        // activity started after the call.
        awaitFrames(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Adds the ids to the instance's passenger array on the server side, with no screen involved.
     */
    private void board(String... userIds) {
        synchronized (TestBackend.server().store()) {
            for (String userId : userIds) {
                mInstance.getAsJsonArray("passengers").add(userId);
            }
        }
    }

    private String status() {
        return field("status");
    }

    private String field(String name) {
        synchronized (TestBackend.server().store()) {
            return Store.str(mInstance, name);
        }
    }

    private JsonArray passengers() {
        synchronized (TestBackend.server().store()) {
            // A deep copy gives the caller a snapshot that later store changes, or changes by the
            // caller, do not affect.
            return mInstance.getAsJsonArray("passengers").deepCopy();
        }
    }

    /**
     * True when the store's grants collection holds an entry from the first user to the second.
     */
    private static boolean granted(String from, String to) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            return store.findFirst(PeopleApi.GRANTS, g -> from.equals(Store.str(g, "from")) && to.equals(Store.str(g, "to"))) != null;
        }
    }

    private static String text(View root, int id) {
        // Null is returned when the root or the view is missing, so conditions can compare before
        // the row exists.
        View view = root == null ? null : root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static void awaitFrames(BooleanSupplier condition) {
        TestBackend.await(() -> {
            // Each poll runs 20 ms of main-looper time before checking, letting posted UI work and
            // backend callbacks land between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
