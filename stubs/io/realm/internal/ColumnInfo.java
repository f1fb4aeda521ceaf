/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Column
 * lookups belong to the generated proxies, which the store never runs. */
package io.realm.internal;

import java.util.Map;

public abstract class ColumnInfo {

    protected final long getValidColumnIndex(String realmPath, Table table, String className,
            String columnName) {
        throw new UnsupportedOperationException("The in-memory store has no columns");
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        throw new UnsupportedOperationException("The in-memory store has no columns");
    }
}
