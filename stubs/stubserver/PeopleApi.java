/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * People: ratings (qualifications) of one user by another, their scores and the grant check,
 * a user's Facebook friends and the friends two users share, and avatar uploads with the images
 * served back under /media/. Users are UsersApi's "users".
 *
 * The grant rule: the signed-in user may rate a user once for each rating grant "from" them "to"
 * that user (kept in "rating_grants"). Grants are what sharing a trip leaves behind: the trip
 * instance end should call allowRating for each pair of people who rode together; seed.json's
 * "people.rating_grants" holds the start ones. A rating uses the grant up (the check then answers
 * canQualify false with the vote given as previousQualification).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public final class PeopleApi {

    public static final String QUALIFICATIONS = "qualifications";
    /** {from, to}: user ids; "from" may rate "to" once. */
    public static final String GRANTS = "rating_grants";
    /** {a, b}: user ids of two Facebook friends. */
    public static final String FRIENDSHIPS = "facebook_friendships";
    /** {content_type, filename, bytes (base64)}: uploaded images. */
    public static final String MEDIA = "media";

    private final Store mStore;

    public PeopleApi(Store store) {
        mStore = store;
    }

    public void register(Router router) {
        String resources = Store.RESOURCES;
        router.route("GET", resources + "user/facebook/{facebookId}", this::userByFacebookId);
        router.route("GET", resources + "user/{user_id}/friends/", this::friends);
        router.route("POST", resources + "user/{user_id}/attach/", this::attach);
        router.open("GET", "/media/{media_id}/{filename}", this::media);
        router.route("GET", "/api/v1/facebook/mutual_friends/{userId}", this::mutualFriends);
        router.route("GET", resources + "qualification/{userId}/check", this::check);
        router.route("POST", resources + "qualification/{userId}/qualify", this::qualify);
        router.route("GET", resources + "qualification/{userId}/list", this::list);
        router.route("GET", resources + "qualification/{userId}/scores", this::scores);
    }

    /** Seed "people": {rating_grants: [{from, to}], facebook_friends: [[email, email]]} by e-mail. */
    public void seed(JsonObject seed) {
        JsonObject people = seed.has("people") ? seed.getAsJsonObject("people") : new JsonObject();
        if (people.has("rating_grants")) {
            for (JsonElement element : people.getAsJsonArray("rating_grants")) {
                JsonObject grant = element.getAsJsonObject();
                allowRating(mStore, idOf(Store.str(grant, "from")), idOf(Store.str(grant, "to")));
            }
        }
        if (people.has("facebook_friends")) {
            for (JsonElement element : people.getAsJsonArray("facebook_friends")) {
                JsonArray pair = element.getAsJsonArray();
                JsonObject friendship = new JsonObject();
                friendship.addProperty("a", idOf(pair.get(0).getAsString()));
                friendship.addProperty("b", idOf(pair.get(1).getAsString()));
                mStore.insert(FRIENDSHIPS, friendship);
            }
        }
    }

    private String idOf(String email) {
        JsonObject user = mStore.findFirst(UsersApi.USERS, u -> email.equalsIgnoreCase(Store.str(u, "email")));
        if (user == null) {
            throw new IllegalStateException("seed: no user " + email);
        }
        return Store.str(user, "id");
    }

    /** Lets user "from" rate user "to" once more (e.g. after they shared a trip). */
    public static void allowRating(Store store, String from, String to) {
        JsonObject grant = new JsonObject();
        grant.addProperty("from", from);
        grant.addProperty("to", to);
        store.insert(GRANTS, grant);
    }

    // Users

    /** GET /user/facebook/{facebookId}: the user with that Facebook id, or 404. */
    private Reply userByFacebookId(Request req) {
        String facebookId = req.param("facebookId");
        JsonObject user = mStore.findFirst(UsersApi.USERS, u -> facebookId.equals(Store.str(u, "facebookID")));
        if (user == null) {
            throw new Router.HttpError(404, "Usuario no encontrado");
        }
        return Reply.ok(UsersApi.view(user));
    }

    /** GET /user/{user_id}/friends/: a page of the user's Facebook friends who have an account. */
    private Reply friends(Request req) {
        List<JsonElement> friends = new ArrayList<>();
        for (String id : friendIds(userFor(req, "user_id"))) {
            JsonObject view = UsersApi.view(mStore.get(UsersApi.USERS, id));
            view.addProperty("facebook_friend", true);
            friends.add(view);
        }
        return Reply.page(req, friends);
    }

    /**
     * GET /api/v1/facebook/mutual_friends/{userId}: the friends the signed-in user and userId share,
     * all in one page: {mutualFriends: [{id, name, picture, token, adedoId}], totalMutualFriends, nextLink}.
     */
    private Reply mutualFriends(Request req) {
        Set<String> shared = friendIds(req.user());
        shared.retainAll(friendIds(userFor(req, "userId")));
        JsonArray mutual = new JsonArray();
        for (String id : shared) {
            JsonObject user = mStore.get(UsersApi.USERS, id);
            JsonObject friend = new JsonObject();
            String facebookId = Store.str(user, "facebookID");
            friend.addProperty("id", facebookId != null && facebookId.matches("\\d{1,18}") ? Long.parseLong(facebookId) : 0L);
            friend.addProperty("name", Store.str(user, "first_name") + " " + Store.str(user, "last_name"));
            friend.addProperty("picture", nonEmpty(Store.str(user, "avatar")));
            friend.add("token", null);
            friend.addProperty("adedoId", id);
            mutual.add(friend);
        }
        JsonObject payload = new JsonObject();
        payload.add("mutualFriends", mutual);
        payload.addProperty("totalMutualFriends", mutual.size());
        payload.add("nextLink", null);
        return Reply.ok(payload);
    }

    private Set<String> friendIds(JsonObject user) {
        String id = Store.str(user, "id");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject friendship : mStore.all(FRIENDSHIPS)) {
            if (id.equals(Store.str(friendship, "a"))) {
                ids.add(Store.str(friendship, "b"));
            } else if (id.equals(Store.str(friendship, "b"))) {
                ids.add(Store.str(friendship, "a"));
            }
        }
        return ids;
    }

    // Avatars

    /**
     * POST /user/{user_id}/attach/?filename=: the body is the image; it is kept in "media" and the
     * signed-in user's avatar then points at GET /media/{id}/{filename}. 204.
     */
    private Reply attach(Request req) {
        JsonObject user = userFor(req, "user_id");
        if (user != req.user()) {
            throw new Router.HttpError(403, "Solo puedes cambiar tu propia foto");
        }
        if (req.body.length == 0) {
            throw new Router.HttpError(422, "Falta la imagen");
        }
        String filename = req.query("filename");
        if (filename == null || !filename.matches("[\\w.-]+")) {
            filename = "imagen";
        }
        String contentType = req.header("Content-Type");
        JsonObject media = new JsonObject();
        media.addProperty("content_type", contentType == null ? "application/octet-stream" : contentType);
        media.addProperty("filename", filename);
        media.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(req.body));
        String id = mStore.insert(MEDIA, media);
        String host = req.header("Host");
        user.addProperty("avatar", "http://" + (host == null ? "127.0.0.1" : host) + "/media/" + id + "/" + filename);
        return Reply.noContent();
    }

    /** GET /media/{media_id}/{filename}: the uploaded bytes. */
    private Reply media(Request req) {
        JsonObject media = mStore.get(MEDIA, req.param("media_id"));
        if (media == null || !req.param("filename").equals(Store.str(media, "filename"))) {
            throw new Router.HttpError(404, "No encontrado");
        }
        return Reply.bytes(Store.str(media, "content_type"), java.util.Base64.getDecoder().decode(Store.str(media, "bytes")));
    }

    // Qualifications

    /** GET /qualification/{userId}/check: {userID, canQualify, previousQualification ("up", "down" or "none")}. */
    private Reply check(Request req) {
        JsonObject user = userFor(req, "userId");
        return Reply.ok(grant(req.user(), user));
    }

    /** Whether user from may rate user to, and the vote already given, as the check answers it. */
    public JsonObject grant(JsonObject from, JsonObject to) {
        String fromId = Store.str(from, "id");
        String toId = Store.str(to, "id");
        int grants = mStore.find(GRANTS, g -> fromId.equals(Store.str(g, "from")) && toId.equals(Store.str(g, "to"))).size();
        List<JsonObject> given = mStore.find(QUALIFICATIONS, q -> fromId.equals(Store.str(q, "from"))
                && toId.equals(Store.str(q, "to_user")));
        JsonObject grant = new JsonObject();
        grant.addProperty("userID", toId);
        grant.addProperty("canQualify", grants > given.size());
        grant.addProperty("previousQualification", given.isEmpty() ? "none" : Store.str(given.get(given.size() - 1), "vote"));
        return grant;
    }

    /**
     * POST /qualification/{userId}/qualify {vote: "up"|"down", commentText}: 201 with the stored
     * qualification; 403 when the check does not allow it; 422 for another vote.
     */
    private Reply qualify(Request req) {
        JsonObject to = userFor(req, "userId");
        if (!grant(req.user(), to).get("canQualify").getAsBoolean()) {
            throw new Router.HttpError(403, "No puedes valorar a este usuario");
        }
        JsonObject body = req.json();
        String vote = Store.str(body, "vote");
        if (!"up".equals(vote) && !"down".equals(vote)) {
            throw new Router.HttpError(422, "El voto debe ser up o down");
        }
        JsonObject qualification = rate(mStore, Store.str(req.user(), "id"), Store.str(to, "id"), vote, Store.str(body, "commentText"));
        return Reply.created(view(qualification), null);
    }

    /** Stores a rating of user "to" by user "from" and updates the counts kept on "to". */
    public static JsonObject rate(Store store, String from, String to, String vote, String comment) {
        JsonObject qualification = new JsonObject();
        qualification.addProperty("from", from);
        qualification.addProperty("to_user", to);
        qualification.addProperty("vote", vote);
        qualification.addProperty("commentText", comment == null ? "" : comment);
        qualification.addProperty("qualificationDate", now());
        qualification.addProperty("id", store.insert(QUALIFICATIONS, qualification));
        JsonObject user = store.get(UsersApi.USERS, to);
        JsonObject score = score(store, user);
        user.add("thumbsUp", score.get("thumbs_up"));
        user.add("thumbsDown", score.get("thumbs_down"));
        user.addProperty("score", score.get("thumbs_up").getAsInt() - score.get("thumbs_down").getAsInt());
        return qualification;
    }

    /** GET /qualification/{userId}/list?limit&offset: a page of the ratings the user got, newest first. */
    private Reply list(Request req) {
        String toId = Store.str(userFor(req, "userId"), "id");
        List<JsonObject> got = mStore.find(QUALIFICATIONS, q -> toId.equals(Store.str(q, "to_user")));
        Collections.reverse(got);
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject qualification : got) {
            views.add(view(qualification));
        }
        return Reply.page(req, views);
    }

    /** GET /qualification/{userId}/scores: {userID, thumbs_up, thumbs_down} counted from the stored ratings. */
    private Reply scores(Request req) {
        return Reply.ok(score(mStore, userFor(req, "userId")));
    }

    private static JsonObject score(Store store, JsonObject user) {
        String id = Store.str(user, "id");
        int up = 0;
        int down = 0;
        for (JsonObject qualification : store.find(QUALIFICATIONS, q -> id.equals(Store.str(q, "to_user")))) {
            if ("up".equals(Store.str(qualification, "vote"))) {
                up++;
            } else {
                down++;
            }
        }
        JsonObject score = new JsonObject();
        score.addProperty("userID", id);
        score.addProperty("thumbs_up", up);
        score.addProperty("thumbs_down", down);
        return score;
    }

    /** A qualification as the app's ADQualification reads it, with its author's current data. */
    private JsonObject view(JsonObject qualification) {
        JsonObject author = mStore.get(UsersApi.USERS, Store.str(qualification, "from"));
        JsonObject fromUser = new JsonObject();
        fromUser.addProperty("userID", Store.str(author, "id"));
        fromUser.addProperty("first_name", Store.str(author, "first_name"));
        fromUser.addProperty("last_name", Store.str(author, "last_name"));
        fromUser.addProperty("avatar", nonEmpty(Store.str(author, "avatar")));
        JsonObject date = new JsonObject();
        date.add("date", qualification.get("qualificationDate"));
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.str(qualification, "id"));
        view.add("from_user", fromUser);
        view.add("to_user", qualification.get("to_user"));
        view.add("qualificationDate", date);
        view.add("commentText", qualification.get("commentText"));
        view.add("vote", qualification.get("vote"));
        return view;
    }

    // Helpers

    private JsonObject userFor(Request req, String param) {
        String id = req.param(param);
        JsonObject user = "me".equals(id) ? req.user() : mStore.get(UsersApi.USERS, id);
        if (user == null) {
            throw new Router.HttpError(404, "Usuario no encontrado");
        }
        return user;
    }

    /** Null for an empty text: the app hands avatars to an image loader that refuses "". */
    private static String nonEmpty(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
