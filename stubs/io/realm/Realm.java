/* Stand-in for Realm (io.realm), written for this project: an in-memory object store, not a
 * database. Model objects are kept as they are, one list per model class, keyed by their
 * @PrimaryKey field when they have one. Every Realm instance of the process sees the same store.
 * Queries read fields by reflection, results are evaluated again on every read, and change
 * listeners run synchronously at the end of commitTransaction. Writes outside a transaction throw
 * IllegalStateException. */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final String PATH = "default.realm";

    /** Stored objects of each model class, in the order they were added. */
    private static final Map<Class<?>, List<RealmModel>> sTables = new HashMap<>();
    /** Each class's stored fields, from the model class up to RealmObject, by name. */
    private static final Map<Class<?>, Map<String, Field>> sFields = new HashMap<>();

    /** The instance getDefaultInstance hands out until its last reference is closed. */
    private static Realm sDefaultInstance;
    private static boolean sInTransaction;
    /** The tables as they were at beginTransaction, restored by cancelTransaction. */
    private static Map<Class<?>, List<RealmModel>> sTablesAtBegin;
    /** Field values that copyToRealmOrUpdate overwrote in the open transaction. */
    private static Map<RealmModel, Map<Field, Object>> sOverwritten;

    final long threadId;
    final RealmSchema schema = new RealmSchema();

    private int mReferenceCount;
    private final List<RealmChangeListener> mChangeListeners = new ArrayList<>();
    private final List<RealmResults<?>> mObservedResults = new ArrayList<>();
    private final List<RealmObject> mObservedObjects = new ArrayList<>();

    private Realm() {
        threadId = Thread.currentThread().getId();
    }

    /**
     * Returns the open instance, counting one more reference to it; each reference is given back
     * with close(). Once every reference is closed, the next call opens a new instance on the
     * same store.
     */
    public static Realm getDefaultInstance() {
        if (sDefaultInstance == null || sDefaultInstance.isClosed()) {
            sDefaultInstance = new Realm();
        }
        sDefaultInstance.mReferenceCount++;
        return sDefaultInstance;
    }

    /**
     * Gives back one reference. When the last one goes, the instance is closed: its listeners are
     * dropped and a transaction still open is cancelled. The stored objects stay.
     */
    public void close() {
        if (isClosed()) {
            return;
        }
        mReferenceCount--;
        if (mReferenceCount == 0) {
            if (sInTransaction) {
                rollBack();
            }
            mChangeListeners.clear();
            for (RealmResults<?> results : mObservedResults) {
                results.clearChangeListeners();
            }
            mObservedResults.clear();
            for (RealmObject object : mObservedObjects) {
                object.clearChangeListeners();
            }
            mObservedObjects.clear();
        }
    }

    public boolean isClosed() {
        return mReferenceCount <= 0;
    }

    public String getPath() {
        return PATH;
    }

    /**
     * The store is always current, so there is nothing to bring up to date.
     */
    public void refresh() {
        checkIfValid();
    }

    public void beginTransaction() {
        checkIfValid();
        if (sInTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        sInTransaction = true;
        sTablesAtBegin = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> table : sTables.entrySet()) {
            sTablesAtBegin.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
        sOverwritten = new IdentityHashMap<>();
    }

    public void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        sInTransaction = false;
        sTablesAtBegin = null;
        sOverwritten = null;
        notifyChangeListeners();
    }

    /**
     * Puts back the objects added or deleted and the fields overwritten by copyToRealmOrUpdate
     * since beginTransaction. Setter calls on stored objects are not undone.
     */
    public void cancelTransaction() {
        checkIfValid();
        checkInTransaction();
        rollBack();
    }

    public void addChangeListener(RealmChangeListener listener) {
        checkIfValid();
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
    }

    public void removeChangeListener(RealmChangeListener listener) {
        checkIfValid();
        mChangeListeners.remove(listener);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores the object under its primary key. When an object with the same key is stored
     * already, that object takes every field value of the given one (so references to it see the
     * new values) and is returned; otherwise the given object itself is stored and returned.
     * Model objects in its link and RealmList fields are stored the same way, each in its own
     * class's table.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> table = tableClass(object.getClass());
        if (primaryKey(table) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + table.getSimpleName());
        }
        return store(object, new IdentityHashMap<Object, RealmModel>());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        checkInTransaction();
        E object = newInstance(clazz);
        table(tableClass(clazz)).add(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        checkInTransaction();
        Class<?> tableClass = tableClass(clazz);
        Field key = primaryKey(tableClass);
        if (key == null) {
            throw new IllegalArgumentException(tableClass.getSimpleName() + " has no primary key.");
        }
        if (findByKey(table(tableClass), key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        writeField(key, object, primaryKeyValue);
        table(tableClass).add(object);
        return object;
    }

    /* Members the generated proxies call. The store does not use proxies. */

    <E extends RealmModel> E get(Class<E> clazz, long rowIndex) {
        throw new UnsupportedOperationException("The in-memory store has no rows");
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("The in-memory store has no tables");
    }

    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }

    /* The store. */

    static void checkInTransaction() {
        if (!sInTransaction) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * The open instance, to which object listeners and RealmList queries belong.
     */
    static Realm openInstance() {
        if (sDefaultInstance == null || sDefaultInstance.isClosed()) {
            throw new IllegalStateException("No Realm instance is open.");
        }
        return sDefaultInstance;
    }

    /**
     * A copy of the class's stored objects, in the order they were added.
     */
    static List<RealmModel> tableContents(Class<?> clazz) {
        return new ArrayList<>(table(tableClass(clazz)));
    }

    static boolean isStored(RealmModel object) {
        return indexOf(table(tableClass(object.getClass())), object) >= 0;
    }

    /**
     * Removes the object from its table, and from every link and RealmList field of the other
     * stored objects that pointed at it.
     */
    static void delete(RealmModel object) {
        openInstance();
        checkInTransaction();
        List<RealmModel> table = table(tableClass(object.getClass()));
        int index = indexOf(table, object);
        if (index < 0) {
            throw new IllegalStateException("The object is not stored in Realm.");
        }
        table.remove(index);
        for (List<RealmModel> otherTable : sTables.values()) {
            for (RealmModel stored : otherTable) {
                for (Field field : storedFields(stored.getClass())) {
                    if (field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    Object value = readField(field, stored);
                    if (value == object) {
                        writeField(field, stored, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeAllOf(object);
                    }
                }
            }
        }
    }

    /** By identity: results are lists, which equal one another when they hold the same objects. */
    void observe(RealmResults<?> results) {
        if (!containsSame(mObservedResults, results)) {
            mObservedResults.add(results);
        }
    }

    void observe(RealmObject object) {
        if (!containsSame(mObservedObjects, object)) {
            mObservedObjects.add(object);
        }
    }

    private static boolean containsSame(List<?> list, Object item) {
        for (Object element : list) {
            if (element == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a field, or a path of link fields separated by dots, of a model object.
     */
    static Object readPath(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = storedFieldsByName(value.getClass()).get(name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in "
                        + tableClass(value.getClass()).getSimpleName() + ".");
            }
            value = readField(field, value);
        }
        return value;
    }

    private void notifyChangeListeners() {
        for (RealmChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onChange();
        }
        for (RealmResults<?> results : new ArrayList<>(mObservedResults)) {
            results.notifyChangeListeners();
        }
        for (RealmObject object : new ArrayList<>(mObservedObjects)) {
            object.notifyChangeListeners();
        }
    }

    @SuppressWarnings("unchecked")
    private static void rollBack() {
        for (Map.Entry<RealmModel, Map<Field, Object>> overwritten : sOverwritten.entrySet()) {
            for (Map.Entry<Field, Object> value : overwritten.getValue().entrySet()) {
                Object current = readField(value.getKey(), overwritten.getKey());
                if (current instanceof RealmList && value.getValue() instanceof RealmList) {
                    refill((RealmList<RealmModel>) current, (RealmList<RealmModel>) value.getValue());
                } else {
                    writeField(value.getKey(), overwritten.getKey(), value.getValue());
                }
            }
        }
        sTables.clear();
        sTables.putAll(sTablesAtBegin);
        for (List<RealmModel> table : sTables.values()) {
            for (RealmModel object : table) {
                if (object instanceof RealmObject) {
                    ((RealmObject) object).setRemoved(false);
                }
            }
        }
        sInTransaction = false;
        sTablesAtBegin = null;
        sOverwritten = null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmModel> E store(E object, Map<Object, RealmModel> stored) {
        RealmModel done = stored.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<?> tableClass = tableClass(object.getClass());
        List<RealmModel> table = table(tableClass);
        E target = object;
        if (indexOf(table, object) < 0) {
            Field key = primaryKey(tableClass);
            RealmModel existing = key == null ? null
                    : findByKey(table, key, readField(key, object));
            if (existing != null) {
                target = (E) existing;
                overwrite(target, object, tableClass);
            } else {
                table.add(object);
            }
        }
        if (target instanceof RealmObject) {
            ((RealmObject) target).setRemoved(false);
        }
        stored.put(object, target);
        stored.put(target, target);
        for (Field field : storedFields(tableClass)) {
            if (field.isAnnotationPresent(Ignore.class)) {
                continue;
            }
            Object value = readField(field, target);
            if (value == null && field.getType() == RealmList.class) {
                // a stored object's lists are never null, as in Realm
                writeField(field, target, new RealmList<>());
            } else if (value instanceof RealmModel) {
                writeField(field, target, store((RealmModel) value, stored));
            } else if (value instanceof RealmList) {
                RealmList<RealmModel> list = (RealmList<RealmModel>) value;
                for (int i = 0; i < list.size(); i++) {
                    RealmModel item = list.get(i);
                    if (item != null) {
                        list.replace(i, store(item, stored));
                    }
                }
            } else if (value == null && field.getType() == RealmList.class) {
                // A stored object's RealmList is never null in Realm: an empty list.
                writeField(field, target, new RealmList<>());
            }
        }
        return target;
    }

    /**
     * Gives the stored object every field value of the incoming one. RealmLists are copied, so the
     * two objects do not share one list; a list the stored object already has stays the same list
     * with the new items, as Realm's live lists do (queries made on it see the change).
     */
    @SuppressWarnings("unchecked")
    private static void overwrite(RealmModel target, RealmModel source, Class<?> tableClass) {
        Map<Field, Object> previous = sOverwritten.get(target);
        if (previous == null) {
            previous = new HashMap<>();
            for (Field field : storedFields(tableClass)) {
                Object value = readField(field, target);
                if (value instanceof RealmList) {
                    RealmList<RealmModel> copy = new RealmList<>();
                    copy.addAll((RealmList<RealmModel>) value);
                    value = copy;
                }
                previous.put(field, value);
            }
            sOverwritten.put(target, previous);
        }
        for (Field field : storedFields(tableClass)) {
            Object value = readField(field, source);
            Object current = readField(field, target);
            if (value instanceof RealmList && current instanceof RealmList) {
                refill((RealmList<RealmModel>) current, (RealmList<RealmModel>) value);
                continue;
            }
            if (value instanceof RealmList) {
                RealmList<RealmModel> copy = new RealmList<>();
                copy.addAll((RealmList<RealmModel>) value);
                value = copy;
            }
            writeField(field, target, value);
        }
    }

    /** Makes list hold the items of from (a copy is taken first: from may be list itself). */
    private static void refill(RealmList<RealmModel> list, List<RealmModel> from) {
        List<RealmModel> items = new ArrayList<>(from);
        list.clear();
        list.addAll(items);
    }

    private static List<RealmModel> table(Class<?> tableClass) {
        List<RealmModel> table = sTables.get(tableClass);
        if (table == null) {
            table = new ArrayList<>();
            sTables.put(tableClass, table);
        }
        return table;
    }

    private static int indexOf(List<RealmModel> table, Object object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static RealmModel findByKey(List<RealmModel> table, Field key, Object value) {
        for (RealmModel stored : table) {
            Object storedValue = readField(key, stored);
            if (storedValue == null ? value == null : storedValue.equals(value)) {
                return stored;
            }
        }
        return null;
    }

    /**
     * The model class an object is stored under: the class itself, or for a subclass of a model
     * class, that model class.
     */
    private static Class<?> tableClass(Class<?> clazz) {
        Class<?> tableClass = clazz;
        while (tableClass.getSuperclass() != null
                && tableClass.getSuperclass() != RealmObject.class
                && RealmModel.class.isAssignableFrom(tableClass.getSuperclass())) {
            tableClass = tableClass.getSuperclass();
        }
        return tableClass;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : storedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> storedFields(Class<?> clazz) {
        return new ArrayList<>(storedFieldsByName(clazz).values());
    }

    private static Map<String, Field> storedFieldsByName(Class<?> clazz) {
        Map<String, Field> fields = sFields.get(clazz);
        if (fields == null) {
            fields = new HashMap<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                    c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || fields.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            sFields.put(clazz, fields);
        }
        return fields;
    }

    private static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeField(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }
}
