/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Trip instances as they are run: the owner (the trip's creator) confirms an instance, announces
 * it leaves in some minutes ("ready"), leaves, ends or cancels it; a follower of the trip boards
 * or unboards it, and the owner may take a passenger off. Ending an instance lets everyone who
 * rode in it (the owner and its passengers) rate each other once (PeopleApi's grants); the grant
 * list for several users is served here. Instances are TripsApi's stored form.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The statuses in the order an instance goes through them: published, confirmed, ready (leaving
 * in leaves_in minutes), leave (under way), then ended; or cancelled. Ended, cancelled and expired
 * instances refuse every action (409).
 */
public final class InstancesApi {

    private static final String INSTANCE = Store.RESOURCES + "trip_instance/{instance_id}/";
    private static final List<String> ORDER = Arrays.asList("published", "confirmed", "ready", "leave");
    private static final List<String> CLOSED = Arrays.asList("ended", "cancelled", "expired");

    private final Store mStore;
    private final TripsApi mTrips;
    private final PeopleApi mPeople;

    public InstancesApi(Store store) {
        mStore = store;
        mTrips = new TripsApi(store);
        mPeople = new PeopleApi(store);
    }

    public void register(Router router) {
        router.route("GET", Store.RESOURCES + "trip_instance/", this::mine);
        router.route("POST", INSTANCE + "confirm/", req -> advance(req, "confirmed"));
        router.route("POST", INSTANCE + "leave_in/", this::leaveIn);
        router.route("POST", INSTANCE + "leave/", req -> advance(req, "leave"));
        router.route("POST", INSTANCE + "end/", this::end);
        router.route("POST", INSTANCE + "cancel/", this::cancel);
        router.route("POST", INSTANCE + "board/", this::board);
        router.route("DELETE", INSTANCE + "board/", this::unboard);
        router.route("GET", INSTANCE + "passengers/", this::passengers);
        router.route("GET", INSTANCE, req -> Reply.ok(view(instance(req), req)));
        router.route("POST", Store.RESOURCES + "trip/{trip_id}/leave_in/", this::tripLeaveIn);
        router.route("POST", Store.RESOURCES + "qualification/list", this::grants);
    }

    /** GET /trip_instance/: the instances of the signed-in user's trips and those they boarded, by start. */
    private Reply mine(Request req) {
        String me = me(req);
        List<JsonObject> instances = mStore.find(TripsApi.INSTANCES, i -> contains(i.getAsJsonArray("passengers"), me)
                || "owner".equals(TripsApi.relationship(tripOf(i), me)));
        instances.sort(Comparator.comparing(i -> Store.str(i, "start_datetime")));
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject instance : instances) {
            views.add(view(instance, req));
        }
        return Reply.page(req, views);
    }

    /**
     * POST confirm/ (from published) or leave/ (from published, confirmed or ready): the owner moves
     * the instance on to that status. Answers the instance.
     */
    private Reply advance(Request req, String status) {
        JsonObject instance = ownOpenInstance(req);
        String current = Store.str(instance, "status");
        boolean allowed = "confirmed".equals(status) ? "published".equals(current)
                : ORDER.indexOf(current) < ORDER.indexOf(status);
        if (!allowed) {
            throw new Router.HttpError(409, "El viaje ya está " + current);
        }
        instance.addProperty("status", status);
        return Reply.ok(view(instance, req));
    }

    /**
     * POST leave_in/ {leave_in (minutes), num_seats, contribution, comments}: before leaving, the
     * owner announces the instance leaves in that many minutes ("ready"); seats, contribution and
     * comments change when sent. Answers the instance.
     */
    private Reply leaveIn(Request req) {
        JsonObject instance = ownOpenInstance(req);
        if (ORDER.indexOf(Store.str(instance, "status")) >= ORDER.indexOf("leave")) {
            throw new Router.HttpError(409, "El viaje ya ha salido");
        }
        announce(instance, req.json());
        return Reply.ok(view(instance, req));
    }

    /**
     * POST /trip/{trip_id}/leave_in/ (same body): for a trip without an open instance (a basic or
     * undated one) the owner starts one, leaving in that many minutes; with an open one, announces
     * that one. Answers the instance.
     */
    private Reply tripLeaveIn(Request req) {
        JsonObject trip = mTrips.trip(req.param("trip_id"));
        if (trip == null) {
            throw new Router.HttpError(404, "Viaje no encontrado");
        }
        requireOwner(trip, req);
        JsonObject body = req.json();
        JsonObject instance = mTrips.currentInstance(trip);
        if (instance == null || CLOSED.contains(Store.str(instance, "status"))) {
            Instant start = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(minutes(body), ChronoUnit.MINUTES);
            instance = mTrips.addInstance(trip, start, "published");
        } else if ("leave".equals(Store.str(instance, "status"))) {
            throw new Router.HttpError(409, "El viaje ya ha salido");
        }
        announce(instance, body);
        return Reply.ok(view(instance, req));
    }

    /**
     * POST end/: the owner ends an instance under way (leave). Everyone who rode in it may then
     * rate each of the others once, and the passengers are told. Answers the instance.
     */
    private Reply end(Request req) {
        JsonObject instance = ownOpenInstance(req);
        if (!"leave".equals(Store.str(instance, "status"))) {
            throw new Router.HttpError(409, "El viaje aún no ha salido");
        }
        instance.addProperty("status", "ended");
        JsonObject trip = tripOf(instance);
        List<String> riders = new ArrayList<>();
        riders.add(Store.str(trip, "creator"));
        for (JsonElement passenger : instance.getAsJsonArray("passengers")) {
            riders.add(passenger.getAsString());
        }
        for (String from : riders) {
            for (String to : riders) {
                if (!from.equals(to)) {
                    PeopleApi.allowRating(mStore, from, to);
                }
            }
        }
        tellPassengers(instance, req, "ha finalizado el viaje. Valora a tus compañeros");
        return Reply.ok(view(instance, req));
    }

    /** POST cancel/: the owner cancels an open instance; the passengers are told. Answers the instance. */
    private Reply cancel(Request req) {
        JsonObject instance = ownOpenInstance(req);
        instance.addProperty("status", "cancelled");
        tellPassengers(instance, req, "ha cancelado el viaje");
        return Reply.ok(view(instance, req));
    }

    /**
     * POST board/: a follower of the trip takes a seat in an instance that has not left yet (409
     * when it has, or when no seat is free); the owner is told. Boarding again changes nothing.
     * Answers the user.
     */
    private Reply board(Request req) {
        JsonObject instance = instance(req);
        JsonObject trip = tripOf(instance);
        String me = me(req);
        if (!"followed".equals(TripsApi.relationship(trip, me))) {
            throw new Router.HttpError(403, "Solo los seguidores del viaje pueden subir");
        }
        String status = Store.str(instance, "status");
        if (CLOSED.contains(status) || "leave".equals(status)) {
            throw new Router.HttpError(409, "El viaje ya ha salido");
        }
        JsonArray passengers = instance.getAsJsonArray("passengers");
        if (!contains(passengers, me)) {
            JsonElement seats = instance.get("num_seats");
            if (seats != null && !seats.isJsonNull() && passengers.size() >= seats.getAsInt()) {
                throw new Router.HttpError(409, "No quedan plazas");
            }
            passengers.add(me);
            NotificationsApi.record(mStore, Store.str(trip, "creator"), me, "open_trip_instance_passengers",
                    "<b>" + name(req.user()) + "</b> se ha subido a tu viaje", Store.str(trip, "id"),
                    Store.str(instance, "id"));
        }
        return Reply.ok(UsersApi.view(req.user()));
    }

    /**
     * DELETE board/ (?user=): a passenger leaves an open instance; with user, the owner takes that
     * passenger off. 404 when the user is not on board. Answers the user.
     */
    private Reply unboard(Request req) {
        JsonObject instance = instance(req);
        String userId = req.query("user");
        if (userId != null && !userId.equals(me(req))) {
            requireOwner(tripOf(instance), req);
        } else {
            userId = me(req);
        }
        if (CLOSED.contains(Store.str(instance, "status"))) {
            throw new Router.HttpError(409, "El viaje ya ha terminado");
        }
        JsonArray passengers = instance.getAsJsonArray("passengers");
        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i).getAsString().equals(userId)) {
                passengers.remove(i);
                return Reply.ok(UsersApi.view(mStore.get(UsersApi.USERS, userId)));
            }
        }
        throw new Router.HttpError(404, "El usuario no va en este viaje");
    }

    /** GET passengers/: the users on board, as ADUser. */
    private Reply passengers(Request req) {
        List<JsonElement> views = new ArrayList<>();
        for (JsonElement id : instance(req).getAsJsonArray("passengers")) {
            JsonObject user = mStore.get(UsersApi.USERS, id.getAsString());
            if (user != null) {
                views.add(UsersApi.view(user));
            }
        }
        return Reply.page(req, views);
    }

    /**
     * POST /qualification/list {userIds}: for each user, whether the signed-in user may rate them
     * and the vote already given: {userID, canQualify, previousQualification}, in one page.
     */
    private Reply grants(Request req) {
        JsonElement ids = req.json().get("userIds");
        List<JsonElement> grants = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject user = mStore.get(UsersApi.USERS, id.getAsString());
                if (user != null) {
                    grants.add(mPeople.grant(req.user(), user));
                }
            }
        }
        return Reply.page(req, grants);
    }

    // Helpers

    /** Sets the instance ready to leave in the body's minutes, with the seats, contribution and comments sent. */
    private static void announce(JsonObject instance, JsonObject body) {
        long minutes = Math.min(minutes(body), 24 * 60 - 1);
        instance.addProperty("status", "ready");
        instance.addProperty("leaves_in", String.format("%02d:%02d:00", minutes / 60, minutes % 60));
        for (String name : new String[] {"num_seats", "contribution", "comments"}) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                instance.add(name, body.get(name));
            }
        }
    }

    private static long minutes(JsonObject body) {
        try {
            long minutes = body.get("leave_in").getAsLong();
            if (minutes < 0) {
                throw new NumberFormatException();
            }
            return minutes;
        } catch (RuntimeException e) {
            throw new Router.HttpError(400, "leave_in debe ser un número de minutos");
        }
    }

    private void tellPassengers(JsonObject instance, Request req, String what) {
        JsonObject trip = tripOf(instance);
        for (JsonElement passenger : instance.getAsJsonArray("passengers")) {
            NotificationsApi.record(mStore, passenger.getAsString(), me(req), "open_trip_detail",
                    "<b>" + name(req.user()) + "</b> " + what, Store.str(trip, "id"), Store.str(instance, "id"));
        }
    }

    private JsonObject view(JsonObject instance, Request req) {
        return mTrips.instanceView(instance, tripOf(instance), me(req));
    }

    private JsonObject instance(Request req) {
        JsonObject instance = mStore.get(TripsApi.INSTANCES, req.param("instance_id"));
        if (instance == null) {
            throw new Router.HttpError(404, "Instancia no encontrada");
        }
        return instance;
    }

    /** The instance, when the signed-in user owns its trip (403) and it is not closed (409). */
    private JsonObject ownOpenInstance(Request req) {
        JsonObject instance = instance(req);
        requireOwner(tripOf(instance), req);
        if (CLOSED.contains(Store.str(instance, "status"))) {
            throw new Router.HttpError(409, "El viaje ya ha terminado");
        }
        return instance;
    }

    private JsonObject tripOf(JsonObject instance) {
        return mTrips.trip(Store.str(instance, "trip"));
    }

    private static void requireOwner(JsonObject trip, Request req) {
        if (!"owner".equals(TripsApi.relationship(trip, me(req)))) {
            throw new Router.HttpError(403, "Solo el creador del viaje puede hacerlo");
        }
    }

    private static String me(Request req) {
        return Store.str(req.user(), "id");
    }

    private static String name(JsonObject user) {
        String first = Store.str(user, "first_name");
        String last = Store.str(user, "last_name");
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (!element.isJsonNull() && element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
