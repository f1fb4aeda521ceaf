/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * The notification centre: a notification is recorded for a user when another area's action
 * concerns them (record, called e.g. by ChatApi when a message is sent), and the signed-in user
 * lists theirs and marks them all read. A notification is kept with the JSON names of the app's
 * ADNotification plus the user it is for ("user_id"), and is answered with its actor (the user
 * who acted) as the app's ADUser.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class NotificationsApi {

    public static final String NOTIFICATIONS = "notifications";

    private static final String ME = Store.RESOURCES + "user/me/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(java.time.ZoneOffset.UTC);

    private final Store mStore;

    public NotificationsApi(Store store) {
        mStore = store;
    }

    public void register(Router router) {
        router.route("GET", ME + "notifications/", this::list);
        router.route("POST", ME + "notifications_mark_as_read", this::markAsRead);
    }

    /**
     * Records an unread notification for a user: actorId acted, action is the app's action name
     * (e.g. "open_trip_detail", "open_messages"), description the text shown (HTML), and the
     * target's ids (trip and trip instance, or null). Call it while handling a request (the store's
     * lock is held). Returns the notification.
     */
    public static JsonObject record(Store store, String userId, String actorId, String action, String description,
            String targetId, String targetTiid) {
        String id = store.newId();
        JsonObject notification = new JsonObject();
        notification.addProperty("original_id", id);
        notification.addProperty("id", Long.parseLong(id, 16));
        notification.addProperty("resource_uri", Store.resourceUri("notification", id));
        notification.addProperty("user_id", userId);
        notification.addProperty("actor_id", actorId);
        notification.addProperty("action", action);
        notification.addProperty("description", description);
        notification.addProperty("action_original_id", targetId);
        notification.addProperty("action_id", targetId);
        notification.addProperty("action_original_tiid", targetTiid);
        notification.addProperty("action_tiid", targetTiid);
        notification.addProperty("read", false);
        notification.addProperty("timestamp", ISO.format(Instant.now().truncatedTo(ChronoUnit.MILLIS)));
        store.put(NOTIFICATIONS, id, notification);
        return notification;
    }

    /** GET /user/me/notifications/ (?status=unread for the unread only): newest first. */
    private Reply list(Request req) {
        String me = Store.str(req.user(), "id");
        boolean unreadOnly = "unread".equals(req.query("status"));
        List<JsonObject> notifications = mStore.find(NOTIFICATIONS, n -> me.equals(Store.str(n, "user_id"))
                && !(unreadOnly && n.get("read").getAsBoolean()));
        notifications.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "timestamp"))
                .thenComparing(n -> Store.str(n, "original_id")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject notification : notifications) {
            JsonObject view = notification.deepCopy();
            view.remove("user_id");
            JsonObject actor = mStore.get(UsersApi.USERS, Store.str(notification, "actor_id"));
            view.add("actor", actor == null ? null : UsersApi.view(actor));
            views.add(view);
        }
        return Reply.page(req, views);
    }

    /** POST /user/me/notifications_mark_as_read: every notification of the signed-in user is read. */
    private Reply markAsRead(Request req) {
        String me = Store.str(req.user(), "id");
        for (JsonObject notification : mStore.find(NOTIFICATIONS, n -> me.equals(Store.str(n, "user_id")))) {
            notification.addProperty("read", true);
        }
        return Reply.noContent();
    }
}
