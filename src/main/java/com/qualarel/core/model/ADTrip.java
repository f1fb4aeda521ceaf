/*
 * Defines a trip record that Realm stores as a row keyed by the string original_id and that Gson
 * maps to and from JSON. Most members are plain getter and setter pairs over the fields. A group
 * of nullable Integer order fields holds separate sort positions. The RealmList fields hold trip
 * dates, trip instances and wrapped follower and pending strings. Fields marked both @Expose and
 * @Ignore (relatedUsers, creator, current_instance) can travel in JSON but are never saved.
 * creator_id, current_instance_id, tripInstances and timestampUpdatetedAt are saved but carry no
 * @Expose.
 */
package com.qualarel.core.model;

import android.content.res.Resources;

import com.qualarel.core.data.TastypieListResult;
import com.qualarel.core.utilities.Utils;
import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

/**
 * Extending RealmObject means a trip read from a Realm is a managed object: its getters and
 * setters go straight to the database, and setters on it must run inside a write transaction.
 */
public class ADTrip extends RealmObject {
    private static final String TAG = ADTrip.class.getSimpleName();

    public static final String START_DATE = "start_date";
    public static final String START_TIME = "start_time";
    public static final String DAYS_WEEK = "days_of_week";
    public static final String NUM_SEATS = "num_seats";
    public static final String TRANSPORT_CAR = "/api/v1/resources/transport/1/";
    public static final String TRANSPORT_BIKE = "/api/v1/resources/transport/2/";
    public static final String TRIP_TYPE_DRIVER = "driver";
    public static final String TRIP_TYPE_PASSENGER = "passenger";
    public static final String ROUTE = "route";

    public static final String RELATIONSHIP_OWNER = "owner";
    public static final String RELATIONSHIP_FOLLOWED = "followed";
    public static final String RELATIONSHIP_REQUESTED = "requested";

    /**
     * Realm primary key: it must be unique among stored trips, and a trip carrying an existing
     * value refers to that same row. It is kept apart from the numeric id below.
     */
    @Expose
    @PrimaryKey
    private String original_id;
    /**
     * Primitive long, so a trip that never received an id reads as 0 rather than null.
     */
    @Expose
    private long id;
    @Expose
    private Date order_date;
    /**
     * Primitive int, so unlike the boxed order fields it defaults to 0 and can never be null.
     */
    @Expose
    private int order_priority;
    /**
     * This and the order fields through other_list_order are boxed Integer so that null can stand
     * for "no position". Assigning a null one to an int unboxes it and throws
     * NullPointerException.
     */
    @Expose
    private Integer search_order;
    @Expose
    private Integer explore_order;
    @Expose
    private Integer event_from_order;
    @Expose
    private Integer event_to_order;
    @Expose
    private Integer past_list_order;
    @Expose
    private Integer objective_from_order;
    @Expose
    private Integer objective_to_order;
    @Expose
    private Integer own_list_order;
    @Expose
    private Integer other_list_order;
    @Expose
    private String resource_uri;
    @Expose
    private String coded_route;
    @Expose
    private String transport;
    @Expose
    private String comments;

    @Expose
    private boolean recurrent;
    @Expose
    private boolean round_trip;
    /**
     * Boxed like num_seats below, so both can be null; callers that need an int must check before
     * unboxing.
     */
    @Expose
    private Integer contribution;
    @Expose
    private Integer num_seats;
    @Expose
    private String relationship;
    @Expose
    private Date start_datetime;
    @Expose
    private ADPlace origin;
    @Expose
    private ADPlace destination;
    private String creator_id;
    private String current_instance_id;
    private RealmList<ADTripInstance> tripInstances;
    @Expose
    private String type;
    @Expose
    @Ignore
    private List<ADUser> relatedUsers;
    @Expose
    private boolean privateTrip;
    @Expose
    private boolean onlyWomen;
    /**
     * Realm lists here hold RealmObject elements, so each plain string is wrapped in a
     * RealmString; pending uses the same form.
     */
    @Expose
    private RealmList<RealmString> followers;
    @Expose
    private RealmList<RealmString> pending;
    @Expose
    private RealmList<ADTripDate> trip_dates;
    /**
     * Like relatedUsers, creator and current_instance are ignored by Realm and come back null from
     * a stored trip. Only the separate creator_id and current_instance_id strings survive saving.
     */
    @Expose
    @Ignore
    private ADUser creator;
    @Expose
    @Ignore
    private ADTripInstance current_instance;
    private Date timestampUpdatetedAt;


    /**
     * Realm needs a public no-argument constructor to create managed instances, so it must stay
     * even if other constructors are added.
     */
    public ADTrip() {}

    public Integer getSearch_order() {
        return search_order;
    }

    public void setSearch_order(Integer search_order) {
        this.search_order = search_order;
    }

    public Integer getEvent_from_order() {
        return event_from_order;
    }

    public void setEvent_from_order(Integer event_from_order) {
        this.event_from_order = event_from_order;
    }

    public Integer getEvent_to_order() {
        return event_to_order;
    }

    public void setEvent_to_order(Integer event_to_order) {
        this.event_to_order = event_to_order;
    }

    public Integer getOwn_list_order() {
        return own_list_order;
    }

    public void setOwn_list_order(Integer own_list_order) {
        this.own_list_order = own_list_order;
    }

    public Integer getExplore_order() {
        return explore_order;
    }

    public void setExplore_order(Integer explore_order) {
        this.explore_order = explore_order;
    }

    public boolean isPrivateTrip() {
        return privateTrip;
    }

    public void setPrivateTrip(boolean privateTrip) {
        this.privateTrip = privateTrip;
    }

    public boolean isOnlyWomen() {
        return onlyWomen;
    }

    public void setOnlyWomen(boolean onlyWomen) {
        this.onlyWomen = onlyWomen;
    }

    /**
     * Returns the date run through Utils.transformDate, a space, and the time without its last
     * three characters. For example, time "07:45:00" yields the transformed date followed by "
     * 07:45". The time must have at least three characters, or substring throws
     * StringIndexOutOfBoundsException; a null time throws NullPointerException.
     */
    private String formatDateTime(Resources res, String date, String time) {
        String dateFormatted = Utils.transformDate(date, res);
        // drop the trailing ":ss" seconds part
        String timeFormatted = time.substring(0, time.length() - 3);
        return dateFormatted + " " + timeFormatted;
    }

    public String getResource_uri() {
        return resource_uri;
    }

    public void setResource_uri(String resource_uri) {
        this.resource_uri = resource_uri;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(Date start_date) {
        this.start_datetime = start_date;
    }

    public Date getOrder_date() {
        return order_date;
    }

    public void setOrder_date(Date order_date) {
        this.order_date = order_date;
    }

    public int getOrder_priority() {
        return order_priority;
    }

    public void setOrder_priority(int order_priority) {
        this.order_priority = order_priority;
    }

    public Date getTimestampUpdatetedAt() {
        return timestampUpdatetedAt;
    }

    public void setTimestampUpdatetedAt(Date timestampUpdatetedAt) {
        this.timestampUpdatetedAt = timestampUpdatetedAt;
    }

    public String getCoded_route() {
        return coded_route;
    }

    public void setCoded_route(String coded_route) {
        this.coded_route = coded_route;
    }

    /**
     * May return null, since num_seats is a boxed Integer with no default.
     */
    public Integer getNum_seats() {
        return num_seats;
    }

    public void setNum_seats(Integer num_seats) {
        this.num_seats = num_seats;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getContribution() {
        return contribution;
    }

    public void setContribution(Integer contribution) {
        this.contribution = contribution;
    }

    public boolean isRecurrent() {
        return recurrent;
    }

    public void setRecurrent(boolean recurrent) {
        this.recurrent = recurrent;
    }

    public boolean isRound_trip() {
        return round_trip;
    }

    public void setRound_trip(boolean round_trip) {
        this.round_trip = round_trip;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public ADPlace getOrigin() {
        return origin;
    }

    public void setOrigin(ADPlace origin) {
        this.origin = origin;
    }

    public ADPlace getDestination() {
        return destination;
    }

    public void setDestination(ADPlace destination) {
        this.destination = destination;
    }

    public ADUser getCreator() {
        return creator;
    }

    public void setCreator(ADUser creator) {
        this.creator = creator;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public ADTripInstance getCurrent_instance() {
        return current_instance;
    }

    public void setCurrent_instance(ADTripInstance current_instance) {
        this.current_instance = current_instance;
    }

    public String getCurrent_instance_id() {
        return current_instance_id;
    }

    public void setCurrent_instance_id(String current_instance_id) {
        this.current_instance_id = current_instance_id;
    }

    /**
     * On a managed trip this is the live Realm list, so adding or removing entries changes the
     * stored data and must happen inside a write transaction.
     */
    public RealmList<ADTripInstance> getTripInstances() {
        return tripInstances;
    }

    public void setTripInstances(RealmList<ADTripInstance> tripInstances) {
        this.tripInstances = tripInstances;
    }

    public Integer getOther_list_order() {
        return other_list_order;
    }

    public void setOther_list_order(Integer other_list_order) {
        this.other_list_order = other_list_order;
    }

    public RealmList<ADTripDate> getTrip_dates() {
        return trip_dates;
    }

    public void setTrip_dates(RealmList<ADTripDate> trip_dates) {
        this.trip_dates = trip_dates;
    }

    public Integer getObjective_to_order() {
        return objective_to_order;
    }

    public void setObjective_to_order(Integer objective_to_order) {
        this.objective_to_order = objective_to_order;
    }

    public Integer getObjective_from_order() {
        return objective_from_order;
    }

    public void setObjective_from_order(Integer objective_from_order) {
        this.objective_from_order = objective_from_order;
    }

    public Integer getPast_list_order() {
        return past_list_order;
    }

    public void setPast_list_order(Integer past_list_order) {
        this.past_list_order = past_list_order;
    }

    public RealmList<RealmString> getFollowers() {
        return followers;
    }

    public void setFollowers(RealmList<RealmString> followers) {
        this.followers = followers;
    }

    public RealmList<RealmString> getPending() {
        return pending;
    }

    public void setPending(RealmList<RealmString> pending) {
        this.pending = pending;
    }

    public List<ADUser> getRelatedUsers() {
        return relatedUsers;
    }

    public void setRelatedUsers(List<ADUser> relatedUsers) {
        this.relatedUsers = relatedUsers;
    }

    /**
     * A concrete subclass fixes the generic type argument to ADTrip. Code can then pass
     * TripList.class to a deserializer and the element type stays recoverable from the superclass
     * signature.
     */
    public static class TripList extends TastypieListResult<ADTrip> {
    }

}
