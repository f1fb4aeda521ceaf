/*
 * Declares the accessor contract for a transfer record as fourteen realmGet$ and fourteen
 * realmSet$ methods, one pair per field, with each setter taking the type its getter returns.
 * RealmDateRealmProxy shows how such interfaces are used: callers cast a model object to its
 * interface and read or write one field per call.
 */
package io.realm;

import java.util.Date;

public interface ADTransferRealmProxyInterface {
    public String realmGet$_id();
    /**
     * The boolean, int and double fields cannot carry null; only the String and Date fields can.
     */
    public boolean realmGet$isFetchingDestinationETA();
    public int realmGet$remainingTime();
    public Date realmGet$remainingTimeTS();
    public String realmGet$status();
    public boolean realmGet$isInPickupRange();
    public Date realmGet$lastPositionTS();
    public double realmGet$longitude();
    public double realmGet$latitude();
    public String realmGet$driverName();
    public String realmGet$driverLastName();
    public String realmGet$carPlate();
    public String realmGet$carId();
    public Date realmGet$assignedOn();
    public void realmSet$_id(String value);
    public void realmSet$isFetchingDestinationETA(boolean value);
    public void realmSet$remainingTime(int value);
    public void realmSet$remainingTimeTS(Date value);
    public void realmSet$status(String value);
    public void realmSet$isInPickupRange(boolean value);
    public void realmSet$lastPositionTS(Date value);
    public void realmSet$longitude(double value);
    public void realmSet$latitude(double value);
    public void realmSet$driverName(String value);
    public void realmSet$driverLastName(String value);
    public void realmSet$carPlate(String value);
    public void realmSet$carId(String value);
    public void realmSet$assignedOn(Date value);
}
