/*
 * Collects the values of one private-service booking through setters only, and is then sent as the
 * request body. Object fields that are never set stay null. The int, float and boolean fields
 * always hold a value, so an unset passenger count goes out as 0 and an unset return choice as
 * false.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * Request body for a reservation of a private service; the field names are the JSON keys.
 */
public class ADServiceReservationBody {

    @Expose
    private String serviceId;

    @Expose
    private String serviceType;

    @Expose
    private int passengers;

    /**
     * A float keeps about seven significant digits. A coordinate between 32 and 64 degrees is
     * stored in steps of about 3.8e-6 degrees, under half a metre, and one between 64 and 128 in
     * steps of about 7.6e-6.
     */
    @Expose
    private float origin_lng;

    @Expose
    private float origin_lat;

    @Expose
    private String origin_address;

    @Expose
    private float destination_lng;

    @Expose
    private float destination_lat;

    @Expose
    private String destination_address;

    /**
     * flightDate and pickUpDate are separate values, and this class does not derive one from the
     * other.
     */
    @Expose
    private Date flightDate;

    @Expose
    private String flightType;

    @Expose
    private Date pickUpDate;

    @Expose
    private String paymentMethod;

    /**
     * Nothing here ties this flag to returnTripDate; each is sent exactly as set.
     */
    @Expose
    private boolean wantsReturnTrip;

    @Expose
    private Date returnTripDate;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setPassengers(int passengers) {
        this.passengers = passengers;
    }

    public void setOrigin_lng(float origin_lng) {
        this.origin_lng = origin_lng;
    }

    public void setOrigin_lat(float origin_lat) {
        this.origin_lat = origin_lat;
    }

    public void setOrigin_address(String origin_address) {
        this.origin_address = origin_address;
    }

    public void setDestination_lng(float destination_lng) {
        this.destination_lng = destination_lng;
    }

    public void setDestination_lat(float destination_lat) {
        this.destination_lat = destination_lat;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public void setPickUpDate(Date pickUpDate) {
        this.pickUpDate = pickUpDate;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setWantsReturnTrip(boolean wantsReturnTrip) {
        this.wantsReturnTrip = wantsReturnTrip;
    }

    public void setReturnTripDate(Date returnTripDate) {
        this.returnTripDate = returnTripDate;
    }
}
