/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Results are
 * live: every read runs the query again against the store as it is then. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm mRealm;
    private final RealmQuery<E> mQuery;
    private String mSortField;
    private Sort mSortOrder;
    private final List<RealmChangeListener> mChangeListeners = new ArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sortOrder) {
        mRealm = realm;
        mQuery = query;
        mSortField = sortField;
        mSortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    public E first() {
        List<E> current = current();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    public E last() {
        List<E> current = current();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    /**
     * Queries run synchronously, so the results are always loaded.
     */
    public boolean load() {
        return true;
    }

    /**
     * From now on the results are sorted ascending by the field.
     */
    public void sort(String fieldName) {
        mSortField = fieldName;
        mSortOrder = Sort.ASCENDING;
    }

    /**
     * The listener runs at every commitTransaction until the Realm instance is closed.
     */
    public void addChangeListener(RealmChangeListener listener) {
        mRealm.checkIfValid();
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
        mRealm.observe(this);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    void notifyChangeListeners() {
        for (RealmChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onChange();
        }
    }

    void clearChangeListeners() {
        mChangeListeners.clear();
    }

    private List<E> current() {
        return mQuery.evaluate(mSortField, mSortOrder);
    }
}
