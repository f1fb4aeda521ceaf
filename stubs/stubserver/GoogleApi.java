/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * The Google web API paths the app calls, computed from their input: geocode (by latlng, the
 * nearest held place; by address, the held places whose name or address holds the text) and
 * directions (the straight path through origin, waypoints and destination, with its encoded
 * polyline sampled along it, haversine distance and a duration from an assumed speed per travel
 * mode).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleApi {

    public static final String PLACES = "geo_places";
    private static final double EARTH_RADIUS_M = 6371008.8;
    /** Parts each leg of the overview path is cut into. */
    private static final int PATH_STEPS = 10;

    private final Store mStore;

    public GoogleApi(Store store) {
        mStore = store;
    }

    public void register(Router router) {
        router.open("GET", "/maps/api/geocode/json", this::geocode);
        router.open("GET", "/maps/api/directions/json", this::directions);
    }

    /** Seed: places {name, formatted_address, lat, lng, address_components[]}. */
    public void seed(JsonObject seed) {
        if (seed.has("places")) {
            for (JsonElement place : seed.getAsJsonArray("places")) {
                JsonObject copy = place.getAsJsonObject().deepCopy();
                String id = mStore.newId();
                copy.addProperty("place_id", id);
                mStore.put(PLACES, id, copy);
            }
        }
    }

    // Geocode

    /** ?latlng=lat,lng or ?address=text to {results: [{formatted_address, geometry, address_components, ...}], status}. */
    private Reply geocode(Request req) {
        JsonArray results = new JsonArray();
        // Neither endpoint reads a key parameter, whereas Google's geocoding and directions APIs
        // answer REQUEST_DENIED when the key is missing or invalid.
        String latlng = req.query("latlng");
        String address = req.query("address");
        if (latlng != null) {
            double[] point = parseLatLng(latlng);
            if (point == null) {
                return Reply.ok(status(results, "INVALID_REQUEST"));
            }
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            // Reverse geocoding here answers only the single nearest held place, however far away
            // it is, while Google's reverse geocoder returns several results of differing types
            // for the point.
            for (JsonObject place : mStore.all(PLACES)) {
                double d = haversine(point, pointOf(place));
                if (d < best) {
                    best = d;
                    nearest = place;
                }
            }
            if (nearest != null) {
                results.add(result(nearest));
            }
        } else if (address != null && !address.trim().isEmpty()) {
            for (JsonObject place : placesMatching(address)) {
                results.add(result(place));
            }
        } else {
            return Reply.ok(status(results, "INVALID_REQUEST"));
        }
        return Reply.ok(status(results, results.size() > 0 ? "OK" : "ZERO_RESULTS"));
    }

    /** The held places whose name or formatted address holds the text (accents and case aside). */
    List<JsonObject> placesMatching(String text) {
        String wanted = fold(text);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : mStore.all(PLACES)) {
            if (fold(Store.str(place, "name")).contains(wanted) || fold(Store.str(place, "formatted_address")).contains(wanted)) {
                found.add(place);
            }
        }
        return found;
    }

    /** Lower case without accents, so "sevilla" finds "Sevilla" and "malaga" finds "Málaga". */
    static String fold(String text) {
        if (text == null) {
            return "";
        }
        String bare = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return bare.toLowerCase(Locale.ROOT).trim();
    }

    private static JsonObject result(JsonObject place) {
        JsonObject geometry = new JsonObject();
        geometry.add("location", location(pointOf(place)));
        // location_type and types are fixed here (APPROXIMATE; locality, political) for every
        // place, whereas Google sets them per result, for example ROOFTOP for an exact street
        // address.
        geometry.addProperty("location_type", "APPROXIMATE");
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", Store.str(place, "formatted_address"));
        result.add("address_components", place.has("address_components") ? place.get("address_components") : new JsonArray());
        result.add("geometry", geometry);
        result.addProperty("place_id", Store.str(place, "place_id"));
        JsonArray types = new JsonArray();
        types.add("locality");
        types.add("political");
        result.add("types", types);
        return result;
    }

    // Directions

    /**
     * ?origin=&destination=&mode=&waypoints= ("lat,lng" or a held place's name; waypoints split by
     * "|", with "optimize:true" and "via:" ignored) to {status, geocoded_waypoints, routes: [{summary,
     * overview_polyline{points}, bounds, legs[{distance, duration, start/end_location, start/end_address,
     * steps}], waypoint_order, copyrights, warnings}]}.
     */
    private Reply directions(Request req) {
        JsonObject answer = new JsonObject();
        String origin = req.query("origin");
        String destination = req.query("destination");
        if (origin == null || destination == null || origin.trim().isEmpty() || destination.trim().isEmpty()) {
            return Reply.ok(status(answer, new JsonArray(), "INVALID_REQUEST"));
        }
        List<String> names = new ArrayList<>();
        names.add(origin);
        String waypoints = req.query("waypoints");
        if (waypoints != null) {
            for (String waypoint : waypoints.split("\\|")) {
                String w = waypoint.trim();
                if (w.startsWith("via:")) {
                    w = w.substring(4);
                }
                if (!w.isEmpty() && !w.startsWith("optimize:")) {
                    names.add(w);
                }
            }
        }
        names.add(destination);

        List<double[]> points = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        JsonArray geocoded = new JsonArray();
        for (String name : names) {
            double[] point = parseLatLng(name);
            String addressText = name;
            if (point == null) {
                List<JsonObject> found = placesMatching(name);
                if (found.isEmpty()) {
                    JsonObject failed = new JsonObject();
                    failed.addProperty("geocoder_status", "ZERO_RESULTS");
                    geocoded.add(failed);
                    answer.add("geocoded_waypoints", geocoded);
                    return Reply.ok(status(answer, new JsonArray(), "NOT_FOUND"));
                }
                point = pointOf(found.get(0));
                addressText = Store.str(found.get(0), "formatted_address");
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("geocoder_status", "OK");
            geocoded.add(ok);
            points.add(point);
            addresses.add(addressText);
        }

        String mode = req.query("mode") == null ? "driving" : req.query("mode").toLowerCase(Locale.ROOT);
        double speed = speedMetresPerSecond(mode);
        JsonArray legs = new JsonArray();
        // Each leg is a straight great-circle hop with one step and a time from a fixed speed per
        // mode, unlike Google, which follows roads, gives many steps per leg and uses timetables
        // for transit.
        for (int i = 0; i + 1 < points.size(); i++) {
            double metres = haversine(points.get(i), points.get(i + 1));
            long seconds = Math.round(metres / speed);
            JsonObject step = new JsonObject();
            step.add("distance", distance(metres));
            step.add("duration", duration(seconds));
            step.add("start_location", location(points.get(i)));
            step.add("end_location", location(points.get(i + 1)));
            JsonObject stepLine = new JsonObject();
            stepLine.addProperty("points", encodePolyline(points.subList(i, i + 2)));
            step.add("polyline", stepLine);
            step.addProperty("travel_mode", mode.toUpperCase(Locale.ROOT));
            // Instructions and the distance and duration texts are always Spanish; the language
            // parameter, which Google honours, is never read.
            step.addProperty("html_instructions", "Dirígete a <b>" + addresses.get(i + 1) + "</b>");
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = new JsonObject();
            leg.add("distance", distance(metres));
            leg.add("duration", duration(seconds));
            leg.add("start_location", location(points.get(i)));
            leg.add("end_location", location(points.get(i + 1)));
            leg.addProperty("start_address", addresses.get(i));
            leg.addProperty("end_address", addresses.get(i + 1));
            leg.add("steps", steps);
            leg.add("via_waypoint", new JsonArray());
            legs.add(leg);
        }

        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (double[] p : points) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(new double[] {maxLat, maxLng}));
        bounds.add("southwest", location(new double[] {minLat, minLng}));
        JsonObject overview = new JsonObject();
        overview.addProperty("points", encodePolyline(alongPath(points)));
        JsonArray order = new JsonArray();
        // waypoint_order is always 0 to n-1 in request order, since optimize:true is dropped
        // above; Google reorders the waypoints when asked to optimize and reports that new order
        // here.
        for (int i = 0; i < points.size() - 2; i++) {
            order.add(i);
        }
        JsonObject route = new JsonObject();
        route.addProperty("summary", addresses.get(0) + " - " + addresses.get(addresses.size() - 1));
        route.add("bounds", bounds);
        route.add("legs", legs);
        route.add("overview_polyline", overview);
        route.add("waypoint_order", order);
        route.addProperty("copyrights", "");
        route.add("warnings", new JsonArray());
        JsonArray routes = new JsonArray();
        routes.add(route);
        answer.add("geocoded_waypoints", geocoded);
        return Reply.ok(status(answer, routes, "OK"));
    }

    /**
     * The straight path sampled as a road's path is: each leg cut into PATH_STEPS equal parts, so
     * the overview has the points between its ends that the app samples a route from.
     */
    private static List<double[]> alongPath(List<double[]> points) {
        List<double[]> path = new ArrayList<>();
        path.add(points.get(0));
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] from = points.get(i);
            double[] to = points.get(i + 1);
            for (int step = 1; step <= PATH_STEPS; step++) {
                double f = (double) step / PATH_STEPS;
                path.add(new double[] {from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
            }
        }
        return path;
    }

    /** Assumed speeds: driving 50 km/h, transit 30, bicycling 15, walking 5. */
    private static double speedMetresPerSecond(String mode) {
        double kmh;
        switch (mode) {
            case "walking":
                kmh = 5;
                break;
            case "bicycling":
                kmh = 15;
                break;
            case "transit":
                kmh = 30;
                break;
            default:
                kmh = 50;
        }
        return kmh * 1000 / 3600;
    }

    /** Google's encoded polyline format: each coordinate as a rounded 1e5 delta in 5-bit chunks. */
    public static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long delta, StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    public static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // Helpers

    /** "lat,lng" to {lat, lng}, or null when the text is not two numbers in range. */
    static double[] parseLatLng(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double[] pointOf(JsonObject place) {
        return new double[] {place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
    }

    static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    /** {text: "12,3 km", value: metres} as Google writes it in Spanish. */
    private static JsonObject distance(double metres) {
        JsonObject distance = new JsonObject();
        distance.addProperty("text", metres < 1000 ? Math.round(metres) + " m"
                : String.format(Locale.forLanguageTag("es-ES"), "%.1f km", metres / 1000));
        distance.addProperty("value", Math.round(metres));
        return distance;
    }

    private static JsonObject duration(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        JsonObject duration = new JsonObject();
        duration.addProperty("text", minutes < 60 ? minutes + " min" : (minutes / 60) + " h " + (minutes % 60) + " min");
        duration.addProperty("value", seconds);
        return duration;
    }

    private static JsonObject status(JsonArray results, String status) {
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject status(JsonObject answer, JsonArray routes, String status) {
        answer.add("routes", routes);
        answer.addProperty("status", status);
        return answer;
    }
}
