/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Private transfers: the bookable services with their price rules, price quotes, reservations and
 * the pay page. Services and reservations are kept with the JSON names of the app's ADService and
 * ADReservation models.
 *
 * The pay page stands in for the payment provider, which is not rebuilt: it never completes a
 * payment. Its only way on is the provider's return to the shop (a URL holding "tbk_end", the
 * page the app watches for), after which the app asks for the reservation and finds it unpaid.
 * Nothing here fills a reservation's "payment" list; only a test may, through store().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;

public final class PrivateApi {

    public static final String SERVICES = "services";
    public static final String RESERVATIONS = "reservations";

    private static final String PRIVATE = Store.RESOURCES + "private/";
    public static final String PAY_PATH = PRIVATE + "reservation/pay/";
    /** A reservation counts as past two hours after its pickup, as the app's lists split them. */
    private static final long PAST_AFTER_HOURS = 2;

    private final Store mStore;

    public PrivateApi(Store store) {
        mStore = store;
    }

    public void register(Router router) {
        router.route("GET", PRIVATE + "services", this::services);
        router.route("POST", PRIVATE + "calculate_price", this::calculatePrice);
        router.route("GET", PRIVATE + "reservation/list", req -> reservations(req, false));
        router.route("GET", PRIVATE + "list_past", req -> reservations(req, true));
        router.route("POST", PRIVATE + "reservation/new", this::newReservation);
        // Open: the WebView sends the ApiKey header with its first load only (checked inside).
        router.open("GET", PAY_PATH + "{reservation_id}", this::payPage);
        router.route("GET", PRIVATE + "reservation/{reservation_id}", this::getReservation);
    }

    /**
     * Seed: services {name, returnDiscount (percent off the return trip), currency, maxKm,
     * airport {lat, lng, radiusKm}, rules [{serviceType, base, perKm, perPassenger}]}.
     */
    public void seed(JsonObject seed) {
        if (!seed.has(SERVICES)) {
            return;
        }
        for (JsonElement element : seed.getAsJsonArray(SERVICES)) {
            JsonObject service = element.getAsJsonObject().deepCopy();
            String id = mStore.newId();
            service.addProperty("id", id);
            service.addProperty("resource_uri", Store.resourceUri("private/services", id));
            mStore.put(SERVICES, id, service);
        }
    }

    // Services and prices

    private Reply services(Request req) {
        return Reply.page(req, mStore.all(SERVICES));
    }

    /**
     * {origin_lat, origin_lng, destination_lat, destination_lng, serviceId} to an ADServicePrice:
     * one pricing entry per rule, base + perKm * the great-circle distance, rounded; per-passenger
     * entries are for each passenger (the app multiplies). No entries when the trip is longer than
     * the service's maxKm or has no end at its airport. priceMod2 is "AP" when the trip goes to
     * the airport (the app then offers the return trip), priceMod1 when it leaves from it.
     */
    private Reply calculatePrice(Request req) {
        JsonObject body = req.json();
        JsonObject service = service(Store.str(body, "serviceId"));
        double[] origin = point(body, "origin");
        double[] destination = point(body, "destination");
        boolean fromAirport = atAirport(service, origin);
        boolean toAirport = atAirport(service, destination);

        JsonArray pricing = new JsonArray();
        if (served(service, origin, destination)) {
            for (JsonElement element : service.getAsJsonArray("rules")) {
                JsonObject rule = element.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("currency", Store.str(service, "currency"));
                entry.addProperty("price", rulePrice(rule, origin, destination));
                entry.addProperty("perPassenger", rule.get("perPassenger").getAsBoolean());
                entry.addProperty("serviceType", Store.str(rule, "serviceType"));
                pricing.add(entry);
            }
        }
        JsonObject price = new JsonObject();
        price.addProperty("serviceId", Store.str(service, "id"));
        price.addProperty("priceMod1", fromAirport ? "AP" : null);
        price.addProperty("priceMod2", toAirport ? "AP" : null);
        price.add("pricing", pricing);
        return Reply.ok(price);
    }

    private JsonObject service(String id) {
        JsonObject service = mStore.get(SERVICES, id);
        if (service == null) {
            throw new Router.HttpError(404, "Servicio no encontrado");
        }
        return service;
    }

    /** [longitude, latitude] from the body's PREFIX_lng and PREFIX_lat; 400 when missing. */
    private static double[] point(JsonObject body, String prefix) {
        if (!body.has(prefix + "_lat") || !body.has(prefix + "_lng")) {
            throw new Router.HttpError(400, "Faltan las coordenadas de " + prefix);
        }
        return new double[] {body.get(prefix + "_lng").getAsDouble(), body.get(prefix + "_lat").getAsDouble()};
    }

    private static boolean served(JsonObject service, double[] origin, double[] destination) {
        boolean airportEnd = !service.has("airport") || atAirport(service, origin) || atAirport(service, destination);
        return airportEnd && distanceKm(origin, destination) <= service.get("maxKm").getAsDouble();
    }

    private static boolean atAirport(JsonObject service, double[] point) {
        if (!service.has("airport")) {
            return false;
        }
        JsonObject airport = service.getAsJsonObject("airport");
        double[] at = {airport.get("lng").getAsDouble(), airport.get("lat").getAsDouble()};
        return distanceKm(at, point) <= airport.get("radiusKm").getAsDouble();
    }

    private static int rulePrice(JsonObject rule, double[] origin, double[] destination) {
        return (int) Math.round(rule.get("base").getAsDouble()
                + rule.get("perKm").getAsDouble() * distanceKm(origin, destination));
    }

    /** Kilometres between two [longitude, latitude] points. */
    static double distanceKm(double[] a, double[] b) {
        return GoogleApi.haversine(new double[] {a[1], a[0]}, new double[] {b[1], b[0]}) / 1000;
    }

    // Reservations

    /**
     * An ADServiceReservationBody to the stored reservation, unpaid (empty "payment"). Its
     * "price" is what is owed: the chosen rule's price (for each passenger when per passenger),
     * and with the return trip the same again less the service's returnDiscount percent.
     */
    private Reply newReservation(Request req) {
        JsonObject body = req.json();
        JsonObject service = service(Store.str(body, "serviceId"));
        double[] origin = point(body, "origin");
        double[] destination = point(body, "destination");
        if (!served(service, origin, destination)) {
            throw new Router.HttpError(400, "El servicio no cubre este trayecto");
        }
        String serviceType = Store.str(body, "serviceType");
        JsonObject rule = null;
        for (JsonElement element : service.getAsJsonArray("rules")) {
            if (element.getAsJsonObject().get("serviceType").getAsString().equals(serviceType)) {
                rule = element.getAsJsonObject();
            }
        }
        if (rule == null) {
            throw new Router.HttpError(400, "Tipo de servicio no válido: " + serviceType);
        }
        int passengers = body.has("passengers") ? body.get("passengers").getAsInt() : 0;
        if (passengers < 1) {
            throw new Router.HttpError(400, "Se necesita al menos un pasajero");
        }
        if (Store.str(body, "pickUpDate") == null || Store.str(body, "paymentMethod") == null) {
            throw new Router.HttpError(400, "Faltan la fecha de recogida o el medio de pago");
        }
        boolean wantsReturnTrip = body.has("wantsReturnTrip") && body.get("wantsReturnTrip").getAsBoolean();

        int price = rulePrice(rule, origin, destination) * (rule.get("perPassenger").getAsBoolean() ? passengers : 1);
        if (wantsReturnTrip) {
            price = (int) (price + price * (1 - service.get("returnDiscount").getAsDouble() / 100));
        }

        JsonObject reservation = new JsonObject();
        String id = mStore.newId();
        reservation.addProperty("id", id);
        reservation.addProperty("userId", Store.str(req.user(), "id"));
        reservation.addProperty("serviceId", Store.str(service, "id"));
        reservation.addProperty("serviceType", serviceType);
        reservation.addProperty("passengers", passengers);
        reservation.addProperty("originAddress", Store.str(body, "origin_address"));
        reservation.addProperty("destinationAddress", Store.str(body, "destination_address"));
        reservation.add("originPoint", lngLat(origin));
        reservation.add("destinationPoint", lngLat(destination));
        reservation.addProperty("flightDate", Store.str(body, "flightDate"));
        reservation.addProperty("flightType", Store.str(body, "flightType"));
        reservation.addProperty("pickUpDate", Store.str(body, "pickUpDate"));
        reservation.addProperty("paymentType", Store.str(body, "paymentMethod"));
        reservation.addProperty("wantsReturnTrip", wantsReturnTrip);
        reservation.addProperty("returnTripDate", wantsReturnTrip ? Store.str(body, "returnTripDate") : null);
        reservation.addProperty("price", price);
        reservation.addProperty("currency", Store.str(service, "currency"));
        reservation.addProperty("paymentError", 0);
        reservation.add("assignedTransfers", new JsonArray());
        reservation.add("payment", new JsonArray());
        reservation.addProperty("resource_uri", Store.resourceUri("private/reservation", id));
        mStore.put(RESERVATIONS, id, reservation);
        return Reply.ok(reservation);
    }

    private static JsonArray lngLat(double[] point) {
        JsonArray array = new JsonArray();
        array.add(point[0]);
        array.add(point[1]);
        return array;
    }

    /** The signed-in user's reservation, or 404. */
    private JsonObject ownReservation(Request req) {
        JsonObject reservation = mStore.get(RESERVATIONS, req.param("reservation_id"));
        if (reservation == null || req.user() == null
                || !Store.str(req.user(), "id").equals(Store.str(reservation, "userId"))) {
            throw new Router.HttpError(404, "Reserva no encontrada");
        }
        return reservation;
    }

    private Reply getReservation(Request req) {
        return Reply.ok(ownReservation(req));
    }

    /** The user's reservations by pickup: the coming ones, or the past ones (newest first). */
    private Reply reservations(Request req, boolean past) {
        String userId = Store.str(req.user(), "id");
        Instant cutoff = Instant.now().minus(PAST_AFTER_HOURS, ChronoUnit.HOURS);
        List<JsonObject> found = mStore.find(RESERVATIONS, r -> userId.equals(Store.str(r, "userId"))
                && pickUp(r).isBefore(cutoff) == past);
        found.sort((a, b) -> past ? pickUp(b).compareTo(pickUp(a)) : pickUp(a).compareTo(pickUp(b)));
        return Reply.page(req, found);
    }

    private static Instant pickUp(JsonObject reservation) {
        try {
            return Instant.parse(Store.str(reservation, "pickUpDate"));
        } catch (DateTimeParseException | NullPointerException e) {
            return Instant.EPOCH;
        }
    }

    // The pay page

    /**
     * The provider's page for an unpaid reservation of the user named by the ApiKey header: it
     * says that payments cannot be made here and offers the provider's return to the shop. With
     * "tbk_end" in the query it is that return page: the payment was not made. Unknown
     * reservations and a missing or wrong key answer an error page titled "Server Error".
     */
    private Reply payPage(Request req) {
        JsonObject reservation = mStore.get(RESERVATIONS, req.param("reservation_id"));
        if (reservation == null) {
            return errorPage(404, "La reserva no existe.");
        }
        if (req.query("tbk_end") != null) {
            return Reply.html(200, page("Pago no realizado",
                    "<p>El pago de la reserva no se ha realizado. Vuelve a la aplicación.</p>"));
        }
        if (req.user() == null || !Store.str(req.user(), "id").equals(Store.str(reservation, "userId"))) {
            return errorPage(401, "No autorizado.");
        }
        String id = Store.str(reservation, "id");
        return Reply.html(200, page("Pago de la reserva",
                "<p>Reserva " + escape(id) + ": " + escape(Store.str(reservation, "currency"))
                        + reservation.get("price").getAsInt() + "</p>\n"
                        + "<p>El proveedor de pagos no está disponible aquí: no se puede completar el pago.</p>\n"
                        + "<p><a id=\"return\" href=\"" + PAY_PATH + escape(id) + "?tbk_end=1\">Volver al comercio</a></p>"));
    }

    private static Reply errorPage(int status, String message) {
        return Reply.html(status, page("Server Error", "<p>" + escape(message) + "</p>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n<h1>"
                + escape(title) + "</h1>\n" + body + "\n</body></html>\n";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
