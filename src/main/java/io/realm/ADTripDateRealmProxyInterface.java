/*
 * Declares accessor pairs for a trip date: a Date time and a String day.
 */
package io.realm;

import java.util.Date;

public interface ADTripDateRealmProxyInterface {
    public Date realmGet$time();
    public String realmGet$day();
    public void realmSet$time(Date value);
    public void realmSet$day(String value);
}
