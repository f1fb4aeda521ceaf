package com.qualarel.core.activities;

import com.google.gson.JsonObject;
import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;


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
        String[] created = HomeTestData.newUser(firstName);
        JsonObject user = user(created);
        synchronized (TestBackend.server().store()) {
            user.addProperty("last_name", lastName);
            user.addProperty("gender", gender);
            user.addProperty("birth_date", birthDate);
            user.addProperty("bio", bio);
            user.addProperty("phone", "+3461" + created[3].substring(17));
            user.addProperty("thumbsUp", 0);
            user.addProperty("thumbsDown", 0);
        }
        return created;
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
