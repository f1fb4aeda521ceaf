/*
 * Declares realmGet$/realmSet$ accessor pairs for the four String fields of a qualification's
 * user: avatar, first name, last name and id.
 */
package io.realm;

public interface ADQualificationUserRealmProxyInterface {
    public String realmGet$avatar();
    public String realmGet$first_name();
    public String realmGet$last_name();
    public String realmGet$userID();
    public void realmSet$avatar(String value);
    public void realmSet$first_name(String value);
    public void realmSet$last_name(String value);
    public void realmSet$userID(String value);
}
