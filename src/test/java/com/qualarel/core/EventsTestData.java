package com.qualarel.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import stubserver.EventsApi;
import stubserver.TripsApi;

/**
 * Events and objectives made on the replacement server for the events and objectives tests, in
 * the stored form EventsApi keeps.
 */
public final class EventsTestData {

    private EventsTestData() {
    }

    /** Stores an event at the point, hoursFromNow ahead, with a picture and the given news titles. */
    public static JsonObject event(String title, double hoursFromNow, double lat, double lng, String... newsTitles) {
        Object store = TestBackend.server().store();
        synchronized (store) {
            EventsApi events = new EventsApi(TestBackend.server().store());
            JsonObject fields = new JsonObject();
            fields.addProperty("title", title);
            fields.addProperty("shortDescription", "Detalles de " + title);
            JsonArray dates = new JsonArray();
            dates.add(TripsApi.iso(Instant.now().plus(Math.round(hoursFromNow * 60), ChronoUnit.MINUTES)));
            fields.add("eventDates", dates);
            fields.add("mainLocation", EventsApi.point(lat, lng));
            fields.addProperty("backgroundImageAndroid", events.placeholderImage("1565C0"));
            JsonArray news = new JsonArray();
            for (String newsTitle : newsTitles) {
                JsonObject item = new JsonObject();
                item.addProperty("title", newsTitle);
                item.addProperty("newsURL", "https://noticias.example/" + news.size());
                item.addProperty("description", "Sobre " + title);
                news.add(item);
            }
            fields.add("news", news);
            return events.createEvent(fields);
        }
    }
}
