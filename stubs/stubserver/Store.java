/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * The in-memory data: named collections of JSON objects keyed by id. Not thread-safe on its own;
 * the router runs one handler at a time while holding the store's lock.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    public static final String RESOURCES = "/api/v1/resources/";

    private final Map<String, Map<String, JsonObject>> mCollections = new LinkedHashMap<>();
    private long mNextId = 1;

    /**
     * A new id shaped like the app's ids: 24 hex digits, unique across collections. The app reads
     * the hex tail from index 11 as a number (Utils.extractShortIdFrom), which these allow.
     */
    public String newId() {
        return String.format("%024x", mNextId++);
    }

    /** The resource_uri of an object, e.g. /api/v1/resources/user/000000000000000000000001/. */
    public static String resourceUri(String resource, String id) {
        return RESOURCES + resource + "/" + id + "/";
    }

    /** Stores the object under a new id and returns that id. */
    public String insert(String collection, JsonObject object) {
        String id = newId();
        put(collection, id, object);
        return id;
    }

    public void put(String collection, String id, JsonObject object) {
        mCollections.computeIfAbsent(collection, k -> new LinkedHashMap<>()).put(id, object);
    }

    public JsonObject get(String collection, String id) {
        Map<String, JsonObject> objects = mCollections.get(collection);
        return objects == null || id == null ? null : objects.get(id);
    }

    public JsonObject remove(String collection, String id) {
        Map<String, JsonObject> objects = mCollections.get(collection);
        return objects == null ? null : objects.remove(id);
    }

    /** All objects of a collection in insertion order (a copy of the list, not of the objects). */
    public List<JsonObject> all(String collection) {
        Map<String, JsonObject> objects = mCollections.get(collection);
        return objects == null ? new ArrayList<>() : new ArrayList<>(objects.values());
    }

    public List<JsonObject> find(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : all(collection)) {
            if (test.test(object)) {
                found.add(object);
            }
        }
        return found;
    }

    public JsonObject findFirst(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = find(collection, test);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A string member, or null when absent or JSON null. */
    public static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /** Reads the seed file (a JSON object of named arrays) from the class path, next to this class. */
    public static JsonObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not found next to " + Store.class.getName());
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }
}
