package com.qualarel.core;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;
import stubserver.UsersApi;

/**
 * New users for tests that must not share the seed users' chats: each is signed up through the
 * replacement server's sign-up endpoint, in the seed community of norte.example.
 */
public final class TestUsers {

    private static int sCount;

    /** A new user with that name, as TestBackend's seed users are given: e-mail, password, API key, id. */
    public static String[] create(String firstName, String lastName) {
        String email = firstName.toLowerCase() + "." + (++sCount) + "." + System.nanoTime() + "@norte.example";
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", "secreto9");
        body.addProperty("first_name", firstName);
        body.addProperty("last_name", lastName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.server().getBaseUrl()
                    + Store.RESOURCES + "user/").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 201) {
                throw new AssertionError("sign-up answered " + connection.getResponseCode());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Store store = TestBackend.server().store();
        synchronized (store) {
            JsonObject user = store.findFirst(UsersApi.USERS, u -> email.equals(Store.str(u, "email")));
            return new String[] {email, "secreto9", Store.str(user, "api_key"), Store.str(user, "id")};
        }
    }
}
