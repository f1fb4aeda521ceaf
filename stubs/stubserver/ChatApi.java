/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Private chats between two users: list, get-or-create, messages, send, block and unblock.
 * A chat is kept as {original_id, users[2], blocked_by[], createdAt, updatedAt}; a message as
 * {original_id, chatId, userId, message, attach, createdAt}. A chat is answered as the asking user
 * sees it (the app's ADChat): fromUser is that user, flagged blocked when the other has blocked
 * them, and toUser is the other one, flagged blocked when the asking user has blocked them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ChatApi {

    public static final String CHATS = "chats";
    public static final String MESSAGES = "chat_messages";

    private static final String CHAT = Store.RESOURCES + "chat/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(java.time.ZoneOffset.UTC);

    private final Store mStore;

    public ChatApi(Store store) {
        mStore = store;
    }

    public void register(Router router) {
        // list_all before {userId}, which would match it too
        router.route("GET", CHAT + "list_all/", this::listAll);
        router.route("GET", CHAT + "{chat_id}/messages/", this::messages);
        router.route("POST", CHAT + "{chat_id}/send_message/", this::sendMessage);
        router.route("POST", CHAT + "{chat_id}/block/", req -> block(req, true));
        router.route("DELETE", CHAT + "{chat_id}/block/", req -> block(req, false));
        router.route("GET", CHAT + "{user_id}/", this::getOrCreate);
    }

    /** GET /chat/list_all: the signed-in user's chats, most recently updated first. */
    private Reply listAll(Request req) {
        String me = userId(req.user());
        List<JsonObject> chats = mStore.find(CHATS, chat -> members(chat).contains(me));
        chats.sort(Comparator.comparing((JsonObject chat) -> Store.str(chat, "updatedAt")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject chat : chats) {
            views.add(view(chat, me));
        }
        return Reply.page(req, views);
    }

    /** GET /chat/{userId}: the chat between the signed-in user and that user, created when new. */
    private Reply getOrCreate(Request req) {
        String me = userId(req.user());
        String other = req.param("user_id");
        if (mStore.get(UsersApi.USERS, other) == null) {
            throw new Router.HttpError(404, "Usuario no encontrado");
        }
        if (other.equals(me)) {
            throw new Router.HttpError(400, "No puedes abrir un chat contigo mismo");
        }
        JsonObject chat = mStore.findFirst(CHATS, c -> members(c).contains(me) && members(c).contains(other));
        if (chat == null) {
            String id = mStore.newId();
            chat = new JsonObject();
            chat.addProperty("original_id", id);
            JsonArray users = new JsonArray();
            users.add(me);
            users.add(other);
            chat.add("users", users);
            chat.add("blocked_by", new JsonArray());
            chat.addProperty("createdAt", now());
            chat.addProperty("updatedAt", now());
            mStore.put(CHATS, id, chat);
        }
        return Reply.ok(view(chat, me));
    }

    /** GET /chat/{chatId}/messages: the chat's messages, newest first (the first page is the latest). */
    private Reply messages(Request req) {
        JsonObject chat = chatFor(req);
        List<JsonObject> messages = mStore.find(MESSAGES, m -> Store.str(chat, "original_id").equals(Store.str(m, "chatId")));
        messages.sort(Comparator.comparing((JsonObject m) -> Store.str(m, "createdAt")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject message : messages) {
            views.add(view(chat, message, userId(req.user())));
        }
        return Reply.page(req, views);
    }

    /**
     * POST /chat/{chatId}/send_message {comment}: 201 with the message; 422 for an empty comment;
     * 403 when either user has blocked the other.
     */
    private Reply sendMessage(Request req) {
        JsonObject chat = chatFor(req);
        if (chat.getAsJsonArray("blocked_by").size() > 0) {
            throw new Router.HttpError(403, "Este chat está bloqueado");
        }
        String text = Store.str(req.json(), "comment");
        if (text == null || text.trim().isEmpty()) {
            throw new Router.HttpError(422, "El mensaje está vacío");
        }
        JsonObject message = new JsonObject();
        String id = mStore.newId();
        message.addProperty("original_id", id);
        message.addProperty("chatId", Store.str(chat, "original_id"));
        message.addProperty("userId", userId(req.user()));
        message.addProperty("message", text);
        message.addProperty("attach", "");
        message.addProperty("createdAt", now());
        mStore.put(MESSAGES, id, message);
        chat.addProperty("updatedAt", Store.str(message, "createdAt"));
        NotificationsApi.record(mStore, otherOf(chat, userId(req.user())), userId(req.user()), "open_messages",
                "<b>" + Store.str(req.user(), "first_name") + "</b> te ha enviado un mensaje", Store.str(chat, "original_id"), null);
        return Reply.created(view(chat, message, userId(req.user())), null);
    }

    /** POST / DELETE /chat/{chatId}/block: the signed-in user blocks / unblocks the other; the chat. */
    private Reply block(Request req, boolean blocked) {
        JsonObject chat = chatFor(req);
        String me = userId(req.user());
        JsonArray blockedBy = new JsonArray();
        for (JsonElement user : chat.getAsJsonArray("blocked_by")) {
            if (!user.getAsString().equals(me)) {
                blockedBy.add(user);
            }
        }
        if (blocked) {
            blockedBy.add(me);
        }
        chat.add("blocked_by", blockedBy);
        return Reply.ok(view(chat, me));
    }

    // Helpers

    /** The chat named in the path; 404 when unknown, 403 when the signed-in user is not in it. */
    private JsonObject chatFor(Request req) {
        JsonObject chat = mStore.get(CHATS, req.param("chat_id"));
        if (chat == null) {
            throw new Router.HttpError(404, "Chat no encontrado");
        }
        if (!members(chat).contains(userId(req.user()))) {
            throw new Router.HttpError(403, "Este chat no es tuyo");
        }
        return chat;
    }

    private static List<String> members(JsonObject chat) {
        List<String> users = new ArrayList<>();
        for (JsonElement user : chat.getAsJsonArray("users")) {
            users.add(user.getAsString());
        }
        return users;
    }

    private static boolean blockedBy(JsonObject chat, String userId) {
        for (JsonElement user : chat.getAsJsonArray("blocked_by")) {
            if (user.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The chat as the given user sees it, with the names of the app's ADChat. */
    private JsonObject view(JsonObject chat, String me) {
        String other = otherOf(chat, me);
        JsonObject view = new JsonObject();
        view.addProperty("original_id", Store.str(chat, "original_id"));
        view.addProperty("fromUserId", me);
        view.addProperty("toUserId", other);
        view.addProperty("updatedAt", Store.str(chat, "updatedAt"));
        view.add("fromUser", userView(chat, me, me));
        view.add("toUser", userView(chat, other, me));
        return view;
    }

    /** The message with its author as the given user sees them, with the names of the app's ADMessage. */
    private JsonObject view(JsonObject chat, JsonObject message, String me) {
        JsonObject view = message.deepCopy();
        view.add("user", userView(chat, Store.str(message, "userId"), me));
        return view;
    }

    /**
     * A user of the chat as the given user sees them: the app keeps one "blocked" flag per user,
     * meaning "I have blocked them" for the other and "they have blocked me" for oneself.
     */
    private JsonObject userView(JsonObject chat, String userId, String me) {
        JsonObject user = UsersApi.view(mStore.get(UsersApi.USERS, userId));
        user.addProperty("blocked", userId.equals(me) ? blockedBy(chat, otherOf(chat, me)) : blockedBy(chat, me));
        return user;
    }

    private static String otherOf(JsonObject chat, String me) {
        List<String> users = members(chat);
        return users.get(0).equals(me) ? users.get(1) : users.get(0);
    }

    private static String userId(JsonObject user) {
        return Store.str(user, "id");
    }

    private static String now() {
        return ISO.format(Instant.now().truncatedTo(ChronoUnit.MILLIS));
    }
}
