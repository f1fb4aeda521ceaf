package com.qualarel.core.model;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A fixed copy of query results, to loop over while changing or deleting the objects: the live
 * results would change under the loop.
 */
public class RealmChangeList<T extends RealmObject> implements Iterable<T> {

    private final List<T> items = new ArrayList<>();

    public void fillWithResults(RealmResults<T> results) {
        items.addAll(results);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
