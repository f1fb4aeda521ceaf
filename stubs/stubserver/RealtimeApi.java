/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Live trip tracking: a trip's stored route, and the positions the riders of a trip instance
 * publish while it is under way, each rider's latest one read back by the others.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * A published position (collection "realtime_locations", keyed by "instance id:user id", so each
 * rider keeps only the latest) holds: instance (instance id), userID, timestamp (ISO UTC) and
 * location ([longitude, latitude], the order the app reads).
 */
public final class RealtimeApi {

    public static final String LOCATIONS = "realtime_locations";

    private static final String REALTIME = Store.RESOURCES + "realtime/{trip_id}/{instance_id}/";

    private final Store mStore;
    private final TripsApi mTrips;

    public RealtimeApi(Store store) {
        mStore = store;
        mTrips = new TripsApi(store);
    }

    public void register(Router router) {
        router.route("GET", Store.RESOURCES + "trip/{trip_id}/route/", this::route);
        router.route("POST", REALTIME + "publish_location", this::publish);
        router.route("GET", REALTIME + "get_latest_locations", this::latest);
    }

    /**
     * GET /trip/{trip_id}/route/?encoded=true: the trip's route as ADRoute, its waypoints.points
     * the encoded polyline. A published trip's stored route, or one made of the trip's coded_route;
     * 404 for an unknown trip or a trip without a route.
     */
    private Reply route(Request req) {
        JsonObject trip = mTrips.trip(req.param("trip_id"));
        if (trip == null) {
            throw new Router.HttpError(404, "Viaje no encontrado");
        }
        JsonObject stored = mStore.get(PublishApi.ROUTES, Store.str(trip, "route"));
        if (stored != null) {
            return Reply.ok(stored.deepCopy());
        }
        String points = Store.str(trip, "coded_route");
        if (points == null || points.isEmpty()) {
            throw new Router.HttpError(404, "El viaje no tiene ruta");
        }
        JsonObject waypoints = new JsonObject();
        waypoints.addProperty("points", points);
        JsonObject route = new JsonObject();
        route.add("original_id", null);
        route.add("resource_uri", null);
        route.add("waypoints", waypoints);
        route.add("aprox_waypoints", trip.has("aprox_waypoints") ? trip.get("aprox_waypoints") : new JsonArray());
        route.addProperty("length", 0);
        return Reply.ok(route);
    }

    /**
     * POST publish_location {latitude, longitude}: a rider of the instance (the trip's owner or a
     * boarded passenger; else 403) publishes where they are while it is under way ("leave"; else
     * 409). The position replaces the rider's previous one. 204.
     */
    private Reply publish(Request req) {
        JsonObject instance = ridersInstance(req);
        if (!"leave".equals(Store.str(instance, "status"))) {
            throw new Router.HttpError(409, "El viaje no está en curso");
        }
        JsonObject body = req.json();
        double latitude = coordinate(body, "latitude", 90);
        double longitude = coordinate(body, "longitude", 180);
        String userId = Store.str(req.user(), "id");
        JsonArray location = new JsonArray();
        location.add(longitude);
        location.add(latitude);
        JsonObject position = new JsonObject();
        position.addProperty("instance", Store.str(instance, "id"));
        position.addProperty("userID", userId);
        position.addProperty("timestamp", TripsApi.iso(Instant.now()));
        position.add("location", location);
        mStore.put(LOCATIONS, Store.str(instance, "id") + ":" + userId, position);
        return Reply.noContent();
    }

    /**
     * GET get_latest_locations: for a rider of the instance (else 403), each rider's latest
     * published position: {"locations": [{userID, timestamp, location: [lng, lat]}]}.
     */
    private Reply latest(Request req) {
        String instanceId = Store.str(ridersInstance(req), "id");
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject position : mStore.find(LOCATIONS, p -> instanceId.equals(Store.str(p, "instance")))) {
            JsonObject view = position.deepCopy();
            view.remove("instance");
            found.add(view);
        }
        JsonArray locations = new JsonArray();
        found.forEach(locations::add);
        JsonObject answer = new JsonObject();
        answer.add("locations", locations);
        return Reply.ok(answer);
    }

    /** The instance named by the path (404 unless it is of the path's trip), when the user rides in it (403). */
    private JsonObject ridersInstance(Request req) {
        JsonObject instance = mStore.get(TripsApi.INSTANCES, req.param("instance_id"));
        if (instance == null || !req.param("trip_id").equals(Store.str(instance, "trip"))) {
            throw new Router.HttpError(404, "Instancia no encontrada");
        }
        JsonObject trip = mTrips.trip(req.param("trip_id"));
        String userId = Store.str(req.user(), "id");
        boolean rider = "owner".equals(TripsApi.relationship(trip, userId));
        for (JsonElement passenger : instance.getAsJsonArray("passengers")) {
            rider |= passenger.getAsString().equals(userId);
        }
        if (!rider) {
            throw new Router.HttpError(403, "Solo quienes van en el viaje pueden ver su posición");
        }
        return instance;
    }

    private static double coordinate(JsonObject body, String name, double limit) {
        try {
            double value = body.get(name).getAsDouble();
            if (Double.isNaN(value) || Math.abs(value) > limit) {
                throw new NumberFormatException();
            }
            return value;
        } catch (RuntimeException e) {
            throw new Router.HttpError(400, "Coordenada no válida: " + name);
        }
    }
}
