/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * One incoming HTTP request as the handlers see it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    public final String method;
    /** The path as sent, still percent-encoded. */
    public final String rawPath;
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    /** Values of the {name} segments of the matched route, decoded. */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final byte[] body;
    private final HttpExchange mExchange;
    /** The signed-in user (from the Authorization header), or null. */
    JsonObject user;

    Request(HttpExchange exchange) throws IOException {
        mExchange = exchange;
        method = exchange.getRequestMethod().toUpperCase();
        rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        body = exchange.getRequestBody().readAllBytes();
    }

    /** Decodes a path segment: percent escapes only, a '+' stays a '+'. */
    static String decodePath(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    public String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The first value of a query parameter, or null. */
    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> queryAll(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    public int queryInt(String name, int fallback) {
        try {
            String value = query(name);
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Router.HttpError(400, "Parámetro no numérico: " + name);
        }
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON element (JSON null when empty); a malformed body answers 400. */
    public JsonElement jsonElement() {
        String text = text().trim();
        if (text.isEmpty()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        try {
            return new JsonParser().parse(text);
        } catch (JsonParseException e) {
            throw new Router.HttpError(400, "JSON no válido");
        }
    }

    /** The body as a JSON object (empty when there is no body); anything else answers 400. */
    public JsonObject json() {
        JsonElement element = jsonElement();
        if (element.isJsonNull()) {
            return new JsonObject();
        }
        if (!element.isJsonObject()) {
            throw new Router.HttpError(400, "Se esperaba un objeto JSON");
        }
        return element.getAsJsonObject();
    }

    public JsonObject user() {
        return user;
    }
}
