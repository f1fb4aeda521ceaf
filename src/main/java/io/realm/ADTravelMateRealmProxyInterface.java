/*
 * Declares seven realmGet$/realmSet$ pairs for a travel mate record, all String except canQualify,
 * a primitive boolean that cannot hold null.
 */
package io.realm;

public interface ADTravelMateRealmProxyInterface {
    public String realmGet$first_name();
    public String realmGet$last_name();
    public String realmGet$previousQualification();
    public boolean realmGet$canQualify();
    public String realmGet$userID();
    public String realmGet$facebookID();
    public String realmGet$avatar();
    public void realmSet$first_name(String value);
    public void realmSet$last_name(String value);
    public void realmSet$previousQualification(String value);
    public void realmSet$canQualify(boolean value);
    public void realmSet$userID(String value);
    public void realmSet$facebookID(String value);
    public void realmSet$avatar(String value);
}
