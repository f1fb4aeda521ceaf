/*
 * Defines a trip instance record that Realm stores keyed by the string original_id, with every
 * field marked @Expose for Gson. Each ADTrip can hold a RealmList of these. An instance refers to
 * its trip only through the strings trip and trip_original_id, not an object reference. It carries
 * its own status, start and leave times, seat counts, contribution and a list of passenger strings
 * wrapped as RealmString.
 */
package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ADTripInstance extends RealmObject {
    public static final String RELATIONSHIP_OWNER = "owner";
    public static final String RELATIONSHIP_BOARDED = "boarded";

    /**
     * Values the status field is compared against. status is a plain String, so nothing in this
     * class stops other values from being stored.
     */
    public static final String STATUS_CONFIRMED = "confirmed";
    public static final String STATUS_PUBLISHED = "published";
    public static final String STATUS_CANCELLED = "cancelled";
    public static final String STATUS_ENDED = "ended";
    public static final String STATUS_LEAVE = "leave";
    public static final String STATUS_READY = "ready";
    public static final String STATUS_EXPIRED = "expired";

    @PrimaryKey
    @Expose
    private String original_id;
    @Expose
    private String resource_uri;
    /**
     * Boxed Long, unlike ADTrip's primitive id, so getId returns null when no id was set.
     */
    @Expose
    private Long id;
    /**
     * Nullable Boolean: the getter returns null when unset, and using that result directly in a
     * condition unboxes it and throws NullPointerException.
     */
    @Expose
    private Boolean shouldShareLocation;
    @Expose
    private String trip_original_id;
    @Expose
    private String trip;
    @Expose
    private String relationship;
    @Expose
    private Date start_datetime;
    @Expose
    private Date leaves_in;
    @Expose
    private String comments;
    @Expose
    private String status;
    @Expose
    private Integer num_seats;
    @Expose
    private Integer contribution;
    /**
     * Stored independently of num_seats and passengers; this class does not derive it from either
     * or keep them consistent.
     */
    @Expose
    private Integer num_occupied_seats;
    /**
     * Each passenger entry is a RealmString wrapper, because the Realm list here holds RealmObject
     * elements.
     */
    @Expose
    private RealmList<RealmString> passengers;

    /**
     * Realm requires this public no-argument constructor to build managed instances.
     */
    public ADTripInstance() {
    }

    public RealmList<RealmString> getPassengers() {
        return passengers;
    }

    public void setPassengers(RealmList<RealmString> passengers) {
        this.passengers = passengers;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public Boolean isShouldShareLocation() {
        return shouldShareLocation;
    }

    /**
     * Takes a primitive boolean, so once a value is set it cannot be cleared back to null through
     * this setter.
     */
    public void setShouldShareLocation(boolean shouldShareLocation) {
        this.shouldShareLocation = shouldShareLocation;
    }

    public String getResource_uri() {
        return resource_uri;
    }

    public void setResource_uri(String resource_uri) {
        this.resource_uri = resource_uri;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTrip_original_id() {
        return trip_original_id;
    }

    public void setTrip_original_id(String trip_original_id) {
        this.trip_original_id = trip_original_id;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public Date getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(Date start_datetime) {
        this.start_datetime = start_datetime;
    }

    public Date getLeaves_in() {
        return leaves_in;
    }

    public void setLeaves_in(Date leaves_in) {
        this.leaves_in = leaves_in;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getNum_seats() {
        return num_seats;
    }

    public void setNum_seats(Integer num_seats) {
        this.num_seats = num_seats;
    }

    public Integer getNum_occupied_seats() {
        return num_occupied_seats;
    }

    public void setNum_occupied_seats(Integer num_occupied_seats) {
        this.num_occupied_seats = num_occupied_seats;
    }

    public Integer getContribution() {
        return contribution;
    }

    public void setContribution(Integer contribution) {
        this.contribution = contribution;
    }

    /**
     * A concrete subclass fixes the generic argument to ADTripInstance, so a deserializer handed
     * InstanceList.class can still recover the element type.
     */
    public static class InstanceList extends TastypieListResult<ADTripInstance> {
    }
}
