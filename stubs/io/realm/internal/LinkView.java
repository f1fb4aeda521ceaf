/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. The store
 * keeps RealmList contents itself; only the generated proxies name this class. */
package io.realm.internal;

public class LinkView {

    private LinkView() {
    }

    public void add(long rowIndex) {
        throw new UnsupportedOperationException("The in-memory store has no link views");
    }

    public void clear() {
        throw new UnsupportedOperationException("The in-memory store has no link views");
    }
}
