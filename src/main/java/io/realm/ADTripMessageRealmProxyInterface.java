/*
 * Declares six accessor pairs for a trip message: user_id, a Date created_at, comment text and
 * three more String fields, each settable with the type its getter returns.
 */
package io.realm;

import java.util.Date;

public interface ADTripMessageRealmProxyInterface {
    public String realmGet$user_id();
    public Date realmGet$created_at();
    public String realmGet$comment();
    public String realmGet$original_id();
    public String realmGet$trip_original_id();
    public String realmGet$resource_uri();
    public void realmSet$user_id(String value);
    public void realmSet$created_at(Date value);
    public void realmSet$comment(String value);
    public void realmSet$original_id(String value);
    public void realmSet$trip_original_id(String value);
    public void realmSet$resource_uri(String value);
}
