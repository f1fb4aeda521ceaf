/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Publishing and editing trips: the one-call trip creation (places, route, dates and the first
 * instance, stored through TripsApi so the trip then shows in its creator's lists and in
 * searches), the owner's trip edit, and the stand-alone route and place creation.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

/**
 * A stored place (collection "places", keyed by its id) holds ADPlace's fields: original_id, id,
 * resource_uri, address1, address2, latitude, longitude and type. A stored route (collection
 * "routes") holds ADRoute's: original_id, resource_uri, waypoints {points}, aprox_waypoints and
 * length. A published trip keeps, besides TripsApi's stored form, route (the route's id), event,
 * objective and aprox_waypoints.
 */
public final class PublishApi {

    public static final String PLACES = "places";
    public static final String ROUTES = "routes";

    private static final List<String> DAYS = Arrays.asList("monday", "tuesday", "wednesday", "thursday", "friday",
            "saturday", "sunday");

    private final Store mStore;
    private final TripsApi mTrips;

    public PublishApi(Store store) {
        mStore = store;
        mTrips = new TripsApi(store);
    }

    public void register(Router router) {
        router.route("POST", "/api/trip/create", this::create);
        router.route("POST", Store.RESOURCES + "trip/edit/{trip_id}/", this::edit);
        router.route("POST", Store.RESOURCES + "route/", this::createRoute);
        router.route("POST", Store.RESOURCES + "place/", this::createPlace);
    }

    // Trip creation

    /**
     * POST /api/trip/create with ADTripFullCreate: {origin, destination (ADPlaceCreate), route
     * {waypoints{points}, aprox_waypoints} (none for passengers), transport, type ("passenger" or
     * absent for a driver), contribution, num_seats, comments, event, objective, restrictions
     * [{restrictionType}], privateTrip, recurrent, start_date (ISO, UTC midnight) and start_time
     * ("HH:mm" UTC) for a one-off trip, recurrentDates [{weekDay, weekTime "HH:mm" UTC}] for a
     * recurrent one}. Stores the trip with one published instance at its start (a one-off trip) or
     * at its next week day (a recurrent one; none without days); 201 with the trip as ADTrip
     * reads it. 400 without origin or destination, or with a one-off trip missing its start.
     */
    private Reply create(Request req) {
        JsonObject body = req.json();
        JsonObject origin = object(body, "origin");
        JsonObject destination = object(body, "destination");
        if (origin == null || destination == null) {
            throw new Router.HttpError(400, "Faltan el origen o el destino");
        }
        boolean recurrent = bool(body, "recurrent");
        Instant start = null;
        if (!recurrent) {
            start = startOf(body);
            if (start == null) {
                throw new Router.HttpError(400, "Falta la fecha o la hora de salida");
            }
        }
        String userId = Store.str(req.user(), "id");

        JsonObject fields = new JsonObject();
        boolean passenger = "passenger".equals(Store.str(body, "type"));
        fields.addProperty("type", passenger ? "passenger" : "driver");
        fields.add("transport", passenger ? JsonNull.INSTANCE : body.has("transport") ? body.get("transport") : JsonNull.INSTANCE);
        fields.addProperty("recurrent", recurrent);
        fields.addProperty("comments", body.has("comments") ? Store.str(body, "comments") : "");
        fields.add("contribution", body.has("contribution") ? body.get("contribution") : JsonNull.INSTANCE);
        fields.add("num_seats", body.has("num_seats") ? body.get("num_seats") : JsonNull.INSTANCE);
        fields.addProperty("privateTrip", bool(body, "privateTrip"));
        fields.addProperty("onlyWomen", onlyWomen(body));
        fields.addProperty("start_datetime", start == null ? null : TripsApi.iso(start));
        fields.add("origin", storePlace(origin, "origin"));
        fields.add("destination", storePlace(destination, "destination"));
        fields.add("trip_dates", recurrent ? tripDates(body) : new JsonArray());
        fields.add("event", body.has("event") ? body.get("event") : JsonNull.INSTANCE);
        fields.add("objective", body.has("objective") ? body.get("objective") : JsonNull.INSTANCE);
        JsonObject route = object(body, "route");
        if (route != null) {
            JsonObject stored = storeRoute(route);
            fields.addProperty("route", Store.str(stored, "original_id"));
            fields.addProperty("coded_route", Store.str(stored.getAsJsonObject("waypoints"), "points"));
            fields.add("aprox_waypoints", stored.get("aprox_waypoints"));
        }

        JsonObject trip = mTrips.createTrip(userId, fields);
        Instant first = recurrent ? nextWeekDeparture(trip.getAsJsonArray("trip_dates"), Instant.now()) : start;
        if (first != null) {
            mTrips.addInstance(trip, first, "published");
        }
        JsonObject view = mTrips.view(trip, userId);
        return Reply.created(view, Store.str(view, "resource_uri"));
    }

    // Trip edit

    /**
     * POST /trip/edit/{trip_id}/ with ADTripEdit: {privateTrip, num_seats, contribution,
     * comments, restrictions, recurrent, start_date and start_time (one-off), recurrentDates
     * (recurrent)}. Only the trip's creator may edit (403; 404 for an unknown trip). Absent
     * seats, contribution, comments or recurrent dates keep their values; the women-only
     * restriction is on only when sent. The instances not yet closed take the new seats and
     * contribution, and a one-off trip's open instance its new start (a trip without an open
     * instance gets one). 200 with the trip as ADTrip reads it.
     */
    private Reply edit(Request req) {
        JsonObject trip = mTrips.trip(req.param("trip_id"));
        if (trip == null) {
            throw new Router.HttpError(404, "Viaje no encontrado");
        }
        String userId = Store.str(req.user(), "id");
        if (!userId.equals(Store.str(trip, "creator"))) {
            throw new Router.HttpError(403, "Solo el creador puede editar el viaje");
        }
        JsonObject body = req.json();
        boolean recurrent = bool(body, "recurrent");
        Instant start = null;
        if (!recurrent) {
            start = startOf(body);
            if (start == null) {
                throw new Router.HttpError(400, "Falta la fecha o la hora de salida");
            }
        }
        for (String name : new String[] {"num_seats", "contribution", "comments"}) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                trip.add(name, body.get(name));
            }
        }
        trip.addProperty("privateTrip", bool(body, "privateTrip"));
        trip.addProperty("onlyWomen", onlyWomen(body));
        trip.addProperty("recurrent", recurrent);
        if (recurrent) {
            trip.add("start_datetime", JsonNull.INSTANCE);
            if (body.has("recurrentDates")) {
                trip.add("trip_dates", tripDates(body));
            }
        } else {
            trip.addProperty("start_datetime", TripsApi.iso(start));
            trip.add("trip_dates", new JsonArray());
        }

        JsonObject open = null;
        for (JsonObject instance : mTrips.instancesOf(trip)) {
            String status = Store.str(instance, "status");
            if (!"ended".equals(status) && !"cancelled".equals(status) && !"expired".equals(status)) {
                instance.add("num_seats", trip.get("num_seats"));
                instance.add("contribution", trip.get("contribution"));
                if (open == null) {
                    open = instance;
                }
            }
        }
        Instant first = recurrent ? nextWeekDeparture(trip.getAsJsonArray("trip_dates"), Instant.now()) : start;
        if (open == null && first != null) {
            mTrips.addInstance(trip, first, "published");
        } else if (open != null && !recurrent) {
            open.addProperty("start_datetime", TripsApi.iso(start));
        }
        return Reply.ok(mTrips.view(trip, userId));
    }

    // Routes and places

    /** POST /route/ with ADRoute {waypoints{points}, aprox_waypoints, length}: 201 with the stored route. */
    private Reply createRoute(Request req) {
        JsonObject route = storeRoute(req.json());
        return Reply.created(route, Store.str(route, "resource_uri"));
    }

    /**
     * POST /place/ with ADPlaceCreate {short_name, long_name, latitude, longitude}: 201 with the
     * stored place as ADPlace; 400 without coordinates.
     */
    private Reply createPlace(Request req) {
        JsonObject place = storePlace(req.json(), null);
        return Reply.created(place, Store.str(place, "resource_uri"));
    }

    /**
     * Stores a place sent as ADPlaceCreate. The app sends "street, details" as its name:
     * address1 is the text before the first ", ", address2 the rest (the long name when it
     * differs from the short one, or "" when there is nothing else).
     */
    public JsonObject storePlace(JsonObject sent, String type) {
        String latitude = Store.str(sent, "latitude");
        String longitude = Store.str(sent, "longitude");
        try {
            Double.parseDouble(latitude);
            Double.parseDouble(longitude);
        } catch (NullPointerException | NumberFormatException e) {
            throw new Router.HttpError(400, "Coordenadas no válidas");
        }
        String shortName = Store.str(sent, "short_name");
        String longName = Store.str(sent, "long_name");
        String name = shortName != null ? shortName : longName != null ? longName : "";
        String address1 = name;
        String address2 = longName != null && !longName.equals(name) ? longName : "";
        int comma = name.indexOf(", ");
        if (comma > 0 && address2.isEmpty()) {
            address1 = name.substring(0, comma);
            address2 = name.substring(comma + 2);
        }
        String id = mStore.newId();
        JsonObject place = new JsonObject();
        place.addProperty("original_id", id);
        place.addProperty("id", Long.parseLong(id, 16));
        place.addProperty("resource_uri", Store.resourceUri("place", id));
        place.addProperty("address1", address1);
        place.addProperty("address2", address2);
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.addProperty("type", type);
        mStore.put(PLACES, id, place);
        return place.deepCopy();
    }

    private JsonObject storeRoute(JsonObject sent) {
        String id = mStore.newId();
        JsonObject waypoints = new JsonObject();
        JsonObject sentWaypoints = object(sent, "waypoints");
        String points = sentWaypoints == null ? null : Store.str(sentWaypoints, "points");
        waypoints.addProperty("points", points == null ? "" : points);
        JsonObject route = new JsonObject();
        route.addProperty("original_id", id);
        route.addProperty("resource_uri", Store.resourceUri("route", id));
        route.add("waypoints", waypoints);
        route.add("aprox_waypoints", sent.has("aprox_waypoints") && sent.get("aprox_waypoints").isJsonArray()
                ? sent.get("aprox_waypoints") : new JsonArray());
        route.addProperty("length", sent.has("length") && !sent.get("length").isJsonNull() ? sent.get("length").getAsInt() : 0);
        mStore.put(ROUTES, id, route);
        return route;
    }

    // Helpers

    /** start_date's UTC day at start_time ("HH:mm" UTC), or null when either is missing or malformed. */
    private static Instant startOf(JsonObject body) {
        String date = Store.str(body, "start_date");
        String time = Store.str(body, "start_time");
        if (date == null || time == null) {
            return null;
        }
        try {
            LocalDate day = date.length() >= 10 ? LocalDate.parse(date.substring(0, 10)) : null;
            LocalTime at = LocalTime.parse(time.length() == 5 ? time : time.substring(0, 5));
            return day == null ? null : day.atTime(at).toInstant(ZoneOffset.UTC);
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /** recurrentDates [{weekDay, weekTime "HH:mm"}] as the stored trip_dates [{day, time "HH:mm:ss"}]. */
    private static JsonArray tripDates(JsonObject body) {
        JsonArray dates = new JsonArray();
        if (!body.has("recurrentDates") || !body.get("recurrentDates").isJsonArray()) {
            return dates;
        }
        for (JsonElement element : body.getAsJsonArray("recurrentDates")) {
            JsonObject sent = element.getAsJsonObject();
            String day = Store.str(sent, "weekDay");
            String time = Store.str(sent, "weekTime");
            if (day == null || !DAYS.contains(day) || time == null || !time.matches("\\d\\d:\\d\\d(:\\d\\d)?")) {
                throw new Router.HttpError(400, "Fecha recurrente no válida");
            }
            JsonObject date = new JsonObject();
            date.addProperty("day", day);
            date.addProperty("time", time.length() == 5 ? time + ":00" : time);
            dates.add(date);
        }
        return dates;
    }

    /** The next of the week days and times (UTC) after now, or null without any. */
    private static Instant nextWeekDeparture(JsonArray dates, Instant now) {
        Instant next = null;
        ZonedDateTime today = now.atZone(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS);
        for (JsonElement element : dates) {
            JsonObject date = element.getAsJsonObject();
            int day = DAYS.indexOf(Store.str(date, "day"));
            LocalTime time = LocalTime.parse(Store.str(date, "time"));
            ZonedDateTime at = today.plusDays((day + 1 - today.getDayOfWeek().getValue() + 7) % 7)
                    .withHour(time.getHour()).withMinute(time.getMinute());
            if (!at.toInstant().isAfter(now)) {
                at = at.plusWeeks(1);
            }
            if (next == null || at.toInstant().isBefore(next)) {
                next = at.toInstant();
            }
        }
        return next;
    }

    private static boolean onlyWomen(JsonObject body) {
        if (!body.has("restrictions") || !body.get("restrictions").isJsonArray()) {
            return false;
        }
        for (JsonElement restriction : body.getAsJsonArray("restrictions")) {
            if (restriction.isJsonObject() && "onlyWomen".equals(Store.str(restriction.getAsJsonObject(), "restrictionType"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject object(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : null;
    }

    private static boolean bool(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() && body.get(name).getAsBoolean();
    }
}
