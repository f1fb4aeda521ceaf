/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. */
package io.realm;

/**
 * Called synchronously at the end of every commitTransaction on the Realm, the results or the
 * object it was added to.
 */
public interface RealmChangeListener {

    void onChange();
}
