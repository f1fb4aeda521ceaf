/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * Users, communities and sign-in: JSON-RPC api.login / api.reset_validation / api.reset_password,
 * sign-up, check_mail, and the user resource. Users are kept with the JSON names of the app's
 * ADUser model; their username is their e-mail. Mails the backend would send are kept in "mails".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class UsersApi {

    public static final String USERS = "users";
    public static final String COMMUNITIES = "communities";
    public static final String MAILS = "mails";

    /** Kept on the server, never written out. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "api_key"));
    /** What a PUT on the user may change. */
    private static final Set<String> WRITABLE = new HashSet<>(Arrays.asList("first_name", "last_name", "phone",
            "bio", "gender", "birth_date", "avatar", "employeeId", "promisedPassengers", "vat", "facebookID", "token"));

    private final Store mStore;

    public UsersApi(Store store) {
        mStore = store;
    }

    public void register(Router router) {
        router.setAuthenticator(this::authenticate);
        router.rpc("api.login", (params, req) -> login(params));
        router.rpc("api.reset_validation", (params, req) -> sendMail(params, "validation"));
        router.rpc("api.reset_password", (params, req) -> sendMail(params, "reset_password"));
        router.open("POST", Store.RESOURCES + "user/", this::signUp);
        router.open("GET", Store.RESOURCES + "user/check_mail/{email}", this::checkMail);
        router.route("GET", Store.RESOURCES + "user/{user_id}/", this::getUser);
        router.route("PUT", Store.RESOURCES + "user/{user_id}/", this::putUser);
    }

    /** Seed: communities {name, domains[], ...ADCommunity fields}, users {email, password, api_key, community(name), ...}. */
    public void seed(JsonObject seed) {
        for (JsonElement element : array(seed, "communities")) {
            JsonObject community = element.getAsJsonObject().deepCopy();
            String id = mStore.newId();
            community.addProperty("_id", id);
            mStore.put(COMMUNITIES, id, community);
        }
        for (JsonElement element : array(seed, "users")) {
            JsonObject fields = element.getAsJsonObject();
            JsonObject user = createUser(fields, communityByName(Store.str(fields, "community")));
            user.addProperty("validated", true);
            if (fields.has("api_key")) {
                user.add("api_key", fields.get("api_key"));
            }
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    // Auth

    /** "ApiKey <username>:<api_key>" to the user it names, or null. */
    public JsonObject authenticate(String header) {
        if (!header.regionMatches(true, 0, "ApiKey ", 0, 7)) {
            return null;
        }
        String credentials = header.substring(7).trim();
        int colon = credentials.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        String username = credentials.substring(0, colon);
        String apiKey = credentials.substring(colon + 1);
        return mStore.findFirst(USERS, u -> username.equalsIgnoreCase(Store.str(u, "username"))
                && apiKey.equals(Store.str(u, "api_key")));
    }

    public JsonObject userByEmail(String email) {
        String wanted = normalize(email);
        return mStore.findFirst(USERS, u -> wanted.equals(normalize(Store.str(u, "email"))));
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String domainOf(String email) {
        String normal = normalize(email);
        return normal.substring(normal.lastIndexOf('@') + 1);
    }

    /** The user without its password and api key, as the app's ADUser reads it. */
    public static JsonObject view(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String name : user.keySet()) {
            if (!HIDDEN.contains(name)) {
                view.add(name, user.get(name));
            }
        }
        // a user with no picture has no avatar, not an empty one
        if ("".equals(Store.str(view, "avatar"))) {
            view.remove("avatar");
        }
        return view;
    }

    // JSON-RPC

    /**
     * {email, password} to {api_key, username, avatar, resource_uri, id, first_name, last_name,
     * gender ("male"/"female"), facebookID}.
     */
    private JsonElement login(JsonObject params) throws Router.RpcError {
        String email = Store.str(params, "email");
        String password = Store.str(params, "password");
        if (email == null || password == null) {
            throw new Router.RpcError(-32602, "Faltan el correo o la contraseña");
        }
        JsonObject user = userByEmail(email);
        if (user == null || !password.equals(Store.str(user, "password"))) {
            throw new Router.RpcError(-32001, "Correo o contraseña incorrectos");
        }
        user.addProperty("last_login", now());
        JsonObject result = new JsonObject();
        for (String name : new String[] {"api_key", "username", "avatar", "resource_uri", "id", "first_name",
                "last_name", "gender", "facebookID"}) {
            String value = Store.str(user, name);
            result.addProperty(name, value == null ? "" : value);
        }
        // the login answer names the gender in full ("male"/"female"), as the app compares it
        String gender = Store.str(user, "gender");
        result.addProperty("gender", "m".equals(gender) ? "male" : "f".equals(gender) ? "female" : "");
        return result;
    }

    /** {email}: true and a mail kept in "mails" when the e-mail is a user's, false otherwise. */
    private JsonElement sendMail(JsonObject params, String kind) {
        JsonObject user = userByEmail(Store.str(params, "email"));
        if (user != null) {
            keepMail(user, kind);
        }
        return new JsonPrimitive(user != null);
    }

    private void keepMail(JsonObject user, String kind) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", Store.str(user, "email"));
        mail.addProperty("user_id", Store.str(user, "id"));
        mail.addProperty("kind", kind);
        mail.addProperty("sent_at", now());
        mStore.insert(MAILS, mail);
    }

    // REST

    /**
     * POST /user/ {email, password, first_name, last_name, gender?, headquarter?, vat?, employeeId?,
     * promisedPassengers?, terms_accepted, have_avatar}: 201 with the user; 400 when the e-mail is
     * taken; 412 when no community accepts the e-mail (the one named by a non-empty headquarter, or
     * else any community whose domains hold the e-mail's domain); 422 for missing or bad fields.
     */
    private Reply signUp(Request req) {
        JsonObject body = req.json();
        for (String name : new String[] {"email", "password", "first_name", "last_name"}) {
            String value = Store.str(body, name);
            if (value == null || value.trim().isEmpty()) {
                throw new Router.HttpError(422, "Falta el campo " + name);
            }
        }
        String email = Store.str(body, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Router.HttpError(422, "Correo no válido");
        }
        if (Store.str(body, "password").length() < 6) {
            throw new Router.HttpError(422, "La contraseña debe tener al menos 6 caracteres");
        }
        if (body.has("promisedPassengers") && !Store.str(body, "promisedPassengers").trim().matches("\\d{1,6}")) {
            throw new Router.HttpError(422, "promisedPassengers debe ser un número");
        }
        if (userByEmail(email) != null) {
            throw new Router.HttpError(400, "Este correo ya está registrado");
        }
        String headquarter = Store.str(body, "headquarter");
        JsonObject community = headquarter == null || headquarter.trim().isEmpty()
                ? communityForDomain(domainOf(email))
                : communityByName(headquarter.trim());
        if (community == null || !accepts(community, domainOf(email))) {
            throw new Router.HttpError(412, "Ninguna comunidad acepta este correo");
        }
        JsonObject user = createUser(body, community);
        keepMail(user, "validation");
        return Reply.created(view(user), Store.str(user, "resource_uri"));
    }

    /** GET /user/check_mail/{email}: {check, exists, error, community, user{first_name, last_name}}. */
    private Reply checkMail(Request req) {
        String email = req.param("email");
        JsonObject user = userByEmail(email);
        JsonObject community = user != null && Store.str(user, "community") != null
                ? mStore.get(COMMUNITIES, Store.str(user, "community"))
                : communityForDomain(domainOf(email));
        JsonObject result = new JsonObject();
        result.addProperty("check", community != null);
        result.addProperty("exists", user != null);
        result.addProperty("error", false);
        result.add("community", community);
        if (user != null) {
            JsonObject name = new JsonObject();
            name.add("first_name", user.get("first_name"));
            name.add("last_name", user.get("last_name"));
            result.add("user", name);
        } else {
            result.add("user", null);
        }
        return Reply.ok(result);
    }

    /** GET /user/{user_id}/ ("me" is the signed-in user). */
    private Reply getUser(Request req) {
        return Reply.ok(view(userFor(req)));
    }

    /** PUT /user/{user_id}/ with an ADUser body: updates the writable fields of the signed-in user. */
    private Reply putUser(Request req) {
        JsonObject user = userFor(req);
        if (user != req.user()) {
            throw new Router.HttpError(403, "Solo puedes editar tu propio perfil");
        }
        JsonObject body = req.json();
        for (String name : body.keySet()) {
            if (WRITABLE.contains(name) && !body.get(name).isJsonNull()) {
                user.add(name, body.get(name));
            }
        }
        return Reply.ok(view(user));
    }

    private JsonObject userFor(Request req) {
        String id = req.param("user_id");
        JsonObject user = "me".equals(id) ? req.user() : mStore.get(USERS, id);
        if (user == null) {
            throw new Router.HttpError(404, "Usuario no encontrado");
        }
        return user;
    }

    // Helpers

    private JsonObject createUser(JsonObject fields, JsonObject community) {
        String id = mStore.newId();
        String email = Store.str(fields, "email").trim();
        JsonObject user = new JsonObject();
        user.addProperty("original_id", id);
        user.addProperty("id", id);
        user.addProperty("resource_uri", Store.resourceUri("user", id));
        user.addProperty("username", email);
        user.addProperty("email", email);
        user.addProperty("password", Store.str(fields, "password"));
        user.addProperty("api_key", UUID.randomUUID().toString().replace("-", ""));
        for (String name : new String[] {"first_name", "last_name", "phone", "bio", "gender", "avatar", "birth_date",
                "headquarter", "token", "facebookID", "employeeId", "vat"}) {
            String value = Store.str(fields, name);
            user.addProperty(name, value == null ? "" : value);
        }
        user.addProperty("promisedPassengers", fields.has("promisedPassengers")
                ? Integer.parseInt(Store.str(fields, "promisedPassengers").trim()) : 0);
        for (String name : new String[] {"shared_trips_count", "shared_trips_kms", "thumbsUp", "thumbsDown", "score",
                "facebookFriends"}) {
            user.addProperty(name, fields.has(name) ? fields.get(name).getAsInt() : 0);
        }
        user.addProperty("blocked", false);
        user.addProperty("facebook_friend", false);
        user.addProperty("date_joined", now());
        user.addProperty("last_login", "");
        user.addProperty("community", community == null ? null : Store.str(community, "_id"));
        user.addProperty("terms_accepted", !fields.has("terms_accepted") || fields.get("terms_accepted").getAsBoolean());
        user.addProperty("validated", false);
        mStore.put(USERS, id, user);
        return user;
    }

    private JsonObject communityByName(String name) {
        if (name == null) {
            return null;
        }
        return mStore.findFirst(COMMUNITIES, c -> name.equals(Store.str(c, "_id")) || name.equalsIgnoreCase(Store.str(c, "name")));
    }

    private JsonObject communityForDomain(String domain) {
        return mStore.findFirst(COMMUNITIES, c -> accepts(c, domain));
    }

    /** A community accepts a domain listed in its "domains", a subdomain of one, or any domain with "*". */
    private static boolean accepts(JsonObject community, String domain) {
        for (JsonElement accepted : array(community, "domains")) {
            String listed = accepted.getAsString().toLowerCase(Locale.ROOT);
            if (listed.equals("*") || listed.equals(domain) || domain.endsWith("." + listed)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
