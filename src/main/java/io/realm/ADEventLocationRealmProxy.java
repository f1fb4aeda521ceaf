/*
 * Maps the ADEventLocation model onto a Realm table named class_ADEventLocation, which has a
 * nullable string column type and a list column coordinates linking to class_RealmFloat rows. Each
 * proxy instance reads and writes its row through proxyState, using column indices held in
 * ADEventLocationColumnInfo, and checks that the Realm is still valid before every access. The
 * static side creates the table (initTable) or checks an existing one against that shape
 * (validateTable, which returns the column info the constructor needs). It also builds managed
 * objects from JSON, copies unmanaged objects in and makes detached copies out, delegating each
 * list element to RealmFloatRealmProxy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADEventLocationRealmProxy extends com.qualarel.core.model.ADEventLocation
    implements RealmObjectProxy, ADEventLocationRealmProxyInterface {

    /**
     * Resolves and holds the column index of each of the two fields in the given table through
     * getValidColumnIndex, passing it the path, table, class name and field name. The same indices
     * are also registered by field name through setIndicesMap.
     */
    static final class ADEventLocationColumnInfo extends ColumnInfo {

        public final long typeIndex;
        public final long coordinatesIndex;

        ADEventLocationColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.typeIndex = getValidColumnIndex(path, table, "ADEventLocation", "type");
            indicesMap.put("type", this.typeIndex);
            this.coordinatesIndex = getValidColumnIndex(path, table, "ADEventLocation", "coordinates");
            indicesMap.put("coordinates", this.coordinatesIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices used by every accessor. The constructor casts the generic ColumnInfo it
     * receives, so passing any other ColumnInfo subclass throws ClassCastException there.
     */
    private final ADEventLocationColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy is bound to. Every getter and setter reaches the data
     * only through it.
     */
    private final ProxyState proxyState;
    /**
     * Wrapper over the coordinates link list. It is built on the first realmGet$coordinates call
     * and returned on later calls; realmSet$coordinates edits the underlying LinkView directly and
     * does not reset it.
     */
    private RealmList<com.qualarel.core.model.RealmFloat> coordinatesRealmList;
    /**
     * Field names in column order, returned by getFieldNames. The static block wraps the list as
     * unmodifiable, so callers cannot change the shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("type");
        fieldNames.add("coordinates");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Records only the column info and the model class. The accessors below depend on proxyState
     * supplying a Realm and a row, because each one begins with
     * proxyState.getRealm$realm().checkIfValid().
     */
    ADEventLocationRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ADEventLocationColumnInfo) columnInfo;
        this.proxyState = new ProxyState(com.qualarel.core.model.ADEventLocation.class);
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        // Fails before touching the row if the Realm is no longer usable. All four field accessors
        // start with this same check.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    public void realmSet$type(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null type is stored as a null cell through setNull. The nullable column created in
        // initTable allows this, and validateTable insists on that nullability.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, (String) value);
    }

    public RealmList<com.qualarel.core.model.RealmFloat> realmGet$coordinates() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (coordinatesRealmList != null) {
            return coordinatesRealmList;
        } else {
            // On first access, the row's link list for the coordinates column is wrapped in a
            // RealmList bound to this Realm. The wrapper is kept, so later calls return the same
            // instance.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.coordinatesIndex);
            coordinatesRealmList = new RealmList<com.qualarel.core.model.RealmFloat>(com.qualarel.core.model.RealmFloat.class, linkView, proxyState.getRealm$realm());
            return coordinatesRealmList;
        }
    }

    public void realmSet$coordinates(RealmList<com.qualarel.core.model.RealmFloat> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.coordinatesIndex);
        // Clearing first makes the new value replace the old links rather than append to them. A
        // null value therefore leaves coordinates empty, not null.
        links.clear();
        if (value != null) {
            for (RealmModel linkedObject : value) {
                // Links are stored as the target's row index, so only valid managed objects from
                // this same Realm instance are accepted. If an element fails either check, the
                // list has already been cleared, and the links added before that element stay in
                // place.
                if (!RealmObject.isValid(linkedObject)) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Creates class_ADEventLocation on first use and otherwise returns the existing table without
     * checking its columns. The RealmFloat table is created first when it is missing, because the
     * coordinates link column needs its target table to exist.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ADEventLocation")) {
            Table table = transaction.getTable("class_ADEventLocation");
            table.addColumn(RealmFieldType.STRING, "type", true);
            if (!transaction.hasTable("class_RealmFloat")) {
                RealmFloatRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "coordinates", transaction.getTable("class_RealmFloat"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ADEventLocation");
    }

    /**
     * Checks an existing table and throws RealmMigrationNeededException at the first mismatch, in
     * this order: the table exists, it has exactly 2 columns, type is a nullable STRING,
     * coordinates is a LIST, class_RealmFloat exists, and the link target matches it. On success
     * it returns the column info used to build proxies.
     */
    public static ADEventLocationColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ADEventLocation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ADEventLocation class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ADEventLocation");
        // The column count must match exactly. A table with one extra column fails here even when
        // both expected columns are correct, with the message 'expected 2 but was 3'.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads names and types by position into a map, so the checks below can look fields up by
        // name whatever their column order.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built at this point because the nullability and link-target checks below need the
        // resolved column indices.
        final ADEventLocationColumnInfo columnInfo = new ADEventLocationColumnInfo(transaction.getPath(), table);
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        // The type column must be nullable, matching what initTable creates. A required (non-null)
        // column is rejected.
        if (!table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coordinates")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'coordinates'");
        }
        if (columnTypes.get("coordinates") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmFloat' for field 'coordinates'");
        }
        if (!transaction.hasTable("class_RealmFloat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmFloat' for field 'coordinates'");
        }
        Table table_4 = transaction.getTable("class_RealmFloat");
        // Compares the schema of the table the coordinates column actually links to with
        // class_RealmFloat, so a list pointing at any other class is rejected.
        if (!table.getLinkTarget(columnInfo.coordinatesIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'coordinates': '" + table.getLinkTarget(columnInfo.coordinatesIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_ADEventLocation";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new object. The update flag is not used for this class and is only passed
     * on to RealmFloatRealmProxy for each list element. A key missing from the JSON leaves its
     * field untouched; an explicit null sets type to null or empties coordinates.
     */
    @SuppressWarnings("cast")
    public static com.qualarel.core.model.ADEventLocation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.qualarel.core.model.ADEventLocation obj = realm.createObject(com.qualarel.core.model.ADEventLocation.class);
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((ADEventLocationRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((ADEventLocationRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("coordinates")) {
            if (json.isNull("coordinates")) {
                ((ADEventLocationRealmProxyInterface) obj).realmSet$coordinates(null);
            } else {
                ((ADEventLocationRealmProxyInterface) obj).realmGet$coordinates().clear();
                // The list is cleared before filling, so elements follow the array order. Each
                // array entry must be a JSON object, because getJSONObject throws JSONException
                // otherwise.
                JSONArray array = json.getJSONArray("coordinates");
                for (int i = 0; i < array.length(); i++) {
                    com.qualarel.core.model.RealmFloat item = RealmFloatRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ADEventLocationRealmProxyInterface) obj).realmGet$coordinates().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new managed object. Keys other than type and
     * coordinates are consumed with skipValue, which keeps the reader aligned for the next name
     * and for the final endObject.
     */
    @SuppressWarnings("cast")
    public static com.qualarel.core.model.ADEventLocation createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.qualarel.core.model.ADEventLocation obj = realm.createObject(com.qualarel.core.model.ADEventLocation.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                // A JSON null must be consumed with skipValue before the field is set to null;
                // otherwise the reader would still be positioned on that token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADEventLocationRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((ADEventLocationRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("coordinates")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADEventLocationRealmProxyInterface) obj).realmSet$coordinates(null);
                } else {
                    // Each array element is read by RealmFloatRealmProxy.createUsingJsonStream.
                    // That call has to consume a whole element so that hasNext moves on to the
                    // next one before endArray.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.qualarel.core.model.RealmFloat item = RealmFloatRealmProxy.createUsingJsonStream(realm, reader);
                        ((ADEventLocationRealmProxyInterface) obj).realmGet$coordinates().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it is already managed by a Realm with the same path;
     * otherwise it goes through copy. Objects owned by a Realm on another thread are rejected
     * first. For example, an unmanaged instance fails the instanceof test and is always copied.
     */
    public static com.qualarel.core.model.ADEventLocation copyOrUpdate(Realm realm, com.qualarel.core.model.ADEventLocation object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        return (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
                ? object : copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed object and registers it in cache under the source before any field is
     * copied. It then copies type and walks coordinates: an element already in cache reuses the
     * managed copy found there, and any other element goes through
     * RealmFloatRealmProxy.copyOrUpdate with the same cache.
     */
    public static com.qualarel.core.model.ADEventLocation copy(Realm realm, com.qualarel.core.model.ADEventLocation newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        com.qualarel.core.model.ADEventLocation realmObject = realm.createObject(com.qualarel.core.model.ADEventLocation.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ADEventLocationRealmProxyInterface) realmObject).realmSet$type(((ADEventLocationRealmProxyInterface) newObject).realmGet$type());
        RealmList<com.qualarel.core.model.RealmFloat> coordinatesList = ((ADEventLocationRealmProxyInterface) newObject).realmGet$coordinates();
        // A null list on the source leaves the new object's coordinates as created.
        if (coordinatesList != null) {
            RealmList<com.qualarel.core.model.RealmFloat> coordinatesRealmList = ((ADEventLocationRealmProxyInterface) realmObject).realmGet$coordinates();
            for (int i = 0; i < coordinatesList.size(); i++) {
                com.qualarel.core.model.RealmFloat coordinatesItem = coordinatesList.get(i);
                com.qualarel.core.model.RealmFloat cachecoordinates = (com.qualarel.core.model.RealmFloat) cache.get(coordinatesItem);
                if (cachecoordinates != null) {
                    coordinatesRealmList.add(cachecoordinates);
                } else {
                    coordinatesRealmList.add(RealmFloatRealmProxy.copyOrUpdate(realm, coordinatesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged copy limited to maxDepth, returning null for a null input or once
     * currentDepth exceeds maxDepth. The cache maps each managed source to its copy and to the
     * smallest depth at which it was reached, so an object met twice maps to one copy.
     */
    public static com.qualarel.core.model.ADEventLocation createDetachedCopy(com.qualarel.core.model.ADEventLocation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        com.qualarel.core.model.ADEventLocation standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.qualarel.core.model.ADEventLocation)cachedObject.object;
            } else {
                standaloneObject = (com.qualarel.core.model.ADEventLocation)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new com.qualarel.core.model.ADEventLocation();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((ADEventLocationRealmProxyInterface) standaloneObject).realmSet$type(((ADEventLocationRealmProxyInterface) realmObject).realmGet$type());

        // Deep copy of coordinates
        if (currentDepth == maxDepth) {
            ((ADEventLocationRealmProxyInterface) standaloneObject).realmSet$coordinates(null);
        } else {
            // Below maxDepth, a fresh list is attached and each element is copied at nextDepth; at
            // maxDepth, coordinates is set to null instead. For example, with maxDepth 0 the top
            // object keeps type but gets null coordinates.
            RealmList<com.qualarel.core.model.RealmFloat> managedcoordinatesList = ((ADEventLocationRealmProxyInterface) realmObject).realmGet$coordinates();
            RealmList<com.qualarel.core.model.RealmFloat> standalonecoordinatesList = new RealmList<com.qualarel.core.model.RealmFloat>();
            ((ADEventLocationRealmProxyInterface) standaloneObject).realmSet$coordinates(standalonecoordinatesList);
            int nextDepth = currentDepth + 1;
            int size = managedcoordinatesList.size();
            for (int i = 0; i < size; i++) {
                com.qualarel.core.model.RealmFloat item = RealmFloatRealmProxy.createDetachedCopy(managedcoordinatesList.get(i), nextDepth, maxDepth, cache);
                standalonecoordinatesList.add(item);
            }
        }
        return standaloneObject;
    }

    @Override
    public String toString() {
        // Returns 'Invalid object' instead of reading a row that is no longer valid. Otherwise
        // only the size of coordinates is printed, for example ADEventLocation =
        // [{type:point},{coordinates:RealmList<RealmFloat>[2]}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ADEventLocation = [");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coordinates:");
        stringBuilder.append("RealmList<RealmFloat>[").append(realmGet$coordinates().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding that copy, copyOrUpdate and realmSet$coordinates read from
     * other proxies.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity is built from the Realm path, table name and row index, the same three values
     * equals compares, so equal proxies hash alike. The long index is folded as index ^ (index >>>
     * 32); for example, row 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share Realm path, table name and row index, even if they are
     * different Java objects. Because classes are compared with getClass(), a plain
     * ADEventLocation instance is never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ADEventLocationRealmProxy aADEventLocation = (ADEventLocationRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aADEventLocation.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aADEventLocation.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aADEventLocation.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
