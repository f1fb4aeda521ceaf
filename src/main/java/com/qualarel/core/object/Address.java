/*
 * Describes a place a user can pick: street name, details, coordinates, optional ids for an event,
 * objective or places entry, and flags for where it came from. It implements Android Parcelable so
 * it can be passed between components. writeToParcel writes ten values, and the Parcel constructor
 * reads them back in the same order. fixed is not among them, so a copy rebuilt from a parcel
 * starts with fixed false.
 */
package com.qualarel.core.object;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {
    private String specialIcon;
    private String streetName;
    private String addressDetails;
    private String eventId;
    private double latitude;
    private double longitude;
    private boolean isTakenFromAdedoApi;
    private boolean isActualLocation;
    private String placesID;
    private String objectiveId; /* null = No objective */

    private boolean fixed = false;

    /**
     * The Parcelable contract requires this creator; the platform uses it to rebuild single
     * instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };


    /**
     * Reads must follow writeToParcel exactly in order and type. A new field must be added at the
     * same position in both methods, or later values shift into the wrong fields.
     */
    protected Address(Parcel in) {
        specialIcon = in.readString();
        streetName = in.readString();
        addressDetails = in.readString();
        eventId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Booleans travel as bytes, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        isTakenFromAdedoApi = in.readByte() != 0;
        isActualLocation = in.readByte() != 0;
        placesID = in.readString();
        objectiveId = in.readString();
    }

    public String getPlacesID() {
        return placesID;
    }

    public void setPlacesID(String placesID) {
        this.placesID = placesID;
    }


    /**
     * Builds a plain address with no icon, event or objective, and with both flags false. placesID
     * starts empty rather than null, and fixed keeps its default false.
     */
    public Address(String streetName, String addressDetails, double latitude, double longitude) {
        super();
        this.streetName = streetName;
        this.addressDetails = addressDetails;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isTakenFromAdedoApi = false;
        this.isActualLocation = false;
        this.specialIcon = null;
        this.eventId = null;
        this.objectiveId = null;
        this.placesID= "";
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isTakenFromAdedoApi() {
        return isTakenFromAdedoApi;
    }

    public void setTakenFromAdedoApi(boolean isTakenFromAdedoApi) {
        this.isTakenFromAdedoApi = isTakenFromAdedoApi;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAsActualLocation(boolean bol) {
        isActualLocation = bol;
    }

    public boolean isActualLocation() {
        return isActualLocation;
    }

    public String getSpecialIcon() {
        return specialIcon;
    }

    public void setSpecialIcon(String specialIcon) {
        this.specialIcon = specialIcon;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }


    public String getObjectiveId() {
        return objectiveId;
    }

    public void setObjectiveId(String objectiveId) {
        this.objectiveId = objectiveId;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specialIcon);
        dest.writeString(streetName);
        dest.writeString(addressDetails);
        dest.writeString(eventId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (isTakenFromAdedoApi ? 1 : 0));
        dest.writeByte((byte) (isActualLocation ? 1 : 0));
        dest.writeString(placesID);
        dest.writeString(objectiveId);
    }
}
