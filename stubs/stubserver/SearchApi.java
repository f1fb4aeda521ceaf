/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Searching: trips from one place to another, the backend's places by text, the places of an
 * event or an objective, and the Google Places web paths (autocomplete, details) answered from
 * the places GoogleApi holds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend's places are those of collection "places" (ADPlace fields: original_id, address1,
 * address2, latitude, longitude, resource_uri) and the origins and destinations of the stored
 * trips. Events ("events") and objectives ("objectives") are another area's (EventsApi): an
 * event's mainLocation is a GeoJSON point, an objective's place is {latitude, longitude}, and a
 * "places" array, if any, holds place ids or places.
 */
public final class SearchApi {

    public static final String EVENTS = "events";
    public static final String OBJECTIVES = "objectives";

    private final Store mStore;
    private final TripsApi mTrips;
    private final GoogleApi mGoogle;

    public SearchApi(Store store, TripsApi trips, GoogleApi google) {
        mStore = store;
        mTrips = trips;
        mGoogle = google;
    }

    public void register(Router router) {
        mTrips.addSearchMethod("fromto", this::fromTo);
        router.route("GET", Store.RESOURCES + "place/search/", this::placeSearch);
        router.route("GET", Store.RESOURCES + "place/event/{id}/", req -> taggedPlaces(req, EVENTS));
        router.route("GET", Store.RESOURCES + "place/objective/{id}/", req -> taggedPlaces(req, OBJECTIVES));
        router.open("GET", "/maps/api/place/autocomplete/json", this::autocomplete);
        router.open("GET", "/maps/api/place/details/json", this::details);
    }

    // Trips

    /**
     * GET /trip/search/?method=fromto&origin_lat=&origin_lng=&destination_lat=&destination_lng=
     * &limit=&offset=[&event=]&f_*: trips not past whose origin lies within NEARBY_RADIUS_M of the
     * asked origin and whose destination lies as near the asked destination (a trip the other way
     * round does not match), nearest first (the two distances added), with search_order. With an
     * event, only the trips going to or leaving from the event's main location; none for an
     * unknown event.
     */
    private Reply fromTo(Request req) {
        double[] origin = point(req, "origin");
        double[] destination = point(req, "destination");
        Predicate<JsonObject> filters = TripsApi.filters(req);
        String eventId = req.query("event");
        double[] eventPoint = null;
        if (eventId != null && !eventId.isEmpty()) {
            JsonObject event = mStore.get(EVENTS, eventId);
            eventPoint = event == null ? null : eventPoint(event);
            if (eventPoint == null) {
                return Reply.page(req, new ArrayList<JsonElement>());
            }
        }
        final double[] at = eventPoint;
        List<JsonObject> trips = mStore.find(TripsApi.TRIPS, t -> !mTrips.isFinished(t) && filters.test(t)
                && near(t, "origin", origin) && near(t, "destination", destination)
                && (at == null || near(t, "origin", at) || near(t, "destination", at)));
        trips.sort(Comparator.comparingDouble(t -> TripsApi.distanceTo(t, "origin", origin[0], origin[1])
                + TripsApi.distanceTo(t, "destination", destination[0], destination[1])));
        return Reply.page(req, mTrips.listViews(trips, Store.str(req.user(), "id"), "search_order"));
    }

    /** The query's {name}_lat and {name}_lng; 400 when missing or not numbers. */
    private static double[] point(Request req, String name) {
        try {
            return new double[] {Double.parseDouble(req.query(name + "_lat")), Double.parseDouble(req.query(name + "_lng"))};
        } catch (NullPointerException | NumberFormatException e) {
            throw new Router.HttpError(400, "Faltan o no son números: " + name + "_lat, " + name + "_lng");
        }
    }

    private static boolean near(JsonObject trip, String end, double[] point) {
        return TripsApi.distanceTo(trip, end, point[0], point[1]) <= TripsApi.NEARBY_RADIUS_M;
    }

    /** mainLocation as ADEvent reads it, a GeoJSON point: {type, coordinates: [lng, lat]}. */
    private static double[] eventPoint(JsonObject event) {
        if (!event.has("mainLocation") || !event.get("mainLocation").isJsonObject()) {
            return null;
        }
        JsonObject location = event.getAsJsonObject("mainLocation");
        if (!location.has("coordinates") || location.getAsJsonArray("coordinates").size() != 2) {
            return null;
        }
        JsonArray coordinates = location.getAsJsonArray("coordinates");
        return new double[] {coordinates.get(1).getAsDouble(), coordinates.get(0).getAsDouble()};
    }

    // The backend's places

    /**
     * GET /place/search/?q=: the backend's places whose address1 or address2 holds the text
     * (accents and case aside), one per address; none for a blank text.
     */
    private Reply placeSearch(Request req) {
        String q = req.query("q");
        List<JsonElement> found = new ArrayList<>();
        if (q != null && !q.trim().isEmpty()) {
            String wanted = GoogleApi.fold(q);
            for (JsonObject place : backendPlaces()) {
                if (GoogleApi.fold(Store.str(place, "address1")).contains(wanted)
                        || GoogleApi.fold(Store.str(place, "address2")).contains(wanted)) {
                    found.add(place.deepCopy());
                }
            }
        }
        return Reply.page(req, found);
    }

    /** The places of collection "places", then the trips' ends, one per address1 and address2. */
    private List<JsonObject> backendPlaces() {
        Map<String, JsonObject> places = new LinkedHashMap<>();
        List<JsonObject> all = mStore.all(PublishApi.PLACES);
        for (JsonObject trip : mStore.all(TripsApi.TRIPS)) {
            for (String end : new String[] {"origin", "destination"}) {
                if (trip.has(end) && trip.get(end).isJsonObject()) {
                    all.add(trip.getAsJsonObject(end));
                }
            }
        }
        for (JsonObject place : all) {
            String key = GoogleApi.fold(Store.str(place, "address1")) + "\n" + GoogleApi.fold(Store.str(place, "address2"));
            places.putIfAbsent(key, place);
        }
        return new ArrayList<>(places.values());
    }

    /**
     * GET /place/event/{id}/ and /place/objective/{id}/: the places of the event or objective (its
     * "places"; without any, its own location, named by its title: an event's mainLocation, an
     * objective's place {latitude, longitude}), each marked with its owner's icon and id as
     * AdedoApiUtils reads them (eventIcon and eventID from mapPin and _id; objectiveIcon and
     * objectiveId from avatar and _id); none when the event or objective is unknown.
     */
    private Reply taggedPlaces(Request req, String collection) {
        String id = req.param("id");
        JsonObject owner = mStore.get(collection, id);
        List<JsonElement> found = new ArrayList<>();
        if (owner == null) {
            return Reply.page(req, found);
        }
        List<JsonObject> places = new ArrayList<>();
        if (owner.has("places") && owner.get("places").isJsonArray()) {
            for (JsonElement element : owner.getAsJsonArray("places")) {
                JsonObject place = element.isJsonObject() ? element.getAsJsonObject()
                        : mStore.get(PublishApi.PLACES, lastSegment(element.getAsString()));
                if (place != null) {
                    places.add(place);
                }
            }
        }
        boolean event = EVENTS.equals(collection);
        double[] point = event ? eventPoint(owner) : objectivePoint(owner);
        if (places.isEmpty() && point != null) {
            JsonObject own = new JsonObject();
            own.addProperty("address1", Store.str(owner, "title"));
            own.addProperty("address2", owner.has("shortDescription") ? Store.str(owner, "shortDescription") : "");
            own.addProperty("latitude", String.valueOf(point[0]));
            own.addProperty("longitude", String.valueOf(point[1]));
            places.add(own);
        }
        String icon = Store.str(owner, event ? "mapPin" : "avatar");
        for (JsonObject place : places) {
            JsonObject view = place.deepCopy();
            if (icon != null) {
                view.addProperty(event ? "eventIcon" : "objectiveIcon", icon);
            }
            view.addProperty(event ? "eventID" : "objectiveId", id);
            found.add(view);
        }
        return Reply.page(req, found);
    }

    /** An objective's place {latitude, longitude}, or null. */
    private static double[] objectivePoint(JsonObject objective) {
        if (!objective.has("place") || !objective.get("place").isJsonObject()) {
            return null;
        }
        JsonObject place = objective.getAsJsonObject("place");
        try {
            return new double[] {place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()};
        } catch (NullPointerException | NumberFormatException | UnsupportedOperationException e) {
            return null;
        }
    }

    /** "/api/v1/resources/place/ID/" or "ID" to "ID". */
    private static String lastSegment(String idOrUri) {
        String[] parts = idOrUri.split("/");
        return parts.length == 0 ? idOrUri : parts[parts.length - 1];
    }

    // Google Places

    /**
     * GET /maps/api/place/autocomplete/json?input=&key=[&location=lat,lng&radius=]: the held
     * places whose name or address holds the input, nearest the location first when one is given,
     * as {predictions: [{description, place_id, structured_formatting: {main_text,
     * secondary_text}, types}], status}; INVALID_REQUEST for a blank input.
     */
    private Reply autocomplete(Request req) {
        JsonObject answer = new JsonObject();
        JsonArray predictions = new JsonArray();
        answer.add("predictions", predictions);
        String input = req.query("input");
        if (input == null || input.trim().isEmpty()) {
            answer.addProperty("status", "INVALID_REQUEST");
            return Reply.ok(answer);
        }
        List<JsonObject> found = mGoogle.placesMatching(input);
        double[] bias = req.query("location") == null ? null : GoogleApi.parseLatLng(req.query("location"));
        if (bias != null) {
            found.sort(Comparator.comparingDouble(p -> GoogleApi.haversine(bias, GoogleApi.pointOf(p))));
        }
        for (JsonObject place : found) {
            String name = Store.str(place, "name");
            String address = Store.str(place, "formatted_address");
            JsonObject formatting = new JsonObject();
            formatting.addProperty("main_text", name);
            formatting.addProperty("secondary_text", address != null && address.startsWith(name + ", ")
                    ? address.substring(name.length() + 2) : address);
            JsonArray types = new JsonArray();
            types.add("locality");
            types.add("political");
            JsonObject prediction = new JsonObject();
            prediction.addProperty("description", address);
            prediction.addProperty("place_id", Store.str(place, "place_id"));
            prediction.add("structured_formatting", formatting);
            prediction.add("types", types);
            predictions.add(prediction);
        }
        answer.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return Reply.ok(answer);
    }

    /**
     * GET /maps/api/place/details/json?placeid=&key=: {result: {place_id, name, formatted_address,
     * geometry: {location}}, status}; NOT_FOUND for an unknown id, INVALID_REQUEST without one.
     */
    private Reply details(Request req) {
        JsonObject answer = new JsonObject();
        String placeId = req.query("placeid");
        if (placeId == null || placeId.isEmpty()) {
            answer.addProperty("status", "INVALID_REQUEST");
            return Reply.ok(answer);
        }
        JsonObject place = mStore.get(GoogleApi.PLACES, placeId);
        if (place == null) {
            answer.addProperty("status", "NOT_FOUND");
            return Reply.ok(answer);
        }
        JsonObject geometry = new JsonObject();
        geometry.add("location", GoogleApi.location(GoogleApi.pointOf(place)));
        JsonObject result = new JsonObject();
        result.addProperty("place_id", placeId);
        result.addProperty("name", Store.str(place, "name"));
        result.addProperty("formatted_address", Store.str(place, "formatted_address"));
        result.add("geometry", geometry);
        answer.add("result", result);
        answer.addProperty("status", "OK");
        return Reply.ok(answer);
    }
}
