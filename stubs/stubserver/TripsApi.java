/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Trips and their instances: the trip store, the view of a trip as the app's ADTrip reads it (for
 * one viewing user), and the trip lists of the home (my trips, nearby, past trips), with the
 * private-transfer reservation lists, the promo banners and push-device registration.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A stored trip (collection "trips", keyed by its id) holds: id, creator (user id), type
 * ("driver" | "passenger"), transport (resource uri, "/api/v1/resources/transport/1/" car,
 * ".../2/" bike; none for passenger trips), recurrent, round_trip, comments, contribution,
 * num_seats, privateTrip, onlyWomen, start_datetime (ISO UTC, or null), origin and destination
 * (ADPlace fields: original_id, address1, address2, latitude, longitude), coded_route,
 * trip_dates ([{day: "monday".."sunday" | "noday", time: "HH:mm:ss" UTC}]), followers and
 * pending (user ids). A stored instance (collection "trip_instances") holds: id, trip (trip id),
 * start_datetime, status (published, confirmed, ready, leave, ended, cancelled, expired),
 * leaves_in, comments, num_seats, contribution, passengers (ids of the boarded users).
 */
public final class TripsApi {

    public static final String TRIPS = "trips";
    public static final String INSTANCES = "trip_instances";
    public static final String PROMOS = "promos";
    public static final String DEVICES = "mobile_devices";

    public static final String TRANSPORT_CAR = "/api/v1/resources/transport/1/";
    public static final String TRANSPORT_BIKE = "/api/v1/resources/transport/2/";

    /** Trips whose origin lies within this distance of the searched point are nearby. */
    public static final double NEARBY_RADIUS_M = 10000;

    private static final Set<String> CLOSED = new HashSet<>(Arrays.asList("ended", "cancelled", "expired"));
    private static final Set<String> UNDER_WAY = new HashSet<>(Arrays.asList("ready", "leave"));
    private static final List<String> DAYS = Arrays.asList("monday", "tuesday", "wednesday", "thursday", "friday",
            "saturday", "sunday");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC);

    private final Store mStore;
    /** Other areas' search methods (GET /trip/search/?method=...), by name. */
    private final Map<String, Router.Handler> mSearchMethods = new HashMap<>();

    public TripsApi(Store store) {
        mStore = store;
    }

    /** Lets another area answer GET /trip/search/ for another method than nearby. */
    public void addSearchMethod(String method, Router.Handler handler) {
        mSearchMethods.put(method, handler);
    }

    public void register(Router router) {
        router.route("GET", Store.RESOURCES + "user/{user_id}/trips/", this::userTrips);
        router.route("GET", Store.RESOURCES + "trip/search/", this::search);
        router.route("GET", Store.RESOURCES + "trip/past_trips", this::pastTrips);
        router.route("GET", Store.RESOURCES + "promos", this::promos);
        router.route("POST", Store.RESOURCES + "mobile_device/", this::registerDevice);
    }

    /**
     * Seed: trips {creator (e-mail), type, transport, recurrent, ..., start_in_hours (from now;
     * negative for a past trip), origin, destination, trip_dates, followers and pending (e-mails),
     * instance_status}. A trip with a start gets one instance at that start, in instance_status
     * (default: "published", or "ended" for a past start).
     */
    public void seed(JsonObject seed) {
        if (!seed.has(TRIPS)) {
            return;
        }
        for (JsonElement element : seed.getAsJsonArray(TRIPS)) {
            JsonObject fields = element.getAsJsonObject().deepCopy();
            String creator = userIdByEmail(Store.str(fields, "creator"));
            for (String list : new String[] {"followers", "pending"}) {
                JsonArray ids = new JsonArray();
                for (JsonElement email : array(fields, list)) {
                    ids.add(userIdByEmail(email.getAsString()));
                }
                fields.add(list, ids);
            }
            Instant start = null;
            if (fields.has("start_in_hours")) {
                start = Instant.now().truncatedTo(ChronoUnit.MINUTES)
                        .plus(Math.round(fields.get("start_in_hours").getAsDouble() * 60), ChronoUnit.MINUTES);
                fields.addProperty("start_datetime", ISO.format(start));
            }
            String status = Store.str(fields, "instance_status");
            fields.remove("start_in_hours");
            fields.remove("instance_status");
            fields.remove("creator");
            JsonObject trip = createTrip(creator, fields);
            if (start != null) {
                addInstance(trip, start, status != null ? status : start.isBefore(Instant.now()) ? "ended" : "published");
            }
        }
    }

    // The store

    /** Stores a new trip of the given creator with the given fields (the stored form above). */
    public JsonObject createTrip(String creatorId, JsonObject fields) {
        String id = mStore.newId();
        JsonObject trip = new JsonObject();
        trip.addProperty("id", id);
        trip.addProperty("creator", creatorId);
        trip.addProperty("type", "driver");
        trip.addProperty("recurrent", false);
        trip.addProperty("round_trip", false);
        trip.addProperty("comments", "");
        trip.addProperty("privateTrip", false);
        trip.addProperty("onlyWomen", false);
        trip.add("start_datetime", JsonNull.INSTANCE);
        trip.addProperty("coded_route", "");
        trip.add("trip_dates", new JsonArray());
        trip.add("followers", new JsonArray());
        trip.add("pending", new JsonArray());
        for (String name : fields.keySet()) {
            trip.add(name, fields.get(name));
        }
        trip.addProperty("id", id);
        for (String end : new String[] {"origin", "destination"}) {
            if (trip.has(end) && trip.get(end).isJsonObject()) {
                JsonObject place = trip.getAsJsonObject(end);
                if (Store.str(place, "original_id") == null) {
                    String placeId = mStore.newId();
                    place.addProperty("original_id", placeId);
                    place.addProperty("resource_uri", Store.resourceUri("place", placeId));
                }
            }
        }
        mStore.put(TRIPS, id, trip);
        return trip;
    }

    /** Stores a new instance of the trip, starting at start, with the trip's seats and contribution. */
    public JsonObject addInstance(JsonObject trip, Instant start, String status) {
        String id = mStore.newId();
        JsonObject instance = new JsonObject();
        instance.addProperty("id", id);
        instance.addProperty("trip", Store.str(trip, "id"));
        instance.addProperty("start_datetime", ISO.format(start));
        instance.addProperty("status", status);
        instance.add("leaves_in", JsonNull.INSTANCE);
        instance.addProperty("comments", "");
        instance.add("num_seats", trip.get("num_seats"));
        instance.add("contribution", trip.get("contribution"));
        instance.add("passengers", new JsonArray());
        mStore.put(INSTANCES, id, instance);
        return instance;
    }

    public JsonObject trip(String id) {
        return mStore.get(TRIPS, id);
    }

    public List<JsonObject> instancesOf(JsonObject trip) {
        String id = Store.str(trip, "id");
        List<JsonObject> instances = mStore.find(INSTANCES, i -> id.equals(Store.str(i, "trip")));
        instances.sort(Comparator.comparing(i -> instantOf(Store.str(i, "start_datetime"))));
        return instances;
    }

    /**
     * The instance the trip is at: its earliest instance not closed (ended, cancelled, expired);
     * when all are closed, its latest; null without instances.
     */
    public JsonObject currentInstance(JsonObject trip) {
        List<JsonObject> instances = instancesOf(trip);
        for (JsonObject instance : instances) {
            if (!CLOSED.contains(Store.str(instance, "status"))) {
                return instance;
            }
        }
        return instances.isEmpty() ? null : instances.get(instances.size() - 1);
    }

    /** A one-off trip whose start has passed and that is not under way (ready or leave) is past. */
    public boolean isFinished(JsonObject trip) {
        if (trip.get("recurrent").getAsBoolean()) {
            return false;
        }
        Instant start = instantOf(Store.str(trip, "start_datetime"));
        if (start == null || start.isAfter(Instant.now())) {
            return false;
        }
        JsonObject instance = currentInstance(trip);
        return instance == null || !UNDER_WAY.contains(Store.str(instance, "status"));
    }

    /** "owner", "followed", "requested" or null: what the user is to the trip. */
    public static String relationship(JsonObject trip, String userId) {
        if (userId == null) {
            return null;
        }
        if (userId.equals(Store.str(trip, "creator"))) {
            return "owner";
        }
        if (contains(trip.getAsJsonArray("followers"), userId)) {
            return "followed";
        }
        if (contains(trip.getAsJsonArray("pending"), userId)) {
            return "requested";
        }
        return null;
    }

    // The view

    /**
     * The trip as ADTrip reads it, seen by the viewer (relationships are the viewer's): creator and
     * relatedUsers (followers and pending users) as ADUser, current_instance as ADTripInstance.
     * Every list order is null; each list's answer sets the one it sorts by.
     */
    public JsonObject view(JsonObject trip, String viewerId) {
        String id = Store.str(trip, "id");
        JsonObject view = new JsonObject();
        view.addProperty("original_id", id);
        view.addProperty("id", Long.parseLong(id, 16));
        view.addProperty("resource_uri", Store.resourceUri("trip", id));
        for (String name : new String[] {"type", "transport", "recurrent", "round_trip", "comments", "contribution",
                "num_seats", "privateTrip", "onlyWomen", "start_datetime", "coded_route", "origin", "destination",
                "trip_dates", "followers", "pending"}) {
            view.add(name, trip.has(name) ? trip.get(name).deepCopy() : JsonNull.INSTANCE);
        }
        for (String order : new String[] {"search_order", "explore_order", "event_from_order", "event_to_order",
                "past_list_order", "objective_from_order", "objective_to_order", "own_list_order", "other_list_order"}) {
            view.add(order, JsonNull.INSTANCE);
        }
        view.addProperty("relationship", relationship(trip, viewerId));
        JsonObject creator = mStore.get(UsersApi.USERS, Store.str(trip, "creator"));
        view.add("creator", creator == null ? JsonNull.INSTANCE : UsersApi.view(creator));
        JsonArray related = new JsonArray();
        for (String list : new String[] {"followers", "pending"}) {
            for (JsonElement userId : trip.getAsJsonArray(list)) {
                JsonObject user = mStore.get(UsersApi.USERS, userId.getAsString());
                if (user != null) {
                    related.add(UsersApi.view(user));
                }
            }
        }
        view.add("relatedUsers", related);
        JsonObject instance = currentInstance(trip);
        view.add("current_instance", instance == null ? JsonNull.INSTANCE : instanceView(instance, trip, viewerId));
        return view;
    }

    /** The instance as ADTripInstance reads it; relationship "owner", "boarded" or null. */
    public JsonObject instanceView(JsonObject instance, JsonObject trip, String viewerId) {
        String id = Store.str(instance, "id");
        JsonObject view = new JsonObject();
        view.addProperty("original_id", id);
        view.addProperty("id", Long.parseLong(id, 16));
        view.addProperty("resource_uri", Store.resourceUri("trip_instance", id));
        view.addProperty("trip_original_id", Store.str(trip, "id"));
        view.addProperty("trip", Store.resourceUri("trip", Store.str(trip, "id")));
        for (String name : new String[] {"start_datetime", "leaves_in", "comments", "status", "num_seats", "contribution",
                "passengers"}) {
            view.add(name, instance.has(name) ? instance.get(name).deepCopy() : JsonNull.INSTANCE);
        }
        view.addProperty("num_occupied_seats", instance.getAsJsonArray("passengers").size());
        String relationship = null;
        if (viewerId != null && viewerId.equals(Store.str(trip, "creator"))) {
            relationship = "owner";
        } else if (contains(instance.getAsJsonArray("passengers"), viewerId)) {
            relationship = "boarded";
        }
        view.addProperty("relationship", relationship);
        return view;
    }

    /** Views of the trips in order, each with its position in the list under orderField. */
    public List<JsonElement> listViews(List<JsonObject> trips, String viewerId, String orderField) {
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject trip : trips) {
            JsonObject view = view(trip, viewerId);
            view.addProperty(orderField, views.size());
            views.add(view);
        }
        return views;
    }

    // Lists

    /**
     * GET /user/{user_id}/trips/?creator=&limit=&offset=&f_*: the trips the user ("me" for the
     * signed-in one; creator, which the app sends, names the same user) created, follows or asked
     * to join that are not past, soonest departure first, each with own_list_order.
     */
    private Reply userTrips(Request req) {
        String pathUser = req.param("user_id");
        String userId = "me".equals(pathUser) ? Store.str(req.user(), "id") : pathUser;
        if (mStore.get(UsersApi.USERS, userId) == null) {
            throw new Router.HttpError(404, "Usuario no encontrado");
        }
        Filters filters = new Filters(req);
        List<JsonObject> trips = mStore.find(TRIPS, t -> relationship(t, userId) != null && !isFinished(t)
                && filters.accept(t));
        Instant now = Instant.now();
        trips.sort(Comparator.comparing((JsonObject t) -> nextDeparture(t, now)));
        return Reply.page(req, listViews(trips, Store.str(req.user(), "id"), "own_list_order"));
    }

    /**
     * GET /trip/search/?method=nearby&origin_lat=&origin_lng=&limit=&offset=&f_*: trips not past
     * whose origin lies within NEARBY_RADIUS_M of the point, nearest first, with explore_order.
     */
    private Reply search(Request req) throws Exception {
        String method = req.query("method");
        if (mSearchMethods.containsKey(method)) {
            return mSearchMethods.get(method).handle(req);
        }
        if (!"nearby".equals(method)) {
            throw new Router.HttpError(400, "Método de búsqueda no admitido: " + method);
        }
        double lat = queryDouble(req, "origin_lat");
        double lng = queryDouble(req, "origin_lng");
        Filters filters = new Filters(req);
        List<JsonObject> trips = mStore.find(TRIPS, t -> !isFinished(t) && filters.accept(t)
                && distanceTo(t, "origin", lat, lng) <= NEARBY_RADIUS_M);
        trips.sort(Comparator.comparingDouble(t -> distanceTo(t, "origin", lat, lng)));
        return Reply.page(req, listViews(trips, Store.str(req.user(), "id"), "explore_order"));
    }

    /**
     * GET /trip/past_trips: the signed-in user's past trips (created or followed), latest first,
     * with past_list_order.
     */
    private Reply pastTrips(Request req) {
        String userId = Store.str(req.user(), "id");
        Filters filters = new Filters(req);
        List<JsonObject> trips = mStore.find(TRIPS, t -> isFinished(t) && filters.accept(t)
                && ("owner".equals(relationship(t, userId)) || "followed".equals(relationship(t, userId))));
        trips.sort(Comparator.comparing((JsonObject t) -> instantOf(Store.str(t, "start_datetime"))).reversed());
        return Reply.page(req, listViews(trips, userId, "past_list_order"));
    }

    /**
     * GET /promos?limit=: {"promos": [ADAd...]}, the promos for the user's community (those
     * restricted to no community, or to the user's), highest priority first.
     */
    private Reply promos(Request req) {
        String community = Store.str(req.user(), "community");
        int limit = Math.max(0, req.queryInt("limit", Reply.DEFAULT_LIMIT));
        List<JsonObject> found = mStore.find(PROMOS, p -> {
            JsonArray communities = array(p, "restrictedToCommunities");
            return communities.size() == 0 || contains(communities, community);
        });
        found.sort(Comparator.comparingInt((JsonObject p) -> p.has("priority") ? p.get("priority").getAsInt() : 0)
                .reversed());
        JsonArray promos = new JsonArray();
        for (JsonObject promo : found.subList(0, limit == 0 ? found.size() : Math.min(limit, found.size()))) {
            promos.add(promo);
        }
        JsonObject body = new JsonObject();
        body.add("promos", promos);
        return Reply.ok(body);
    }

    /**
     * POST /mobile_device/ {hwid, push_token, device_type, language}: stores the device for the
     * signed-in user (one per hwid, a new token replacing the old); 201 with ADMobileDevice; 400
     * without a push_token.
     */
    private Reply registerDevice(Request req) {
        JsonObject body = req.json();
        String hwid = Store.str(body, "hwid");
        String token = Store.str(body, "push_token");
        if (token == null || token.isEmpty()) {
            throw new Router.HttpError(400, "Falta push_token");
        }
        // A device is known by its hardware id, or by its token when it sends none.
        String key = hwid != null && !hwid.isEmpty() ? hwid : token;
        JsonObject device = mStore.get(DEVICES, key);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", mStore.all(DEVICES).size() + 1);
            device.addProperty("resource_uri", Store.resourceUri("mobile_device", device.get("id").getAsString()));
            device.addProperty("hwid", hwid);
            mStore.put(DEVICES, key, device);
        }
        device.addProperty("push_token", token);
        device.addProperty("device_type", Store.str(body, "device_type"));
        device.addProperty("language", Store.str(body, "language"));
        device.addProperty("user", Store.str(req.user(), "id"));
        return Reply.created(device, Store.str(device, "resource_uri"));
    }

    // Filters

    /**
     * The list filters as BaseTripRequest sends them: f_transport (any of car, bike, pedestrian =
     * passenger trips), f_recurrent ("mon, wed-6#mon, wed-16": recurrent trips with a date between
     * each start day and hour and the matching end day and hour, UTC) and f_non_recurrent
     * ("ISO#ISO": one-off trips starting in that range).
     */
    private static final class Filters {
        final List<String> transports;
        final List<double[]> weekRanges = new ArrayList<>();
        final boolean recurrent;
        final Instant from;
        final Instant to;

        Filters(Request req) {
            transports = req.queryAll("f_transport");
            String recurrentFilter = req.query("f_recurrent");
            recurrent = recurrentFilter != null && !recurrentFilter.isEmpty();
            if (recurrent) {
                String[] ends = recurrentFilter.split("#");
                if (ends.length != 2) {
                    throw new Router.HttpError(400, "f_recurrent no válido");
                }
                String[] startDays = daysOf(ends[0]);
                String[] endDays = daysOf(ends[1]);
                int startHour = hourOf(ends[0]);
                int endHour = hourOf(ends[1]);
                for (int i = 0; i < Math.min(startDays.length, endDays.length); i++) {
                    weekRanges.add(new double[] {dayIndex(startDays[i]) * 24 + startHour, dayIndex(endDays[i]) * 24 + endHour});
                }
            }
            String nonRecurrent = req.query("f_non_recurrent");
            if (nonRecurrent != null && !nonRecurrent.isEmpty()) {
                String[] ends = nonRecurrent.split("#");
                from = ends.length == 2 ? instantOf(ends[0]) : null;
                to = ends.length == 2 ? instantOf(ends[1]) : null;
                if (from == null || to == null) {
                    throw new Router.HttpError(400, "f_non_recurrent no válido");
                }
            } else {
                from = null;
                to = null;
            }
        }

        boolean accept(JsonObject trip) {
            if (!transports.isEmpty() && !transports.contains(transportOf(trip))) {
                return false;
            }
            boolean tripRecurrent = trip.get("recurrent").getAsBoolean();
            if (recurrent && (!tripRecurrent || !inWeekRanges(trip))) {
                return false;
            }
            if (from != null) {
                Instant start = instantOf(Store.str(trip, "start_datetime"));
                return !tripRecurrent && start != null && !start.isBefore(from) && !start.isAfter(to);
            }
            return true;
        }

        private boolean inWeekRanges(JsonObject trip) {
            for (JsonElement element : trip.getAsJsonArray("trip_dates")) {
                JsonObject date = element.getAsJsonObject();
                int day = DAYS.indexOf(Store.str(date, "day"));
                String time = Store.str(date, "time");
                if (day < 0 || time == null) {
                    continue;
                }
                String[] hm = time.split(":");
                double hour = day * 24 + Integer.parseInt(hm[0]) + Integer.parseInt(hm[1]) / 60.0;
                for (double[] range : weekRanges) {
                    double end = range[1] < range[0] ? range[1] + 168 : range[1];
                    if ((hour >= range[0] && hour <= end) || (hour + 168 >= range[0] && hour + 168 <= end)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private static String[] daysOf(String part) {
            return part.substring(0, part.lastIndexOf('-')).split(",\\s*");
        }

        private static int hourOf(String part) {
            try {
                return Integer.parseInt(part.substring(part.lastIndexOf('-') + 1).trim());
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                throw new Router.HttpError(400, "f_recurrent no válido");
            }
        }

        private static int dayIndex(String shortDay) {
            for (int i = 0; i < DAYS.size(); i++) {
                if (DAYS.get(i).startsWith(shortDay.trim().toLowerCase(Locale.ROOT))) {
                    return i;
                }
            }
            throw new Router.HttpError(400, "Día no válido: " + shortDay);
        }
    }

    /** The request's list filters (f_transport, f_recurrent, f_non_recurrent) as a test of a trip. */
    static java.util.function.Predicate<JsonObject> filters(Request req) {
        return new Filters(req)::accept;
    }

    /** "car", "bike" or "pedestrian" (a passenger trip), as f_transport names them. */
    private static String transportOf(JsonObject trip) {
        if ("passenger".equals(Store.str(trip, "type"))) {
            return "pedestrian";
        }
        return TRANSPORT_BIKE.equals(Store.str(trip, "transport")) ? "bike" : "car";
    }

    // Helpers

    /**
     * When the trip next leaves: a one-off trip at its start, a recurrent one at the next of its
     * week days and times (UTC); a trip with neither sorts last.
     */
    private static Instant nextDeparture(JsonObject trip, Instant now) {
        if (!trip.get("recurrent").getAsBoolean()) {
            Instant start = instantOf(Store.str(trip, "start_datetime"));
            return start != null ? start : Instant.MAX;
        }
        Instant next = Instant.MAX;
        ZonedDateTime today = now.atZone(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS);
        for (JsonElement element : trip.getAsJsonArray("trip_dates")) {
            JsonObject date = element.getAsJsonObject();
            int day = DAYS.indexOf(Store.str(date, "day"));
            String time = Store.str(date, "time");
            if (day < 0 || time == null) {
                continue;
            }
            String[] hm = time.split(":");
            ZonedDateTime at = today.plusDays((day + 1 - today.getDayOfWeek().getValue() + 7) % 7)
                    .withHour(Integer.parseInt(hm[0])).withMinute(Integer.parseInt(hm[1]));
            if (at.toInstant().isBefore(now)) {
                at = at.plusWeeks(1);
            }
            if (at.toInstant().isBefore(next)) {
                next = at.toInstant();
            }
        }
        return next;
    }

    /** Metres from the trip's end ("origin" or "destination") to the point; MAX_VALUE without one. */
    static double distanceTo(JsonObject trip, String end, double lat, double lng) {
        if (!trip.has(end) || !trip.get(end).isJsonObject()) {
            return Double.MAX_VALUE;
        }
        JsonObject place = trip.getAsJsonObject(end);
        try {
            return distance(Double.parseDouble(Store.str(place, "latitude")), Double.parseDouble(Store.str(place, "longitude")),
                    lat, lng);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Metres between two points (haversine). */
    static double distance(double fromLat, double fromLng, double lat, double lng) {
        return GoogleApi.haversine(new double[] {fromLat, fromLng}, new double[] {lat, lng});
    }

    private static double queryDouble(Request req, String name) {
        try {
            return Double.parseDouble(req.query(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Router.HttpError(400, "Falta o no es un número: " + name);
        }
    }

    /** An ISO instant ("2016-05-02T06:00:00.000Z"), or null. */
    static Instant instantOf(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Instant.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** An ISO instant as the app's date adapter reads it. */
    public static String iso(Instant instant) {
        return ISO.format(instant);
    }

    private String userIdByEmail(String email) {
        JsonObject user = mStore.findFirst(UsersApi.USERS, u -> email != null && email.equalsIgnoreCase(Store.str(u, "email")));
        if (user == null) {
            throw new IllegalStateException("seed trip names an unknown user: " + email);
        }
        return Store.str(user, "id");
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (JsonElement element : array) {
            if (!element.isJsonNull() && value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }
}
