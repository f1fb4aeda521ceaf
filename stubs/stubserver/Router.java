/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Maps method + path pattern to a handler, checks the ApiKey header on routes that need it, and
 * serves JSON-RPC 2.0 at /api/v1/rpc with methods registered by name.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Router implements HttpHandler {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static final String RPC_PATH = "/api/v1/rpc";

    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    public interface RpcMethod {
        /** Returns the JSON-RPC result; throws RpcError for a JSON-RPC error answer. */
        JsonElement call(JsonObject params, Request req) throws RpcError;
    }

    /** Thrown by a handler to answer an error status with the usual error body. */
    public static final class HttpError extends RuntimeException {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final class RpcError extends Exception {
        public final int code;

        public RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final Pattern regex;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            String rest = pattern.substring(last);
            if (rest.endsWith("/")) {
                rest = rest.substring(0, rest.length() - 1);
            }
            regex.append(Pattern.quote(rest)).append("/?");
            this.regex = Pattern.compile(regex.toString());
        }
    }

    private final Object mLock;
    private final List<Route> mRoutes = new ArrayList<>();
    private final Map<String, RpcMethod> mRpcMethods = new HashMap<>();
    private Function<String, JsonObject> mAuthenticator = header -> null;

    /** Handlers run one at a time, holding this lock (the store). */
    public Router(Object lock) {
        mLock = lock;
        open("POST", RPC_PATH, this::rpc);
    }

    /** A route that needs a valid "Authorization: ApiKey user:key" header; otherwise 401. */
    public void route(String method, String pattern, Handler handler) {
        mRoutes.add(new Route(method, pattern, true, handler));
    }

    /** A route open to anyone. Patterns use {name} for one path segment; a trailing / is optional. */
    public void open(String method, String pattern, Handler handler) {
        mRoutes.add(new Route(method, pattern, false, handler));
    }

    public void rpc(String name, RpcMethod method) {
        mRpcMethods.put(name, method);
    }

    /** Turns the Authorization header value into the user it names, or null. */
    public void setAuthenticator(Function<String, JsonObject> authenticator) {
        mAuthenticator = authenticator;
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            Reply reply;
            try {
                reply = dispatch(new Request(exchange));
            } catch (HttpError e) {
                reply = Reply.error(e.status, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, "Error interno: " + e);
            }
            reply.send(exchange);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(Request req) throws Exception {
        boolean pathKnown = false;
        for (Route route : mRoutes) {
            Matcher m = route.regex.matcher(req.rawPath);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(req.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                req.params.put(route.names.get(i), Request.decodePath(m.group(i + 1)));
            }
            synchronized (mLock) {
                String authorization = req.header("Authorization");
                req.user = authorization == null ? null : mAuthenticator.apply(authorization);
                if (route.auth && req.user == null) {
                    return Reply.error(401, "No autorizado");
                }
                return route.handler.handle(req);
            }
        }
        return pathKnown ? Reply.error(405, "Método no permitido") : Reply.error(404, "No encontrado: " + req.rawPath);
    }

    /** JSON-RPC 2.0: {jsonrpc, id, method, params} in, {jsonrpc, id, result | error{code, message}} out. */
    private Reply rpc(Request req) {
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        JsonObject call;
        try {
            // A JSON array (a batch) or any other body that is not an object answers -32700 Parse
            // error here, while JSON-RPC 2.0 answers each call of a batch and gives -32600 Invalid
            // Request for valid JSON that is not a call.
            call = req.json();
        } catch (HttpError e) {
            return Reply.ok(rpcError(answer, -32700, "Parse error"));
        }
        // A call without an id is still answered, with id null, and the jsonrpc member is never
        // checked; JSON-RPC 2.0 sends no answer to such a notification and rejects a call that
        // lacks "jsonrpc": "2.0".
        answer.add("id", call.has("id") ? call.get("id") : JsonNull.INSTANCE);
        String name = Store.str(call, "method");
        RpcMethod method = name == null ? null : mRpcMethods.get(name);
        if (method == null) {
            return Reply.ok(rpcError(answer, -32601, "Method not found: " + name));
        }
        JsonElement params = call.has("params") ? call.get("params") : new JsonObject();
        if (params.isJsonArray() && params.getAsJsonArray().size() == 1 && params.getAsJsonArray().get(0).isJsonObject()) {
            params = params.getAsJsonArray().get(0);
        }
        if (!params.isJsonObject()) {
            return Reply.ok(rpcError(answer, -32602, "Invalid params"));
        }
        try {
            answer.add("result", method.call(params.getAsJsonObject(), req));
        } catch (RpcError e) {
            rpcError(answer, e.code, e.getMessage());
        }
        return Reply.ok(answer);
    }

    private static JsonObject rpcError(JsonObject answer, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        answer.add("error", error);
        return answer;
    }
}
