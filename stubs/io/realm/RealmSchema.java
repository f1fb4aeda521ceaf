/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Reached only
 * through Realm.schema from the generated proxies, which the store never runs. */
package io.realm;

import io.realm.internal.ColumnInfo;

class RealmSchema {

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("The in-memory store has no columns");
    }
}
