/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * One trip as its detail screen uses it: the trip and its instances, deleting it, asking to join,
 * the owner approving or rejecting a request and removing a follower, leaving it, its followers
 * and requesters, and its public comment thread. Requests go to the trip's "pending" users until
 * the owner approves them into its "followers" (TripsApi's stored form). A comment is kept as
 * {original_id, trip_original_id, user_id, comment, created_at} and answered as ADTripMessage
 * reads it, with its author as ADUser.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TripDetailApi {

    public static final String COMMENTS = "trip_comments";

    private static final String TRIP = Store.RESOURCES + "trip/{trip_id}/";

    private final Store mStore;
    private final TripsApi mTrips;

    public TripDetailApi(Store store) {
        mStore = store;
        mTrips = new TripsApi(store);
    }

    public void register(Router router) {
        router.route("GET", TRIP + "instances/", this::instances);
        router.route("POST", TRIP + "request/", this::request);
        router.route("POST", TRIP + "approve/", this::approve);
        router.route("DELETE", TRIP + "approve/", this::reject);
        router.route("DELETE", TRIP + "follows/", this::unfollow);
        router.route("GET", TRIP + "followers/", req -> users(req, "followers"));
        router.route("GET", TRIP + "requesters/", req -> users(req, "pending"));
        router.route("GET", TRIP + "comments/", this::comments);
        router.route("POST", TRIP + "comment/", this::comment);
        router.route("GET", TRIP, this::get);
        router.route("DELETE", TRIP, this::delete);
    }

    /** GET /trip/{trip_id}/: the trip as the signed-in user sees it. */
    private Reply get(Request req) {
        return Reply.ok(mTrips.view(trip(req), me(req)));
    }

    /** DELETE /trip/{trip_id}/: the owner deletes the trip and its instances; 403 for anyone else. */
    private Reply delete(Request req) {
        JsonObject trip = ownTrip(req);
        for (JsonObject instance : mTrips.instancesOf(trip)) {
            mStore.remove(TripsApi.INSTANCES, Store.str(instance, "id"));
        }
        mStore.remove(TripsApi.TRIPS, Store.str(trip, "id"));
        return Reply.noContent();
    }

    /**
     * GET /trip/{trip_id}/instances/: the trip's instances, its current one first (the app makes
     * the first the trip's current instance), then the others by start.
     */
    private Reply instances(Request req) {
        JsonObject trip = trip(req);
        List<JsonObject> instances = mTrips.instancesOf(trip);
        JsonObject current = mTrips.currentInstance(trip);
        if (current != null) {
            instances.remove(current);
            instances.add(0, current);
        }
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject instance : instances) {
            views.add(mTrips.instanceView(instance, trip, me(req)));
        }
        return Reply.page(req, views);
    }

    /**
     * POST /trip/{trip_id}/request/: the signed-in user asks to join; they become pending and the
     * owner is notified. Asking again changes nothing; the owner cannot ask. Answers the user.
     */
    private Reply request(Request req) {
        JsonObject trip = trip(req);
        String me = me(req);
        String relationship = TripsApi.relationship(trip, me);
        if ("owner".equals(relationship)) {
            throw new Router.HttpError(400, "No puedes unirte a tu propio viaje");
        }
        if (relationship == null) {
            trip.getAsJsonArray("pending").add(me);
            NotificationsApi.record(mStore, Store.str(trip, "creator"), me, "open_trip_followers",
                    "<b>" + name(req.user()) + "</b> quiere unirse a tu viaje", Store.str(trip, "id"), null);
        }
        return Reply.ok(UsersApi.view(req.user()));
    }

    /**
     * POST /trip/{trip_id}/approve/ {user: resource uri or id, trip}: the owner approves a pending
     * user, who becomes a follower and is notified. Answers that user; 404 when not pending.
     */
    private Reply approve(Request req) {
        JsonObject trip = ownTrip(req);
        String userId = lastSegment(Store.str(req.json(), "user"));
        if (!remove(trip.getAsJsonArray("pending"), userId)) {
            throw new Router.HttpError(404, "No hay solicitud de ese usuario");
        }
        trip.getAsJsonArray("followers").add(userId);
        NotificationsApi.record(mStore, userId, me(req), "open_trip_detail",
                "<b>" + name(req.user()) + "</b> ha aceptado tu solicitud", Store.str(trip, "id"), null);
        return Reply.ok(userView(userId));
    }

    /** DELETE /trip/{trip_id}/approve/?user=: the owner rejects a pending user; answers that user. */
    private Reply reject(Request req) {
        JsonObject trip = ownTrip(req);
        String userId = req.query("user");
        if (!remove(trip.getAsJsonArray("pending"), userId)) {
            throw new Router.HttpError(404, "No hay solicitud de ese usuario");
        }
        return Reply.ok(userView(userId));
    }

    /**
     * DELETE /trip/{trip_id}/follows/ (?user=): the signed-in user leaves the trip (or withdraws
     * their request); with user, the owner removes that follower. Answers the user who left.
     */
    private Reply unfollow(Request req) {
        JsonObject trip = trip(req);
        String userId = req.query("user");
        if (userId == null || userId.equals(me(req))) {
            userId = me(req);
        } else if (!"owner".equals(TripsApi.relationship(trip, me(req)))) {
            throw new Router.HttpError(403, "Solo el creador del viaje puede quitar seguidores");
        }
        boolean left = remove(trip.getAsJsonArray("followers"), userId);
        left |= remove(trip.getAsJsonArray("pending"), userId);
        if (!left) {
            throw new Router.HttpError(404, "El usuario no sigue este viaje");
        }
        return Reply.ok(userView(userId));
    }

    /** GET /trip/{trip_id}/followers/ or /requesters/: the users of that list, as ADUser. */
    private Reply users(Request req, String list) {
        JsonObject trip = trip(req);
        List<JsonElement> views = new ArrayList<>();
        for (JsonElement userId : trip.getAsJsonArray(list)) {
            JsonObject user = mStore.get(UsersApi.USERS, userId.getAsString());
            if (user != null) {
                views.add(UsersApi.view(user));
            }
        }
        return Reply.page(req, views);
    }

    /** GET /trip/{trip_id}/comments/: the trip's comments, newest first. */
    private Reply comments(Request req) {
        String tripId = Store.str(trip(req), "id");
        List<JsonObject> comments = mStore.find(COMMENTS, c -> tripId.equals(Store.str(c, "trip_original_id")));
        comments.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "created_at"))
                .thenComparing(c -> Store.str(c, "original_id")).reversed());
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject comment : comments) {
            views.add(commentView(comment));
        }
        return Reply.page(req, views);
    }

    /** POST /trip/{trip_id}/comment/ {comment}: stores the signed-in user's comment; 400 when empty. */
    private Reply comment(Request req) {
        String tripId = Store.str(trip(req), "id");
        String text = Store.str(req.json(), "comment");
        if (text == null || text.trim().isEmpty()) {
            throw new Router.HttpError(400, "El comentario está vacío");
        }
        String id = mStore.newId();
        JsonObject comment = new JsonObject();
        comment.addProperty("original_id", id);
        comment.addProperty("trip_original_id", tripId);
        comment.addProperty("user_id", me(req));
        comment.addProperty("comment", text);
        comment.addProperty("created_at", TripsApi.iso(Instant.now().truncatedTo(ChronoUnit.MILLIS)));
        mStore.put(COMMENTS, id, comment);
        JsonObject view = commentView(comment);
        return Reply.created(view, Store.str(view, "resource_uri"));
    }

    private JsonObject commentView(JsonObject comment) {
        JsonObject view = comment.deepCopy();
        view.addProperty("resource_uri", Store.resourceUri("trip_comment", Store.str(comment, "original_id")));
        view.add("user", userView(Store.str(comment, "user_id")));
        return view;
    }

    // Helpers

    private JsonObject trip(Request req) {
        JsonObject trip = mTrips.trip(req.param("trip_id"));
        if (trip == null) {
            throw new Router.HttpError(404, "Viaje no encontrado");
        }
        return trip;
    }

    private JsonObject ownTrip(Request req) {
        JsonObject trip = trip(req);
        if (!"owner".equals(TripsApi.relationship(trip, me(req)))) {
            throw new Router.HttpError(403, "Solo el creador del viaje puede hacerlo");
        }
        return trip;
    }

    private JsonObject userView(String userId) {
        JsonObject user = mStore.get(UsersApi.USERS, userId);
        if (user == null) {
            throw new Router.HttpError(404, "Usuario no encontrado");
        }
        return UsersApi.view(user);
    }

    private static String me(Request req) {
        return Store.str(req.user(), "id");
    }

    private static String name(JsonObject user) {
        String first = Store.str(user, "first_name");
        String last = Store.str(user, "last_name");
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /** "/api/v1/resources/user/ID/" or "ID" to "ID". */
    private static String lastSegment(String uri) {
        if (uri == null) {
            throw new Router.HttpError(400, "Falta user");
        }
        String[] parts = uri.split("/");
        return parts.length == 0 ? uri : parts[parts.length - 1];
    }

    private static boolean remove(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (!array.get(i).isJsonNull() && array.get(i).getAsString().equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }
}
