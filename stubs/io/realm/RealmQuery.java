/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Conditions
 * read the named fields of the stored objects by reflection (a dotted name follows links).
 * Conditions are joined by AND; or() starts a new group, and an object matches when every
 * condition of some group holds. */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean holds(Object value);
    }

    private static final class Term {
        final String mFieldName;
        final Condition mCondition;

        Term(String fieldName, Condition condition) {
            mFieldName = fieldName;
            mCondition = condition;
        }
    }

    private final Realm mRealm;
    private final Class<E> mClass;
    private final RealmList<E> mList;
    private final List<List<Term>> mGroups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, clazz, null);
    }

    RealmQuery(Realm realm, RealmList<E> list) {
        this(realm, null, list);
    }

    private RealmQuery(Realm realm, Class<E> clazz, RealmList<E> list) {
        mRealm = realm;
        mClass = clazz;
        mList = list;
        mGroups.add(new ArrayList<Term>());
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object fieldValue) {
                return value == null ? fieldValue == null : value.equals(fieldValue);
            }
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object fieldValue) {
                return fieldValue == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object fieldValue) {
                return fieldValue != null;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final Date value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object fieldValue) {
                return fieldValue instanceof Date && ((Date) fieldValue).compareTo(value) > 0;
            }
        });
    }

    public RealmQuery<E> lessThan(String fieldName, final Date value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object fieldValue) {
                return fieldValue instanceof Date && ((Date) fieldValue).compareTo(value) < 0;
            }
        });
    }

    public RealmQuery<E> or() {
        mGroups.add(new ArrayList<Term>());
        return this;
    }

    /**
     * Live results: the query runs again every time they are read.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, copy(), null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(mRealm, copy(), fieldName, sortOrder);
    }

    /**
     * The first match in stored order, or null.
     */
    public E findFirst() {
        List<E> matches = evaluate(null, Sort.ASCENDING);
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * The matching objects as they are now, sorted by the field (nulls first when ascending) or
     * in stored order when sortField is null.
     */
    @SuppressWarnings("unchecked")
    List<E> evaluate(final String sortField, final Sort sortOrder) {
        mRealm.checkIfValid();
        List<E> source = mList != null ? mList.contents() : (List<E>) Realm.tableContents(mClass);
        List<E> matches = new ArrayList<>();
        for (E object : source) {
            if (matches(object)) {
                matches.add(object);
            }
        }
        if (sortField != null) {
            Collections.sort(matches, new Comparator<E>() {
                @Override
                public int compare(E first, E second) {
                    int order = compareValues(Realm.readPath(first, sortField),
                            Realm.readPath(second, sortField));
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return matches;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        mGroups.get(mGroups.size() - 1).add(new Term(fieldName, condition));
        return this;
    }

    private boolean matches(E object) {
        boolean anyTerms = false;
        for (List<Term> group : mGroups) {
            if (group.isEmpty()) {
                continue;
            }
            anyTerms = true;
            boolean all = true;
            for (Term term : group) {
                if (!term.mCondition.holds(Realm.readPath(object, term.mFieldName))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return !anyTerms;
    }

    /**
     * The query as it is now, so later conditions on this builder do not change results already
     * made from it.
     */
    private RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(mRealm, mClass, mList);
        copy.mGroups.clear();
        for (List<Term> group : mGroups) {
            copy.mGroups.add(new ArrayList<>(group));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object first, Object second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) first).compareTo(second);
    }
}
