/*
 * Declares realmGet$/realmSet$ accessor pairs for a place record: a long id plus seven String
 * fields, among them two address lines and a latitude and longitude that are held as text rather
 * than as numbers.
 */
package io.realm;

public interface ADPlaceRealmProxyInterface {
    public long realmGet$id();
    public String realmGet$original_id();
    public String realmGet$address1();
    public String realmGet$address2();
    public String realmGet$type();
    public String realmGet$latitude();
    public String realmGet$longitude();
    public String realmGet$resource_uri();
    public void realmSet$id(long value);
    public void realmSet$original_id(String value);
    public void realmSet$address1(String value);
    public void realmSet$address2(String value);
    public void realmSet$type(String value);
    public void realmSet$latitude(String value);
    public void realmSet$longitude(String value);
    public void realmSet$resource_uri(String value);
}
