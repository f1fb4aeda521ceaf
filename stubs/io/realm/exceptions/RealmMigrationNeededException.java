/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Thrown only
 * by the generated proxies, which the store never runs. */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(path + ": " + message);
    }
}
