/* Written for this project in place of the absent generated accessor interface of RealmDate. */
package io.realm;

import java.util.Date;

/**
 * The one stored field of RealmDate, a nullable Date.
 */
public interface RealmDateRealmProxyInterface {
    public Date realmGet$date();
    public void realmSet$date(Date value);
}
