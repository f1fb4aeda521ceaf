package com.qualarel.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.service.request.MessageCreateRejectSpiceRequest;
import com.qualarel.core.service.request.MessageRequest;
import com.qualarel.mma_v3.R;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;

import stubserver.Store;
import stubserver.TripsApi;
import stubserver.UsersApi;

/**
 * Data for the home's list tests, made on the replacement server: a new user of its own for each
 * test (so the lists hold only what the test makes) and trips of the stored form TripsApi keeps.
 */
public final class HomeTestData {

    private HomeTestData() {
    }

    /** A new validated user in the seed users' community: {email, password, api key, id}. */
    public static String[] newUser(String firstName) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            JsonObject ana = store.get(UsersApi.USERS, TestBackend.ANA[3]);
            String id = store.newId();
            String email = firstName.toLowerCase() + id.substring(18) + "@norte.example";
            JsonObject user = new JsonObject();
            for (String name : new String[] {"id", "original_id"}) {
                user.addProperty(name, id);
            }
            user.addProperty("resource_uri", Store.resourceUri("user", id));
            user.addProperty("username", email);
            user.addProperty("email", email);
            user.addProperty("password", "secreto");
            user.addProperty("api_key", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("first_name", firstName);
            user.addProperty("last_name", "Prueba");
            user.addProperty("avatar", "");
            user.addProperty("community", Store.str(ana, "community"));
            user.addProperty("validated", true);
            store.put(UsersApi.USERS, id, user);
            return new String[] {email, "secreto", Store.str(user, "api_key"), id};
        }
    }

    /**
     * Stores a one-off car trip of the creator, leaving hoursFromNow from now (negative: in the
     * past), between two points, with one instance at its start; returns the stored trip.
     */
    public static JsonObject trip(String creatorId, String from, double lat, double lng, String to,
                                  double hoursFromNow, String instanceStatus) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            TripsApi trips = new TripsApi(store);
            Instant start = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(Math.round(hoursFromNow * 60), ChronoUnit.MINUTES);
            JsonObject fields = new JsonObject();
            fields.addProperty("type", "driver");
            fields.addProperty("transport", TripsApi.TRANSPORT_CAR);
            fields.addProperty("num_seats", 3);
            fields.addProperty("contribution", 2);
            fields.addProperty("start_datetime", TripsApi.iso(start));
            fields.add("origin", place(from, lat, lng));
            fields.add("destination", place(to, lat + 0.05, lng + 0.05));
            JsonObject trip = trips.createTrip(creatorId, fields);
            trips.addInstance(trip, start, instanceStatus);
            return trip;
        }
    }

    /** Changes a stored trip's field (under the server's lock). */
    public static void set(JsonObject trip, String name, com.google.gson.JsonElement value) {
        synchronized (TestBackend.server().store()) {
            trip.add(name, value);
        }
    }

    public static void follow(JsonObject trip, String userId) {
        synchronized (TestBackend.server().store()) {
            JsonArray followers = trip.getAsJsonArray("followers");
            followers.add(userId);
        }
    }

    /** Boards the follower on the trip's current instance, which it returns. */
    public static JsonObject board(JsonObject trip, String userId) {
        synchronized (TestBackend.server().store()) {
            JsonObject instance = new TripsApi(TestBackend.server().store()).currentInstance(trip);
            instance.getAsJsonArray("passengers").add(userId);
            return instance;
        }
    }

    private static JsonObject place(String name, double lat, double lng) {
        JsonObject place = new JsonObject();
        place.addProperty("address1", name);
        place.addProperty("address2", "Madrid");
        place.addProperty("latitude", String.valueOf(lat));
        place.addProperty("longitude", String.valueOf(lng));
        return place;
    }

    /**
     * Waits for the list to show this many cards: the answers arrive on the main looper, and the
     * list is laid out on the next frame, so the clock is moved on a frame at a time.
     */
    public static void awaitCards(RecyclerView list, int count) {
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cardOrigins(list).size() == count;
        });
    }

    /** The origins shown by the list's trip cards, top to bottom. */
    public static List<String> cardOrigins(RecyclerView list) {
        List<String> origins = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View origin = list.getChildAt(i).findViewById(R.id.origin_address);
            if (origin != null) {
                origins.add(((TextView) origin).getText().toString());
            }
        }
        return origins;
    }

    /** The chat with that user, as the profile's Message button asks for it. */
    public static String chatWith(String userId) {
        AtomicReference<String> chatId = new AtomicReference<>();
        new MessageRequest(userId).executeRequest(new BaseAPICallback<ADChat>() {
            @Override
            public void onResponse(Call<ADChat> call, Response<ADChat> response) {
                super.onResponse(call, response);
                chatId.set(response.body().getOriginal_id());
            }
        });
        TestBackend.await(() -> chatId.get() != null);
        return chatId.get();
    }

    /** Sends a message to the chat as the signed-in user; the server takes it (201). */
    public static void sendMessage(String chatId, String text) {
        AtomicReference<Integer> status = new AtomicReference<>();
        new MessageCreateRejectSpiceRequest(chatId, text).executeRequest(new BaseAPICallback<ADMessage>() {
            @Override
            public void onResponse(Call<ADMessage> call, Response<ADMessage> response) {
                super.onResponse(call, response);
                status.set(response.code());
            }
        });
        TestBackend.await(() -> status.get() != null);
        assertEquals(201, (int) status.get());
    }
}
