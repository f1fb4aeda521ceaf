/*
 * Declares realmGet$/realmSet$ accessor pairs for a reservation's eighteen fields: eight String
 * ids, addresses and types, java.util.Date flight and pick-up times, origin and destination
 * coordinates as double pairs, an int passenger count, an int payment error value and two linked
 * lists.
 */
package io.realm;

import com.qualarel.core.model.ADPayment;
import com.qualarel.core.model.ADTransfer;

import java.util.Date;

public interface ADReservationRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$userId();
    public String realmGet$originAddress();
    public String realmGet$destinationAddress();
    public String realmGet$paymentType();
    public String realmGet$priceId();
    public String realmGet$flightType();
    public String realmGet$serviceType();
    public Date realmGet$flightDate();
    public Date realmGet$pickUpDate();
    /**
     * Coordinates here are doubles, unlike the String latitude and longitude of the place record,
     * so a value moved between the two types has to be parsed or formatted.
     */
    public double realmGet$originLongitude();
    public double realmGet$originLatitude();
    public double realmGet$destinationLongitude();
    public double realmGet$destinationLatitude();
    public int realmGet$passengers();
    /**
     * assignedTransfers and payment are RealmList links to ADTransfer and ADPayment objects rather
     * than embedded values, and their setters replace the whole list.
     */
    public RealmList<ADTransfer> realmGet$assignedTransfers();
    public int realmGet$paymentError();
    public RealmList<ADPayment> realmGet$payment();
    public void realmSet$id(String value);
    public void realmSet$userId(String value);
    public void realmSet$originAddress(String value);
    public void realmSet$destinationAddress(String value);
    public void realmSet$paymentType(String value);
    public void realmSet$priceId(String value);
    public void realmSet$flightType(String value);
    public void realmSet$serviceType(String value);
    public void realmSet$flightDate(Date value);
    public void realmSet$pickUpDate(Date value);
    public void realmSet$originLongitude(double value);
    public void realmSet$originLatitude(double value);
    public void realmSet$destinationLongitude(double value);
    public void realmSet$destinationLatitude(double value);
    public void realmSet$passengers(int value);
    public void realmSet$assignedTransfers(RealmList<ADTransfer> value);
    public void realmSet$paymentError(int value);
    public void realmSet$payment(RealmList<ADPayment> value);
}
