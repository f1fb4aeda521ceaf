/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * One HTTP answer: a status, an optional JSON body and extra headers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {

    public static final int DEFAULT_LIMIT = 20;

    public final int status;
    public final JsonElement body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** Raw bytes sent instead of a JSON body (see bytes). */
    private byte[] mRaw;

    public Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    public static Reply created(JsonElement body, String location) {
        Reply reply = new Reply(201, body);
        if (location != null) {
            reply.headers.put("Location", location);
        }
        return reply;
    }

    /** A 200 whose body is the given bytes (an image, etc.), not JSON. */
    public static Reply bytes(String contentType, byte[] data) {
        Reply reply = new Reply(200, null);
        reply.headers.put("Content-Type", contentType);
        reply.mRaw = data;
        return reply;
    }

    /** A web page (for the pages the app opens in a WebView). */
    public static Reply html(int status, String page) {
        Reply reply = new Reply(status, null);
        reply.headers.put("Content-Type", "text/html; charset=utf-8");
        reply.mRaw = page.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    public static Reply noContent() {
        return new Reply(204, null);
    }

    /**
     * An error body read by the app's registerRequest: {"error": msg, "errors": [{"message": msg}]}.
     */
    public static Reply error(int status, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(entry);
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        body.add("errors", errors);
        return new Reply(status, body);
    }

    /**
     * A Tastypie list page of the given objects, honouring the request's limit (default 20, 0 = all)
     * and offset: {"meta": {limit, next, offset, previous, total_count}, "objects": [...]}. next and
     * previous are the same path and query with another offset, or null.
     */
    public static Reply page(Request req, List<? extends JsonElement> objects) {
        int limit = Math.max(0, req.queryInt("limit", DEFAULT_LIMIT));
        int offset = Math.max(0, req.queryInt("offset", 0));
        int total = objects.size();
        int end = limit == 0 ? total : Math.min(total, offset + limit);
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) {
            page.add(objects.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", limit);
        meta.addProperty("next", end < total ? pageUri(req, limit, end) : null);
        meta.addProperty("offset", offset);
        meta.addProperty("previous", limit > 0 && offset > 0 ? pageUri(req, limit, Math.max(0, offset - limit)) : null);
        meta.addProperty("total_count", total);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("objects", page);
        return ok(body);
    }

    private static String pageUri(Request req, int limit, int offset) {
        StringBuilder uri = new StringBuilder(req.rawPath).append("?limit=").append(limit).append("&offset=").append(offset);
        for (Map.Entry<String, List<String>> entry : req.query.entrySet()) {
            if (entry.getKey().equals("limit") || entry.getKey().equals("offset")) {
                continue;
            }
            for (String value : entry.getValue()) {
                uri.append('&').append(encode(entry.getKey())).append('=').append(encode(value));
            }
        }
        return uri.toString();
    }

    private static String encode(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    void send(HttpExchange exchange) throws IOException {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (mRaw != null) {
            exchange.sendResponseHeaders(status, mRaw.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mRaw);
            }
            return;
        }
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = Router.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
