/*
 * Checks how GCMIntentService turns each push action into a notification and which screen the
 * notification opens, or, for some actions, posts nothing. Each push is sent as the GCM receive
 * broadcast. The test asserts that the receiver started GCMIntentService and runs that service
 * synchronously on the started intent. It then compares the notifications posted before and after
 * the push. Message and objective pushes make the service fetch data from the stub server, so
 * their tests wait for the notification by its id instead of using push's return value. The
 * ongoing-trips manager is a shared singleton, so its listener and trip are cleared before the
 * assertions.
 */
package com.qualarel.core.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.MessagesActivity;
import com.qualarel.core.activities.ObjectiveDetailActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.activities.SearchResultTripsListActivity;
import com.qualarel.core.activities.TripDetailActivity;
import com.qualarel.core.activities.TripPassengerListActivity;
import com.qualarel.core.managers.OngoingTripData;
import com.qualarel.core.managers.OngoingTripsManager;
import com.qualarel.mma_v3.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.EventsApi;
import stubserver.Store;

/**
 * A push is the intent GCM delivers to MyGCMBroadcastReceiver: it reaches GCMIntentService, whose
 * command posts a notification whose tap opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    /**
     * The application holds the broadcast and started-service queues the push helper reads.
     */
    private Application mApp;
    /**
     * Notifications are read through this manager's shadow, both as a full list and by id.
     */
    private NotificationManager mNotifications;

    @Before
    public void setUp() {
        TestBackend.server();
        mApp = RuntimeEnvironment.getApplication();
        mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void simpleNoticesOpenHomeOrTheUrl() {
        // A simple notice takes the app name as its title and the push's title as its text.
        Notification announcement = push("Nueva versión disponible", "{\"action\":\"announcement\"}");
        assertEquals(mApp.getString(R.string.app_name), title(announcement));
        assertEquals("Nueva versión disponible", text(announcement));
        assertEquals(MainActivity.class.getName(), tap(announcement).getComponent().getClassName());

        Notification home = push("Tienes viajes nuevos", "{\"action\":\"open_mytrips\"}");
        assertEquals("Tienes viajes nuevos", text(home));
        assertEquals(MainActivity.class.getName(), tap(home).getComponent().getClassName());

        // The url action opens a VIEW intent on the given address instead of an app screen.
        Notification url = push("Lee las novedades", "{\"action\":\"open_url\",\"url\":\"https://example.org/novedades\"}");
        Intent browser = tap(url);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/novedades", browser.getDataString());

        // the test command only logs
        assertNull(push("Prueba", "{\"action\":\"test\"}"));
    }

    @Test
    public void tripUpdatesOpenTheTripOnTheirTab() {
        // The shared payload prefix is left open so each action can append its own fields and the
        // closing brace.
        String trip = "{\"id\":\"5\",\"original_id\":\"trip-push-1\",\"tiid\":\"7\",\"original_tiid\":\"inst-push-1\"";
        Intent detail = tap(push("Luis se ha unido a tu viaje", trip + ",\"action\":\"open_trip_detail\"}"));
        assertEquals(TripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("trip-push-1", detail.getStringExtra(TripDetailActivity.ORIGINAL_ID_KEY));
        // The numeric id is read as a long extra and the original id as a string extra; both are
        // checked.
        assertEquals(5L, detail.getLongExtra(TripDetailActivity.ID_KEY, 0));

        // The same action with a leave_trip status opens live tracking instead of the detail.
        Intent leaving = tap(push("Luis ha salido", trip + ",\"status\":\"leave_trip\",\"action\":\"open_trip_detail\"}"));
        assertEquals(RealTimeActivity.class.getName(), leaving.getComponent().getClassName());
        assertEquals("trip-push-1", leaving.getStringExtra(RealTimeActivity.ORIGINAL_TRIP_ID));

        // comments on one trip share one notification
        push("Luis comentó tu viaje", trip + ",\"action\":\"open_trip_comments\"}");
        Intent comments = tap(posted("open_trip_comments#5".hashCode()));
        assertEquals("trip-push-1", comments.getStringExtra(TripDetailActivity.ORIGINAL_ID_KEY));
        // The tab extra makes the detail screen open on its messages tab.
        assertEquals("tripmessages", comments.getStringExtra(TripDetailActivity.TAB_KEY));

        Intent passengers = tap(push("Luis quiere subir", trip + ",\"action\":\"open_trip_instance_passengers\"}"));
        assertEquals(TripPassengerListActivity.class.getName(), passengers.getComponent().getClassName());
        assertEquals(7L, passengers.getLongExtra(TripPassengerListActivity.ARG_TRIP_INSTANCE_ID, 0));
        assertEquals(5L, passengers.getLongExtra(TripPassengerListActivity.ARG_TRIP_ID, 0));
        assertEquals("trip-push-1", passengers.getStringExtra(TripPassengerListActivity.ORIGINAL_ID));
        assertEquals("inst-push-1", passengers.getStringExtra(TripPassengerListActivity.ORIGINAL_INSTANCE_ID));

        // The coordinates arrive as strings and must come out as LatLng extras for the result
        // list.
        Intent recommended = tap(push("Hay viajes para ti", "{\"action\":\"open_trip_recomendation\",\"origin_lat\":\"40.4\","
                + "\"origin_lon\":\"-3.7\",\"destination_lat\":\"41.4\",\"destination_lon\":\"2.2\"}"));
        assertEquals(SearchResultTripsListActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals(new LatLng(40.4, -3.7), recommended.getParcelableExtra("frompoint"));
        assertEquals(new LatLng(41.4, 2.2), recommended.getParcelableExtra("topoint"));

        Intent search = tap(push("Busca tu viaje", "{\"action\":\"open_trip_search\"}"));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        // a live position of a passenger of the ongoing trip reaches its map, and nothing is posted
        OngoingTripsManager manager = OngoingTripsManager.getInstance();
        // The trip must be registered as ongoing for the location push to be delivered to
        // listeners.
        manager.informOnGoingTrip(9, "trip-live-1");
        List<OngoingTripData> received = new ArrayList<>();
        // The listener appends every batch it gets, and the last entry received is the one
        // checked.
        OngoingTripsManager.OngoingTripLocationDataListener map = received::addAll;
        manager.addOngoingTripLocationDataListener(map);
        // The location update produces no notification; its only effect is the listener call.
        assertNull(push("", "{\"action\":\"real_time_location_update\",\"user_original_id\":\"user-live-1\","
                + "\"tid_original\":\"trip-live-1\",\"tiid_original\":\"inst-live-1\",\"latitude\":\"40.41\",\"longitude\":\"-3.70\"}"));
        // The listener and the ongoing trip are cleared before asserting, so a failed assertion
        // does not leave state in the shared manager for other tests.
        manager.removeOngoingTripLocationDataListener(map);
        manager.cleanUpOngoingTrip();
        assertEquals("user-live-1", received.get(received.size() - 1).getUserId());
        assertEquals(new LatLng(40.41, -3.70), received.get(received.size() - 1).getLocation());
    }

    @Test
    public void eachNewMessageShowsItsSenderAndOpensItsChat() {
        String[] sara = HomeTestData.newUser("Sara");
        // Each sender signs in, opens a chat with Luis and sends one message before Luis signs in,
        // so the backend holds both chats when the pushes arrive.
        String saraChat = sendToLuis(sara, "¿Quedamos en la puerta?");
        String[] tomas = HomeTestData.newUser("Tomas");
        String tomasChat = sendToLuis(tomas, "Llego tarde");
        TestBackend.signIn(TestBackend.LUIS);

        // Pushes are sent one at a time, each awaited by its notification id, which is the sender
        // id's hash code.
        for (String[] sender : new String[][] {{sara[3], saraChat}, {tomas[3], tomasChat}}) {
            pushMessage(sender[0], sender[1]);
            TestBackend.await(() -> posted(sender[0].hashCode()) != null);
        }

        // each notification opens the chat with its own sender, not the latest push's
        assertEquals("Llego tarde", text(posted(tomas[3].hashCode())));
        assertEquals(tomasChat, tap(posted(tomas[3].hashCode())).getStringExtra(MessagesActivity.CHAT_ID));
        Notification message = posted(sara[3].hashCode());
        assertEquals("Sara Prueba", title(message));
        assertEquals("¿Quedamos en la puerta?", text(message));
        Intent chat = tap(message);
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(saraChat, chat.getStringExtra(MessagesActivity.CHAT_ID));
        // The chat screen opened from the tap has to load the stored messages, with Sara's as the
        // last row.
        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class, chat).setup().get();
        RecyclerView messages = (RecyclerView) screen.findViewById(R.id.message_list);
        TestBackend.await(() -> messages.getChildCount() > 0 && "¿Quedamos en la puerta?".equals(
                ((TextView) messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.text1)).getText().toString()));
    }

    @Test
    public void twoMessagePushesCloseTogetherEachShowTheirOwnChat() {
        String[] sara = HomeTestData.newUser("Sara");
        String saraChat = sendToLuis(sara, "Voy en camino");
        String[] tomas = HomeTestData.newUser("Tomas");
        String tomasChat = sendToLuis(tomas, "Espérame");
        TestBackend.signIn(TestBackend.LUIS);

        // Both pushes go out before either notification is awaited, so their fetches can overlap,
        // and each notification must still carry its own text and chat.
        pushMessage(sara[3], saraChat);
        pushMessage(tomas[3], tomasChat);
        TestBackend.await(() -> posted(sara[3].hashCode()) != null && posted(tomas[3].hashCode()) != null);

        assertEquals("Voy en camino", text(posted(sara[3].hashCode())));
        assertEquals(saraChat, tap(posted(sara[3].hashCode())).getStringExtra(MessagesActivity.CHAT_ID));
        assertEquals("Espérame", text(posted(tomas[3].hashCode())));
    }

    @Test
    public void aMessagePushForAChatWithNoStoredMessagesStillShowsItsSender() {
        String[] sara = HomeTestData.newUser("Sara");
        Account sender = TestBackend.signIn(sara);
        // The chat is created but no message is sent, so the notification's sender name cannot
        // come from a stored message.
        String saraChat = HomeTestData.chatWith(TestBackend.LUIS[3]);
        AccountManager.get(mApp).removeAccountExplicitly(sender);
        TestBackend.signIn(TestBackend.LUIS);

        pushMessage(sara[3], saraChat);
        TestBackend.await(() -> posted(sara[3].hashCode()) != null);

        Notification message = posted(sara[3].hashCode());
        assertEquals("Sara Prueba", title(message));
        assertEquals(saraChat, tap(message).getStringExtra(MessagesActivity.CHAT_ID));
    }

    @Test
    @Config(qualifiers = "es")
    public void objectivePushesShowTheMessageInTheDeviceLanguage() {
        TestBackend.signIn(TestBackend.ANA);
        String objectiveId = objective();

        push("", "{\"action\":\"objective_progress\",\"objective_id\":\"" + objectiveId + "\"}");
        // Progress and completion notices are posted under the fixed ids 1001 and 1002, and each
        // is awaited because the service first loads the objective.
        TestBackend.await(() -> posted(1001) != null);
        Notification progress = posted(1001);
        assertEquals(mApp.getString(R.string.objective_progress_notification_title), title(progress));
        // The text is the Spanish message stored by objective(), not the English one.
        assertEquals("Llevas la mitad", text(progress));
        Intent detail = tap(progress);
        assertEquals(ObjectiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(objectiveId, detail.getStringExtra(ObjectiveDetailActivity.OBJECTIVE_ID));

        push("", "{\"action\":\"objective_complete\",\"objective_id\":\"" + objectiveId + "\"}");
        TestBackend.await(() -> posted(1002) != null);
        Notification complete = posted(1002);
        assertEquals(mApp.getString(R.string.objective_complete_notification_title), title(complete));
        assertEquals("¡Objetivo cumplido!", text(complete));
        assertEquals(objectiveId, tap(complete).getStringExtra(ObjectiveDetailActivity.OBJECTIVE_ID));
    }

    @Test
    public void aProgressNoticeStillOpensItsObjectiveAfterAnotherIsCompleted() {
        TestBackend.signIn(TestBackend.ANA);
        String halfway = objective();
        String done = objective();

        // Two different objectives are pushed, so the later completion notice must not change the
        // objective id in the earlier progress notice's tap.
        push("", "{\"action\":\"objective_progress\",\"objective_id\":\"" + halfway + "\"}");
        TestBackend.await(() -> posted(1001) != null);
        push("", "{\"action\":\"objective_complete\",\"objective_id\":\"" + done + "\"}");
        TestBackend.await(() -> posted(1002) != null);

        assertEquals(halfway, tap(posted(1001)).getStringExtra(ObjectiveDetailActivity.OBJECTIVE_ID));
        assertEquals(done, tap(posted(1002)).getStringExtra(ObjectiveDetailActivity.OBJECTIVE_ID));
    }

    @Test
    public void aPushWithAnUnknownCommandIsIgnored() {
        // An unknown action posts nothing, and the service still handles the intent without
        // failing.
        assertNull(push("Algo", "{\"action\":\"zzz\"}"));
    }

    // Helpers

    /**
     * Sends the intent GCM would send; the receiver starts the service, which handles it. Returns
     * the notification it posted at once, or null.
     */
    private Notification push(String title, String payload) {
        // The snapshot lets notifications posted by earlier pushes be removed from the list that
        // follows, so only this push's new notification is returned.
        List<Notification> before = new ArrayList<>(shadowOf(mNotifications).getAllNotifications());
        // The category must be the app's package for the GCM receiver to accept the broadcast.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(mApp.getPackageName());
        gcm.putExtra("title", title);
        gcm.putExtra("u", payload);
        mApp.sendBroadcast(gcm);
        // Idling runs the receiver, which queues the service start that is read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // The service is run synchronously here, so any notification it posts without waiting on
        // the backend exists by the next line.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        List<Notification> after = new ArrayList<>(shadowOf(mNotifications).getAllNotifications());
        after.removeAll(before);
        // When several were posted the last one is returned, and null when none was posted at
        // once.
        return after.isEmpty() ? null : after.get(after.size() - 1);
    }

    /** The push that tells of a new message from the sender in the chat. */
    private void pushMessage(String senderId, String chatId) {
        // The sender's id goes in original_id and the chat's id in chat_original_id, and the
        // service uses them to fetch the chat.
        push("Nuevo mensaje", "{\"action\":\"open_messages\",\"original_id\":\"" + senderId
                + "\",\"chat_original_id\":\"" + chatId + "\"}");
    }

    /** Signs the user in, sends Luis the message and signs the user out; returns the chat's id. */
    private String sendToLuis(String[] user, String text) {
        // Removing the account after sending signs the sender out, so Luis can sign in as the only
        // account.
        Account sender = TestBackend.signIn(user);
        String chatId = HomeTestData.chatWith(TestBackend.LUIS[3]);
        HomeTestData.sendMessage(chatId, text);
        AccountManager.get(mApp).removeAccountExplicitly(sender);
        return chatId;
    }

    private Notification posted(int id) {
        // Returns null when nothing has been posted under that id, which the await conditions poll
        // on.
        return shadowOf(mNotifications).getNotification(id);
    }

    /** The screen a tap opens: the last intent of the notification's content intent. */
    private static Intent tap(Notification notification) {
        assertNotNull(notification);
        // The content intent can hold a back stack of intents, and the last one is the screen the
        // tap shows.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static String title(Notification notification) {
        // String.valueOf turns a missing title into the text "null" instead of throwing, so a
        // missing value fails the assertion.
        return String.valueOf(notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT));
    }


    /** An objective with its messages in English and Spanish, served by EventsApi at /objectives/{id}. */
    private static String objective() {
        // The objective is put into the store under its monitor, with a fresh id from the store,
        // before any push names it.
        Store store = TestBackend.server().store();
        String id;
        synchronized (store) {
            id = store.newId();
            JsonObject objective = new JsonObject();
            objective.addProperty("_id", id);
            objective.addProperty("title", "Comparte 10 viajes");
            objective.add("objectiveProgressMessage", messages("You are halfway", "Llevas la mitad"));
            objective.add("objectiveCompleteMessage", messages("Objective complete!", "¡Objetivo cumplido!"));
            store.put(EventsApi.OBJECTIVES, id, objective);
        }
        return id;
    }

    private static JsonArray messages(String english, String spanish) {
        JsonArray messages = new JsonArray();
        // One entry per language, each with its language code and its message, in the shape the
        // service reads to pick the device language.
        for (String[] message : new String[][] {{"en", english}, {"es", spanish}}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("language", message[0]);
            entry.addProperty("message", message[1]);
            messages.add(entry);
        }
        return messages;
    }
}
