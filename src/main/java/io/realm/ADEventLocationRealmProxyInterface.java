/*
 * Declares the getter and setter for each ADEventLocation field, which the proxy's static copy
 * methods call through casts.
 */
package io.realm;

import com.qualarel.core.model.RealmFloat;

public interface ADEventLocationRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public RealmList<RealmFloat> realmGet$coordinates();
    public void realmSet$coordinates(RealmList<RealmFloat> value);
}
