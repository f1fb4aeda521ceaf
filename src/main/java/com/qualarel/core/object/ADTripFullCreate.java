/*
 * Gathers everything needed to create a trip in a single request body, including the origin and
 * destination places, the route, seats and schedule, through setters only. The schedule is carried
 * by startDate and startTime and by recurrentDates, with the recurrent flag beside them. The class
 * does not check that these agree.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Request body that creates a trip with its places, route and dates in one call. Unset fields
 * stay null and Gson leaves them out.
 */
public class ADTripFullCreate {

    @Expose
    private ADPlaceCreate origin;
    @Expose
    private ADPlaceCreate destination;
    @Expose
    private ADRoute route;
    @Expose
    private String transport;
    @Expose
    private String type;
    /**
     * Integer, not int, so an unset value stays null and Gson leaves it out.
     */
    @Expose
    private Integer contribution;
    /**
     * The JSON key is num_seats rather than the field name; startDate and startTime are renamed to
     * snake_case the same way.
     */
    @Expose
    @SerializedName("num_seats")
    private Integer numSeats;
    @Expose
    private String comments;
    @Expose
    private String event;
    @Expose
    private String objective;
    @Expose
    private Restriction[] restrictions;
    /**
     * This is primitive, unlike contribution and numSeats, so false is sent even when the setter
     * is never called.
     */
    @Expose
    private boolean privateTrip;
    @Expose
    private boolean recurrent;
    @Expose
    @SerializedName("start_date")
    private Date startDate;
    /**
     * The time of day travels as a string, apart from startDate, in whatever format the caller
     * passes.
     */
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    private List<ADRecurrentDate> recurrentDates;

    public void setOrigin(ADPlaceCreate origin) {
        this.origin = origin;
    }

    public void setDestination(ADPlaceCreate destination) {
        this.destination = destination;
    }

    public void setRoute(ADRoute route) {
        this.route = route;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The int is boxed on assignment, so after one call this setter cannot put the field back to
     * null; setNumSeats behaves the same.
     */
    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public void setNumSeats(int numSeats) {
        this.numSeats = numSeats;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public void setRestrictions(Restriction[] restrictions) {
        this.restrictions = restrictions;
    }

    public void setPrivateTrip(boolean privateTrip) {
        this.privateTrip = privateTrip;
    }

    public void setRecurrent(boolean recurrent) {
        this.recurrent = recurrent;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setRecurrentDates(List<ADRecurrentDate> recurrentDates) {
        this.recurrentDates = recurrentDates;
    }
}
