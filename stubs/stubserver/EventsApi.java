/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Events (with their news) and objectives (with each user's progress): the lists, one of each by
 * id, and the trips going to or leaving from an event's or an objective's place.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * A stored event (collection "events", keyed by its _id) holds the fields ADEvent reads: title,
 * shortDescription, description, priority, eventDates (ISO instants), mainLocation ({type:
 * "Point", coordinates: [longitude, latitude]}), news ([{title, newsURL, description, image}]) and
 * its pictures (backgroundImageAndroid, ...; a path starting with "/" is served by this server).
 * A stored objective (collection "objectives", keyed by its _id) holds the fields ADObjective
 * reads (title, descriptions, pictures, priority, startDate, endDate, expirationDate, the progress
 * and complete messages, triggers) and country (its users' country code; none: every country) and
 * place ({latitude, longitude}). A user's progress in an objective (collection
 * "objective_progress", keyed by its _id) holds: objective, user (ids), progress, progressData,
 * objectivePrize, objectivePrizeType, expirationDate; its total is the goal of the objective's
 * first trigger.
 */
public final class EventsApi {

    public static final String EVENTS = "events";
    public static final String OBJECTIVES = "objectives";
    public static final String PROGRESS = "objective_progress";

    /** Events within this distance of the searched point are nearby. */
    public static final double NEARBY_EVENTS_RADIUS_M = 50000;
    /** A trip goes to (leaves from) a place when its destination (origin) lies this close to it. */
    public static final double PLACE_RADIUS_M = 3000;

    private final Store mStore;
    private final TripsApi mTrips;

    public EventsApi(Store store) {
        mStore = store;
        mTrips = new TripsApi(store);
    }

    public void register(Router router) {
        router.route("GET", Store.RESOURCES + "events/search/", this::searchEvents);
        router.route("GET", Store.RESOURCES + "events/details/{event_id}/", this::event);
        router.route("GET", Store.RESOURCES + "trip/event/{event_id}/search/", this::eventTrips);
        router.route("GET", Store.RESOURCES + "objectives/list", this::objectives);
        router.route("GET", Store.RESOURCES + "objectives/{objective_id}", this::objective);
        router.route("GET", Store.RESOURCES + "trip/objective/{objective_id}/search/", this::objectiveTrips);
    }

    /**
     * Seed: events {title, ..., days_from_now (one date per entry, from now), latitude, longitude,
     * colour (RRGGBB of a placeholder picture), news [{title, newsURL, description, colour}]} and
     * objectives {title, ..., country, latitude, longitude, starts_in_days, expires_in_days, colour,
     * triggers, progress [{user (e-mail), progress}]}.
     */
    public void seed(JsonObject seed) {
        if (seed.has(EVENTS)) {
            for (JsonElement element : seed.getAsJsonArray(EVENTS)) {
                JsonObject fields = element.getAsJsonObject().deepCopy();
                JsonArray dates = new JsonArray();
                for (JsonElement days : fields.remove("days_from_now").getAsJsonArray()) {
                    dates.add(TripsApi.iso(daysFromNow(days.getAsDouble())));
                }
                fields.add("eventDates", dates);
                fields.add("mainLocation", point(fields.remove("latitude").getAsDouble(), fields.remove("longitude").getAsDouble()));
                fields.addProperty("backgroundImageAndroid", placeholderImage(Store.str(fields, "colour")));
                fields.remove("colour");
                for (JsonElement news : fields.getAsJsonArray("news")) {
                    JsonObject item = news.getAsJsonObject();
                    item.addProperty("image", placeholderImage(Store.str(item, "colour")));
                    item.remove("colour");
                }
                createEvent(fields);
            }
        }
        if (seed.has(OBJECTIVES)) {
            for (JsonElement element : seed.getAsJsonArray(OBJECTIVES)) {
                JsonObject fields = element.getAsJsonObject().deepCopy();
                fields.addProperty("startDate", TripsApi.iso(daysFromNow(fields.remove("starts_in_days").getAsDouble())));
                fields.addProperty("expirationDate", TripsApi.iso(daysFromNow(fields.remove("expires_in_days").getAsDouble())));
                JsonObject place = new JsonObject();
                place.add("latitude", fields.remove("latitude"));
                place.add("longitude", fields.remove("longitude"));
                fields.add("place", place);
                fields.addProperty("bigPictureAndroid", placeholderImage(Store.str(fields, "colour")));
                fields.remove("colour");
                JsonElement progress = fields.remove("progress");
                JsonObject objective = createObjective(fields);
                for (JsonElement entry : progress == null ? new JsonArray() : progress.getAsJsonArray()) {
                    String email = Store.str(entry.getAsJsonObject(), "user");
                    JsonObject user = mStore.findFirst(UsersApi.USERS, u -> email.equalsIgnoreCase(Store.str(u, "email")));
                    setProgress(Store.str(objective, "_id"), Store.str(user, "id"), entry.getAsJsonObject().get("progress").getAsInt());
                }
            }
        }
    }

    // The store

    /** Stores a new event with the given fields (the stored form above) under a new _id. */
    public JsonObject createEvent(JsonObject fields) {
        JsonObject event = new JsonObject();
        event.add("news", new JsonArray());
        event.add("eventDates", new JsonArray());
        event.add("places", new JsonArray());
        event.addProperty("priority", 0);
        event.addProperty("timesSeen", 0);
        for (String name : fields.keySet()) {
            event.add(name, fields.get(name));
        }
        String id = mStore.newId();
        event.addProperty("_id", id);
        mStore.put(EVENTS, id, event);
        return event;
    }

    /** Stores a new objective with the given fields (the stored form above) under a new _id. */
    public JsonObject createObjective(JsonObject fields) {
        JsonObject objective = new JsonObject();
        objective.addProperty("priority", 0);
        objective.add("objectiveProgressMessage", new JsonArray());
        objective.add("objectiveCompleteMessage", new JsonArray());
        objective.add("triggers", new JsonArray());
        for (String name : fields.keySet()) {
            objective.add(name, fields.get(name));
        }
        String id = mStore.newId();
        objective.addProperty("_id", id);
        for (JsonElement trigger : objective.getAsJsonArray("triggers")) {
            if (Store.str(trigger.getAsJsonObject(), "_id") == null) {
                trigger.getAsJsonObject().addProperty("_id", mStore.newId());
            }
        }
        mStore.put(OBJECTIVES, id, objective);
        return objective;
    }

    /** Sets the user's progress in the objective (creating the user's progress entry). */
    public JsonObject setProgress(String objectiveId, String userId, int progress) {
        JsonObject entry = progressOf(objectiveId, userId);
        if (entry == null) {
            entry = new JsonObject();
            String id = mStore.newId();
            entry.addProperty("_id", id);
            entry.addProperty("objective", objectiveId);
            entry.addProperty("user", userId);
            entry.add("progressData", new JsonArray());
            mStore.put(PROGRESS, id, entry);
        }
        entry.addProperty("progress", progress);
        return entry;
    }

    private JsonObject progressOf(String objectiveId, String userId) {
        return mStore.findFirst(PROGRESS, p -> objectiveId.equals(Store.str(p, "objective"))
                && userId != null && userId.equals(Store.str(p, "user")));
    }

    /**
     * A solid picture of the colour (RRGGBB), stored with the uploaded media (served at
     * /media/{id}/{filename}); returns its path, or null without a colour.
     */
    public String placeholderImage(String colour) {
        if (colour == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(Integer.parseInt(colour, 16)));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject media = new JsonObject();
        media.addProperty("content_type", "image/png");
        media.addProperty("filename", "imagen.png");
        media.addProperty("bytes", Base64.getEncoder().encodeToString(png.toByteArray()));
        return "/media/" + mStore.insert(PeopleApi.MEDIA, media) + "/imagen.png";
    }

    // Events

    /**
     * GET /events/search/?method=list&limit=&offset=: the events not yet over (a date from today
     * on), soonest first, with eventListOrder; ?method=nearby&latitude=&longitude=: those within
     * NEARBY_EVENTS_RADIUS_M of the point, nearest first, with eventMapOrder.
     */
    private Reply searchEvents(Request req) {
        String method = req.query("method");
        Instant today = Instant.now().truncatedTo(ChronoUnit.DAYS);
        List<JsonObject> events = mStore.find(EVENTS, e -> lastDate(e).compareTo(today) >= 0);
        String orderField;
        if ("list".equals(method)) {
            events.sort(Comparator.comparing(EventsApi::nextDate));
            orderField = "eventListOrder";
        } else if ("nearby".equals(method)) {
            double lat = queryDouble(req, "latitude");
            double lng = queryDouble(req, "longitude");
            events.removeIf(e -> distanceTo(e, lat, lng) > NEARBY_EVENTS_RADIUS_M);
            events.sort(Comparator.comparingDouble(e -> distanceTo(e, lat, lng)));
            orderField = "eventMapOrder";
        } else {
            throw new Router.HttpError(400, "Método de búsqueda no admitido: " + method);
        }
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject event : events) {
            JsonObject view = eventView(event, req);
            view.addProperty(orderField, views.size());
            views.add(view);
        }
        return Reply.page(req, views);
    }

    /** GET /events/details/{event_id}/: the event, or 404. */
    private Reply event(Request req) {
        return Reply.ok(eventView(eventOf(req), req));
    }

    /**
     * GET /trip/event/{event_id}/search/?direction=to|from&limit=&offset=&f_*: the trips not past
     * whose destination (to) or origin (from) lies near the event's place, soonest first, with
     * event_to_order or event_from_order.
     */
    private Reply eventTrips(Request req) {
        JsonObject event = eventOf(req);
        double[] at = locationOf(event);
        boolean to = direction(req);
        return Reply.page(req, mTrips.listViews(tripsNear(at, to, TripsApi.filters(req)), Store.str(req.user(), "id"),
                to ? "event_to_order" : "event_from_order"));
    }

    private JsonObject eventOf(Request req) {
        JsonObject event = mStore.get(EVENTS, req.param("event_id"));
        if (event == null) {
            throw new Router.HttpError(404, "Evento no encontrado");
        }
        return event;
    }

    /** The event as ADEvent reads it: with its count of trips to and from it, pictures as URLs. */
    private JsonObject eventView(JsonObject event, Request req) {
        JsonObject view = event.deepCopy();
        double[] at = locationOf(event);
        Predicate<JsonObject> any = t -> true;
        List<JsonObject> trips = tripsNear(at, true, any);
        for (JsonObject trip : tripsNear(at, false, any)) {
            if (!trips.contains(trip)) {
                trips.add(trip);
            }
        }
        view.addProperty("trips", trips.size());
        for (String name : new String[] {"eventListOrder", "eventMapOrder", "eventNameSearchOrder"}) {
            view.add(name, JsonNull.INSTANCE);
        }
        absolute(view, req, "promoImage", "mapPin", "tripBackground", "backgroundImage", "foregroundImage", "avatar",
                "backgroundImageAndroid");
        for (JsonElement news : view.getAsJsonArray("news")) {
            absolute(news.getAsJsonObject(), req, "image");
        }
        return view;
    }

    // Objectives

    /**
     * GET /objectives/list?country=: the objectives of the country (or of every country) that have
     * started and not expired, highest priority first, each with the signed-in user's progress.
     */
    private Reply objectives(Request req) {
        String country = req.query("country");
        Instant now = Instant.now();
        List<JsonObject> objectives = mStore.find(OBJECTIVES, o -> {
            String own = Store.str(o, "country");
            Instant start = TripsApi.instantOf(Store.str(o, "startDate"));
            Instant expiration = TripsApi.instantOf(Store.str(o, "expirationDate"));
            return (own == null || own.equalsIgnoreCase(country)) && start != null && start.isBefore(now)
                    && expiration != null && expiration.isAfter(now);
        });
        objectives.sort(Comparator.comparingInt((JsonObject o) -> o.get("priority").getAsInt()).reversed());
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject objective : objectives) {
            views.add(objectiveView(objective, req));
        }
        return Reply.page(req, views);
    }

    /** GET /objectives/{objective_id}: the objective with the signed-in user's progress, or 404. */
    private Reply objective(Request req) {
        return Reply.ok(objectiveView(objectiveOf(req), req));
    }

    /**
     * GET /trip/objective/{objective_id}/search/?direction=to|from&...: as the event trips, around
     * the objective's place, with objective_to_order or objective_from_order.
     */
    private Reply objectiveTrips(Request req) {
        JsonObject objective = objectiveOf(req);
        JsonObject place = objective.has("place") ? objective.getAsJsonObject("place") : null;
        double[] at = place == null ? null : new double[] {place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()};
        boolean to = direction(req);
        return Reply.page(req, mTrips.listViews(tripsNear(at, to, TripsApi.filters(req)), Store.str(req.user(), "id"),
                to ? "objective_to_order" : "objective_from_order"));
    }

    private JsonObject objectiveOf(Request req) {
        JsonObject objective = mStore.get(OBJECTIVES, req.param("objective_id"));
        if (objective == null) {
            throw new Router.HttpError(404, "Objetivo no encontrado");
        }
        return objective;
    }

    /**
     * The objective as ADObjective reads it, with objectiveProgress the viewer's (null when the
     * viewer has made none): progress out of the first trigger's goal.
     */
    private JsonObject objectiveView(JsonObject objective, Request req) {
        JsonObject view = objective.deepCopy();
        view.remove("country");
        view.remove("place");
        absolute(view, req, "smallPicture", "avatar", "bigPictureIOS", "bigPictureAndroid");
        JsonObject entry = progressOf(Store.str(objective, "_id"), Store.str(req.user(), "id"));
        JsonObject progress = null;
        if (entry != null) {
            progress = entry.deepCopy();
            progress.remove("objective");
            progress.remove("user");
            JsonArray triggers = objective.has("triggers") ? objective.getAsJsonArray("triggers") : new JsonArray();
            progress.addProperty("total", triggers.size() == 0 ? 0
                    : triggers.get(0).getAsJsonObject().get("triggerGoal").getAsInt());
        }
        view.add("objectiveProgress", progress == null ? JsonNull.INSTANCE : progress);
        return view;
    }

    // Helpers

    /** The trips not past (and passing the filter) whose destination (to) or origin lies near at. */
    private List<JsonObject> tripsNear(double[] at, boolean to, Predicate<JsonObject> filter) {
        if (at == null) {
            return new ArrayList<>();
        }
        String end = to ? "destination" : "origin";
        List<JsonObject> trips = mStore.find(TripsApi.TRIPS, t -> !mTrips.isFinished(t) && filter.test(t)
                && TripsApi.distanceTo(t, end, at[0], at[1]) <= PLACE_RADIUS_M);
        trips.sort(Comparator.comparing((JsonObject t) -> {
            Instant start = TripsApi.instantOf(Store.str(t, "start_datetime"));
            return start == null ? Instant.MAX : start;
        }));
        return trips;
    }

    /** direction=to (the default) or from. */
    private static boolean direction(Request req) {
        String direction = req.query("direction");
        if (direction != null && !direction.equals("to") && !direction.equals("from")) {
            throw new Router.HttpError(400, "Dirección no válida: " + direction);
        }
        return !"from".equals(direction);
    }

    /** {latitude, longitude} of the event's main location, or null. */
    private static double[] locationOf(JsonObject event) {
        if (!event.has("mainLocation") || !event.get("mainLocation").isJsonObject()) {
            return null;
        }
        JsonArray coordinates = event.getAsJsonObject("mainLocation").getAsJsonArray("coordinates");
        return new double[] {coordinates.get(1).getAsDouble(), coordinates.get(0).getAsDouble()};
    }

    private static double distanceTo(JsonObject event, double lat, double lng) {
        double[] at = locationOf(event);
        if (at == null) {
            return Double.MAX_VALUE;
        }
        return TripsApi.distance(at[0], at[1], lat, lng);
    }

    /** A GeoJSON point as ADEventLocation reads it. */
    public static JsonObject point(double lat, double lng) {
        JsonArray coordinates = new JsonArray();
        coordinates.add(lng);
        coordinates.add(lat);
        JsonObject point = new JsonObject();
        point.addProperty("type", "Point");
        point.add("coordinates", coordinates);
        return point;
    }

    private static Instant nextDate(JsonObject event) {
        Instant today = Instant.now().truncatedTo(ChronoUnit.DAYS);
        Instant next = Instant.MAX;
        for (JsonElement date : event.getAsJsonArray("eventDates")) {
            Instant at = TripsApi.instantOf(date.getAsString());
            if (at != null && !at.isBefore(today) && at.isBefore(next)) {
                next = at;
            }
        }
        return next;
    }

    private static Instant lastDate(JsonObject event) {
        Instant last = Instant.MIN;
        for (JsonElement date : event.getAsJsonArray("eventDates")) {
            Instant at = TripsApi.instantOf(date.getAsString());
            if (at != null && at.isAfter(last)) {
                last = at;
            }
        }
        return last;
    }

    private static Instant daysFromNow(double days) {
        return Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(Math.round(days * 24 * 60), ChronoUnit.MINUTES);
    }

    /** Turns the named paths on this server ("/media/...") into URLs through the request's host. */
    private static void absolute(JsonObject object, Request req, String... names) {
        String host = req.header("Host");
        for (String name : names) {
            String path = Store.str(object, name);
            if (path != null && path.startsWith("/")) {
                object.addProperty(name, "http://" + (host == null ? "127.0.0.1" : host) + path);
            }
        }
    }

    private static double queryDouble(Request req, String name) {
        try {
            return Double.parseDouble(req.query(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Router.HttpError(400, "Falta o no es un número: " + name);
        }
    }
}
