/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. */
package io.realm;

/**
 * Marks a class whose instances the store can hold. RealmObject implements it.
 */
public interface RealmModel {
}
