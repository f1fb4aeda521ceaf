package com.qualarel.core.activities;

import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;

import java.util.UUID;

import stubserver.PeopleApi;
import stubserver.Store;
import stubserver.UsersApi;

/**
 * Data for the people tests, put straight into the replacement server's store: users of their
 * own (so each test starts from fresh people), rating grants and ratings.
 */
final class PeopleData {

    private PeopleData() {
    }

    /** A new user; answers TestBackend's {e-mail, password, API key, id} for signing in. */
    static String[] newUser(String firstName, String lastName, String gender, String birthDate, String bio) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            String id = store.newId();
            String email = firstName.toLowerCase() + id.substring(18) + "@norte.example";
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("original_id", id);
            user.addProperty("resource_uri", Store.resourceUri("user", id));
            user.addProperty("username", email);
            user.addProperty("email", email);
            user.addProperty("password", "secreto");
            user.addProperty("api_key", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("first_name", firstName);
            user.addProperty("last_name", lastName);
            user.addProperty("gender", gender);
            user.addProperty("birth_date", birthDate);
            user.addProperty("bio", bio);
            user.addProperty("phone", "+3461" + id.substring(17));
            user.addProperty("avatar", "");
            user.addProperty("thumbsUp", 0);
            user.addProperty("thumbsDown", 0);
            user.addProperty("validated", true);
            store.put(UsersApi.USERS, id, user);
            return new String[] {email, "secreto", user.get("api_key").getAsString(), id};
        }
    }

    static JsonObject user(String[] user) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            return store.get(UsersApi.USERS, user[3]);
        }
    }

    /** A rating of "to" by "from", as the server stores one posted through the app. */
    static void rate(String[] from, String[] to, String vote, String comment) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            PeopleApi.rate(store, from[3], to[3], vote, comment);
        }
    }

    static void allowRating(String[] from, String[] to) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            PeopleApi.allowRating(store, from[3], to[3]);
        }
    }
}
