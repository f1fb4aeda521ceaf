/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
