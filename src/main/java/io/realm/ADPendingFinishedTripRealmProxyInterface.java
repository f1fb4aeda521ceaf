/*
 * Declares realmGet$/realmSet$ accessor pairs for a trip record's String id and owner id, plus a
 * RealmList of RealmString travel mate ids.
 */
package io.realm;

import com.qualarel.core.model.RealmString;

public interface ADPendingFinishedTripRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$ownerId();
    public RealmList<RealmString> realmGet$travelMatesId();
    public void realmSet$id(String value);
    public void realmSet$ownerId(String value);
    public void realmSet$travelMatesId(RealmList<RealmString> value);
}
