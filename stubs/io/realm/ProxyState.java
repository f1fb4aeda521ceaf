/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Holds the
 * Realm and row of a generated proxy; the store never creates proxies. */
package io.realm;

import io.realm.internal.Row;

public class ProxyState {

    private Realm mRealm;
    private Row mRow;

    public ProxyState(Class<? extends RealmModel> clazz) {
    }

    public Realm getRealm$realm() {
        return mRealm;
    }

    public void setRealm$realm(Realm realm) {
        mRealm = realm;
    }

    public Row getRow$realm() {
        return mRow;
    }

    public void setRow$realm(Row row) {
        mRow = row;
    }
}
