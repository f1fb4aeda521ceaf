/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. A model
 * object is managed while the store holds it; the state kept here is transient, so Gson neither
 * reads nor writes it. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject implements RealmModel {

    private transient boolean mRemoved;
    private transient List<RealmChangeListener> mChangeListeners;

    /**
     * False once the object has been deleted from the store; an object never stored is valid.
     */
    public final boolean isValid() {
        return !mRemoved;
    }

    public static boolean isValid(RealmModel object) {
        if (object instanceof RealmObject) {
            return ((RealmObject) object).isValid();
        }
        return object != null;
    }

    /**
     * Removes the object from the store and from the links and lists of the stored objects that
     * held it. Only inside a transaction.
     */
    public final void deleteFromRealm() {
        Realm.delete(this);
        mRemoved = true;
    }

    /**
     * The older name of deleteFromRealm.
     */
    public final void removeFromRealm() {
        deleteFromRealm();
    }

    /**
     * The listener runs at every commitTransaction until it is removed or the Realm instance is
     * closed. Only for a stored object.
     */
    public final void addChangeListener(RealmChangeListener listener) {
        if (!Realm.isStored(this)) {
            throw new IllegalArgumentException(
                    "Listeners can only be added to an object stored in Realm.");
        }
        if (mChangeListeners == null) {
            mChangeListeners = new ArrayList<>();
        }
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
        Realm.openInstance().observe(this);
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        if (mChangeListeners != null) {
            mChangeListeners.remove(listener);
        }
    }

    void setRemoved(boolean removed) {
        mRemoved = removed;
    }

    void notifyChangeListeners() {
        if (mChangeListeners != null) {
            for (RealmChangeListener listener : new ArrayList<>(mChangeListeners)) {
                listener.onChange();
            }
        }
    }

    void clearChangeListeners() {
        if (mChangeListeners != null) {
            mChangeListeners.clear();
        }
    }
}
