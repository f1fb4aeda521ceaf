/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. A plain list
 * of model objects; when its owner is stored, the store stores the elements too. */
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {

    private final List<E> mItems = new ArrayList<>();

    public RealmList() {
    }

    /**
     * The generated proxies' constructor for a list backed by a link view. The store never runs
     * them; the list starts empty.
     */
    public RealmList(Class<E> clazz, LinkView linkView, Realm realm) {
    }

    @Override
    public E get(int location) {
        return mItems.get(location);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void add(int location, E object) {
        mItems.add(location, object);
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return mItems.remove(location);
    }

    /**
     * A query over the elements the list holds when the results are read.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(Realm.openInstance(), this);
    }

    void replace(int location, E object) {
        mItems.set(location, object);
    }

    void removeAllOf(Object object) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i) == object) {
                remove(i);
            }
        }
    }

    /**
     * The elements as they are now.
     */
    List<E> contents() {
        return new ArrayList<>(mItems);
    }
}
