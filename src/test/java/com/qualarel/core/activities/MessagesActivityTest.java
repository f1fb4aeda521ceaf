/*
 * Tests the chat screen against the stub backend, including scenarios with two users in one
 * process. It switches people by removing the previous AccountManager account and signing in the
 * next, and forgetChat wipes the local Realm rows so the second person starts like a device that
 * never saw the chat. The helpers read server messages under the store lock and read screen state
 * straight from the views. Before opening a chat, a test calls HomeTestData.chatWith for the
 * signed-in user and opens the chat by its id.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.AdedoApplication;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.service.request.MessageCreateRejectSpiceRequest;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Response;

import stubserver.ChatApi;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void oneUserWritesAndTheOtherSeesTheChatAndTheMessage() {
        // signIn returns the account so it can be removed when the other person takes over.
        Account ana = TestBackend.signIn(TestBackend.ANA);
        String chatId = HomeTestData.chatWith(TestBackend.LUIS[3]);
        MessagesActivity sender = openChat(chatId);
        send(sender, "Hola Luis, ¿sales a las ocho?");
        // Waits for the server copy first, then for the message on screen.
        TestBackend.await(() -> messagesOnServer(chatId).size() == 1);
        TestBackend.await(() -> shown(sender).contains("Hola Luis, ¿sales a las ocho?"));

        // Luis on his own device: Ana signs out, and nothing of the chat is stored locally
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(ana);
        // Runs after Ana's account is removed and before Luis signs in, so the receiver must fetch
        // the chat from the server.
        forgetChat(chatId);
        TestBackend.signIn(TestBackend.LUIS);
        // Without a CHAT_ID extra the activity opens on the chat list.
        MessagesActivity receiver = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        RecyclerView chats = (RecyclerView) receiver.findViewById(R.id.messages_list);
        // Polls until a row shows the sender's name, since the list fills after a server fetch.
        TestBackend.await(() -> rowOf(chats, "Ana Ruiz") != null);
        View row = rowOf(chats, "Ana Ruiz");
        assertEquals(View.VISIBLE, row.findViewById(R.id.status_marker).getVisibility());

        // The chat opens in the same activity, so shown(receiver) can read its message list.
        row.findViewById(R.id.messageLayout).performClick();
        TestBackend.await(() -> shown(receiver).contains("Hola Luis, ¿sales a las ocho?"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        TestBackend.signIn(TestBackend.LUIS);
        String chatId = HomeTestData.chatWith(MARTA[3]);
        MessagesActivity activity = openChat(chatId);

        send(activity, "");
        // Runs any posted work, so a send would already have started.
        shadowOf(Looper.getMainLooper()).idle();

        // a sent message shows the toolbar's progress until the server takes it
        assertTrue(progressShown(activity) == null || progressShown(activity).getVisibility() != View.VISIBLE);
        assertEquals(0, messagesOnServer(chatId).size());
    }

    @Test
    public void afterBlockingTheChatRefusesMessagesUntilUnblocked() {
        Account ana = TestBackend.signIn(TestBackend.ANA);
        String chatId = HomeTestData.chatWith(MARTA[3]);
        MessagesActivity activity = openChat(chatId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_available_layout).getVisibility());

        // The dialog text must be block_chat, which shows the chat was unblocked before this.
        answerBlockDialog(activity, R.string.block_chat);
        TestBackend.await(() -> activity.findViewById(R.id.blocked_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.chat_available_layout).getVisibility());
        // what a send in this chat gets, from either side
        AtomicReference<Response<ADMessage>> answer = new AtomicReference<>();
        // Sends through the request class directly, since the input is hidden, to see what the
        // server answers.
        new MessageCreateRejectSpiceRequest(chatId, "¿Hola?").executeRequest(new BaseAPICallback<ADMessage>() {
            @Override
            public void onResponse(Call<ADMessage> call, Response<ADMessage> response) {
                super.onResponse(call, response);
                answer.set(response);
            }
        });
        TestBackend.await(() -> answer.get() != null);
        // The server refuses with 403 and stores nothing.
        assertEquals(403, answer.get().code());
        assertEquals(0, messagesOnServer(chatId).size());

        // Marta, opening the chat, finds it blocked too
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(ana);
        Account marta = TestBackend.signIn(MARTA);
        // Its return is ignored; the chat opened below is the existing chatId.
        HomeTestData.chatWith(TestBackend.ANA[3]);
        MessagesActivity other = openChat(chatId);
        assertEquals(View.VISIBLE, other.findViewById(R.id.blocked_layout).getVisibility());

        // Ana unblocks, and the input comes back
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(marta);
        TestBackend.signIn(TestBackend.ANA);
        HomeTestData.chatWith(MARTA[3]);
        // Reuses Ana's first activity; its menu now asks to unblock.
        answerBlockDialog(activity, R.string.unblock_chat);
        TestBackend.await(() -> activity.findViewById(R.id.chat_available_layout).getVisibility() == View.VISIBLE);
        send(activity, "Perdona, era un error");
        // One message on the server, because the earlier refused send was never stored.
        TestBackend.await(() -> messagesOnServer(chatId).size() == 1);
    }

    @Test
    public void aChatOpenedByIdStaysOpenAfterRotationWithOneStepBack() {
        TestBackend.signIn(TestBackend.LUIS);
        String chatId = HomeTestData.chatWith(HomeTestData.newUser("Nora")[3]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class);
        intent.putExtra(MessagesActivity.CHAT_ID, chatId);
        // The controller is kept so the activity can be recreated below.
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class, intent).setup();
        send(controller.get(), "Voy en camino");
        TestBackend.await(() -> shown(controller.get()).contains("Voy en camino"));

        // Recreates the activity as on a configuration change; controller.get() then returns the
        // new instance.
        controller.recreate();
        MessagesActivity activity = controller.get();
        TestBackend.await(() -> shown(activity).contains("Voy en camino"));
        // One back-stack entry means the chat was not pushed a second time when it was restored.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void emojiBackspaceDeletesOneCharacter() {
        TestBackend.signIn(TestBackend.ANA);
        MessagesActivity activity = openChat(HomeTestData.chatWith(TestBackend.LUIS[3]));
        EditText text = (EditText) activity.findViewById(R.id.text_send);
        text.setText("Hola");
        // Puts the cursor after the last of the 4 characters.
        text.setSelection(4);

        activity.onEmojiconBackspaceClicked(null);

        // "Hola" loses the character before the cursor and becomes "Hol".
        assertEquals("Hol", text.getText().toString());
    }

    // Helpers

    /** Seed user of stubs/stubserver/seed.json: e-mail, password, API key, id. */
    private static final String[] MARTA = {"marta@sur.example", "secreto3", "c398bf5e2fe35572bc614a79b324fdfb560173a4", "000000000000000000000005"};

    /** The menu's block action, whose dialog shows the given text, answered OK. */
    private static void answerBlockDialog(MessagesActivity activity, int text) {
        // clickMenuItem returns true only if the item was found and handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_block));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the prompt before pressing OK, so a chat in the wrong state fails here.
        assertEquals(activity.getString(text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Scans the toolbar's direct children for the first ProgressBar and returns null if there is
     * none.
     */
    private static ProgressBar progressShown(MessagesActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) toolbar.getChildAt(i);
            }
        }
        return null;
    }


    /**
     * Every chat here is opened by id through the CHAT_ID extra and driven to resumed.
     */
    private static MessagesActivity openChat(String chatId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class);
        intent.putExtra(MessagesActivity.CHAT_ID, chatId);
        return Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
    }

    /**
     * Any text, including empty, is set as given and the send button is pressed.
     */
    private static void send(MessagesActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.text_send)).setText(text);
        activity.findViewById(R.id.ok_btn).performClick();
    }

    /**
     * Holds the store's lock during the search, like the other readers; matches every message
     * whose chatId equals the given id.
     */
    private static List<JsonObject> messagesOnServer(String chatId) {
        synchronized (TestBackend.server().store()) {
            return TestBackend.server().store().find(ChatApi.MESSAGES, m -> chatId.equals(m.get("chatId").getAsString()));
        }
    }

    /** The texts of the messages on screen in the open chat. */
    private static String shown(MessagesActivity activity) {
        // The list can be missing before the chat's view exists; the loop guard then returns an
        // empty string.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.message_list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Each text ends with a line break, so "Hola" then "Adiós" gives "Hola\nAdiós\n".
            texts.append(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText()).append('\n');
        }
        return texts.toString();
    }

    /**
     * Returns the first row whose name matches exactly, or null while no such row is bound; the
     * awaits poll on that null.
     */
    private static View rowOf(RecyclerView chats, String name) {
        for (int i = 0; i < chats.getChildCount(); i++) {
            View row = chats.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Removes the chat and its messages from the local store, as on a device that never saw them. */
    private static void forgetChat(String chatId) {
        Realm realm = AdedoApplication.getInstance().getRealm();
        // Realm requires deletions to happen inside a write transaction.
        realm.beginTransaction();
        // Walks a copy, so deleting rows does not alter the collection being iterated.
        for (ADMessage message : new ArrayList<>(realm.where(ADMessage.class).equalTo("chatId", chatId).findAll())) {
            message.deleteFromRealm();
        }
        // The chat is found by original_id; if it is already absent, only the messages are
        // removed.
        ADChat chat = realm.where(ADChat.class).equalTo("original_id", chatId).findFirst();
        if (chat != null) {
            chat.deleteFromRealm();
        }
        realm.commitTransaction();
    }
}
