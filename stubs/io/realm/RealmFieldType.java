/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Only the
 * generated proxies name these column types; the store itself does not use them. */
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    DATE,
    OBJECT,
    LIST
}
