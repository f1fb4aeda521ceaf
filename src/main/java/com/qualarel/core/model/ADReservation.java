/*
 * Reservation record holding Realm lists of assigned transfers and payments. Each end point
 * follows one path: Gson fills the ignored array, the app reads it with getOriginPoint or
 * getDestinationPoint and passes element 0 to the longitude setter and element 1 to the latitude
 * setter, and only the four doubles are stored. For example, originPoint [2.5, 41.0] becomes
 * originLongitude 2.5 and originLatitude 41.0.
 */
package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Private transport reservation, stored in Realm with id as the primary key. The JSON gives the
 * two ends as originPoint and destinationPoint, [longitude, latitude] each; Realm does not keep
 * arrays, so the app copies them into the four coordinate fields before saving.
 */
public class ADReservation extends RealmObject {

    @PrimaryKey
    @Expose
    private String id;
    @Expose
    private String userId;
    @Expose
    private String originAddress;
    @Expose
    private String destinationAddress;
    @Expose
    private String paymentType;
    @Expose
    private String priceId;
    @Expose
    private String flightType;
    @Expose
    private String serviceType;
    @Expose
    private Date flightDate;
    @Expose
    private Date pickUpDate;
    /**
     * Primitive, so 0 when the JSON omits it; the same holds for paymentError.
     */
    @Expose
    private int passengers;
    @Expose
    private RealmList<ADTransfer> assignedTransfers;
    @Expose
    private int paymentError;
    @Expose
    private RealmList<ADPayment> payment;

    private double originLongitude;
    private double originLatitude;
    private double destinationLongitude;
    private double destinationLatitude;

    /**
     * Ignored by Realm, so both arrays are null on a reservation read back from Realm; read them
     * from the freshly parsed object.
     */
    @Ignore
    @Expose
    private double[] originPoint;
    @Ignore
    @Expose
    private double[] destinationPoint;

    public ADReservation() {
    }

    public String getId() {
        return id;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getServiceType() {
        return serviceType;
    }

    public Date getPickUpDate() {
        return pickUpDate;
    }

    public int getPassengers() {
        return passengers;
    }

    public RealmList<ADTransfer> getAssignedTransfers() {
        return assignedTransfers;
    }

    public RealmList<ADPayment> getPayment() {
        return payment;
    }

    public double getOriginLongitude() {
        return originLongitude;
    }

    public void setOriginLongitude(double originLongitude) {
        this.originLongitude = originLongitude;
    }

    public double getOriginLatitude() {
        return originLatitude;
    }

    public void setOriginLatitude(double originLatitude) {
        this.originLatitude = originLatitude;
    }

    public double getDestinationLongitude() {
        return destinationLongitude;
    }

    public void setDestinationLongitude(double destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public double getDestinationLatitude() {
        return destinationLatitude;
    }

    public void setDestinationLatitude(double destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    /**
     * Returns the parsed array itself, not a copy, so writing into it changes this object's field.
     */
    public double[] getOriginPoint() {
        return originPoint;
    }

    public double[] getDestinationPoint() {
        return destinationPoint;
    }

    /**
     * Concrete subclass naming ADReservation as the element type for reading a page of
     * reservations.
     */
    public static class ReservationList extends TastypieListResult<ADReservation> {
    }
}
