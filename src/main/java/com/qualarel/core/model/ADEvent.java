/*
 * Holds one event as Gson reads it from the API and Realm stores it. Nested data (main location,
 * dates, place strings and news) are RealmObject types held in RealmLists so Realm can store them.
 * List order and map order are the only fields with setters, so they are the only values the app
 * can change on an event after reading it.
 */
package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Event stored in Realm with _id as the primary key. The order fields are boxed, so null means
 * the event has no place in that list.
 */
public class ADEvent extends RealmObject {

    @PrimaryKey
    @Expose
    private String _id;
    @Expose
    private ADEventLocation mainLocation;
    @Expose
    private String promoImage;
    @Expose
    private String description;
    @Expose
    private String title;
    @Expose
    private String community;
    @Expose
    private String mapPin;
    /**
     * Primitive, so an event whose JSON lacks priority, timesSeen or trips gets 0, which cannot be
     * told apart from a real 0.
     */
    @Expose
    private int priority;
    @Expose
    private RealmList<RealmDate> eventDates;
    @Expose
    private int timesSeen;
    @Expose
    private int trips;
    @Expose
    private RealmList<RealmString> places;
    @Expose
    private String tripBackground;
    @Expose
    private String backgroundImage;
    @Expose
    private String foregroundImage;
    @Expose
    private String avatar;
    @Expose
    private RealmList<ADNews> news;
    @Expose
    private String backgroundImageAndroid;
    @Expose
    private Integer eventListOrder;
    @Expose
    private Integer eventMapOrder;
    @Expose
    private String shortDescription;
    @Expose
    private Integer eventNameSearchOrder;

    public ADEvent() {
    }

    public String get_id() {
        return _id;
    }

    public ADEventLocation getMainLocation() {
        return mainLocation;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<RealmDate> getEventDates() {
        return eventDates;
    }

    public int getTrips() {
        return trips;
    }

    public RealmList<ADNews> getNews() {
        return news;
    }

    public String getBackgroundImageAndroid() {
        return backgroundImageAndroid;
    }

    /**
     * Unboxing a null result into an int throws NullPointerException, so sort code must test for
     * null first.
     */
    public Integer getEventListOrder() {
        return eventListOrder;
    }

    public void setEventListOrder(Integer eventListOrder) {
        this.eventListOrder = eventListOrder;
    }

    public Integer getEventMapOrder() {
        return eventMapOrder;
    }

    public void setEventMapOrder(Integer eventMapOrder) {
        this.eventMapOrder = eventMapOrder;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Concrete subclass whose supertype carries ADEvent, so a page of events can be read by naming
     * EventList.class alone.
     */
    public static class EventList extends TastypieListResult<ADEvent> {
    }
}
