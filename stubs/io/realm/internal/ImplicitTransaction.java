/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Schema set-up
 * belongs to the generated proxies, which the store never runs. */
package io.realm.internal;

public class ImplicitTransaction {

    private ImplicitTransaction() {
    }

    public String getPath() {
        throw new UnsupportedOperationException("The in-memory store has no transaction files");
    }

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException("The in-memory store has no tables");
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException("The in-memory store has no tables");
    }
}
