/*
 * Transfer record kept in a reservation's assignedTransfers list. Fields without @Expose are still
 * stored by Realm; only position is skipped. The app reads getPosition after parsing and passes
 * element 0 to setLongitude and element 1 to setLatitude, e.g. [2.5, 41.0] gives longitude 2.5 and
 * latitude 41.0.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.Date;

/**
 * A car and driver assigned to a reservation. The JSON gives the car's position as
 * [longitude, latitude]; Realm does not keep arrays, so the app copies it into longitude and
 * latitude. The ETA and pickup-range fields are kept by the app, not read from JSON.
 */
public class ADTransfer extends RealmObject {

    /**
     * Not a Realm primary key, so Realm does not match transfers by this id.
     */
    @Expose
    private String _id;
    @Expose
    private String status;
    @Expose
    private Date lastPositionTS;
    @Expose
    private String driverName;
    @Expose
    private String driverLastName;
    @Expose
    private String carPlate;
    @Expose
    private String carId;
    @Expose
    private Date assignedOn;

    /**
     * Stored like the other app-set fields, so a true value is still true after a reload until it
     * is set back to false.
     */
    private boolean isFetchingDestinationETA;
    private int remainingTime;
    private Date remainingTimeTS;
    private boolean isInPickupRange;
    private double longitude;
    private double latitude;

    /**
     * Ignored by Realm, so null on a transfer read back from Realm.
     */
    @Ignore
    @Expose
    private double[] position;

    public ADTransfer() {
    }

    public String getStatus() {
        return status;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverLastName() {
        return driverLastName;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public boolean isFetchingDestinationETA() {
        return isFetchingDestinationETA;
    }

    public void setFetchingDestinationETA(boolean isFetchingDestinationETA) {
        this.isFetchingDestinationETA = isFetchingDestinationETA;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public Date getRemainingTimeTS() {
        return remainingTimeTS;
    }

    public void setRemainingTimeTS(Date remainingTimeTS) {
        this.remainingTimeTS = remainingTimeTS;
    }

    public boolean isInPickupRange() {
        return isInPickupRange;
    }

    public void setInPickupRange(boolean isInPickupRange) {
        this.isInPickupRange = isInPickupRange;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the array itself, not a copy, so changes to it change this object's field.
     */
    public double[] getPosition() {
        return position;
    }
}
