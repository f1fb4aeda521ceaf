/*
 * Binds RealmDate to rows of the class_RealmDate table, which holds one nullable date column.
 * initTable creates that table when absent and validateTable checks an existing one, returning the
 * RealmDateColumnInfo whose index the accessors use. Accessors check the owning realm, then read
 * or write the row held in proxyState. The JSON factories and copy fill a new object from
 * realm.createObject, and createDetachedCopy builds unmanaged copies through a depth-aware cache.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.qualarel.core.model.RealmDate;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmDateRealmProxy extends RealmDate
    implements RealmObjectProxy, RealmDateRealmProxyInterface {

    /**
     * Resolves the 'date' column index once per table, so accessors use a stored index instead of
     * looking the name up on each call.
     */
    static final class RealmDateColumnInfo extends ColumnInfo {

        public final long dateIndex;

        RealmDateColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.dateIndex = getValidColumnIndex(path, table, "RealmDate", "date");
            indicesMap.put("date", this.dateIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final RealmDateColumnInfo columnInfo;
    private final ProxyState proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("date");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast requires a RealmDateColumnInfo; any other ColumnInfo subtype fails here with
     * ClassCastException.
     */
    RealmDateRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmDateColumnInfo) columnInfo;
        this.proxyState = new ProxyState(RealmDate.class);
    }

    @SuppressWarnings("cast")
    public Date realmGet$date() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().isNull(columnInfo.dateIndex) ? null : proxyState.getRow$realm().getDate(columnInfo.dateIndex);
    }

    public void realmSet$date(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so null is stored with setNull rather than passed to setDate.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.dateIndex, value);
    }

    /**
     * Adds the nullable 'date' column only when the table does not exist yet; an existing table is
     * returned unchecked, so validateTable is the step that verifies its shape.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_RealmDate")) {
            table = transaction.getTable("class_RealmDate");
            // The true argument marks the column nullable, which validateTable later requires.
            table.addColumn(RealmFieldType.DATE, "date", true);
            table.setPrimaryKey("");
        } else {
            table = transaction.getTable("class_RealmDate");
        }
        return table;
    }

    /**
     * Each mismatch raises RealmMigrationNeededException with the realm path, checked in order:
     * table present, exactly one column, a column named 'date', type DATE, nullable. A table with
     * columns 'date' and 'extra' fails at the count check with 'expected 1 but was 2'.
     */
    public static RealmDateColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmDate")) {
            Table table = transaction.getTable("class_RealmDate");
            if (table.getColumnCount() != 1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < 1; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            final RealmDateColumnInfo columnInfo = new RealmDateColumnInfo(transaction.getPath(), table);

            if (!columnTypes.containsKey("date")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("date") != RealmFieldType.DATE) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'date' in existing Realm file.");
            }
            // A non-nullable column could not hold the nulls that realmSet$date writes through
            // setNull.
            if (!table.isColumnNullable(columnInfo.dateIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'date' is required. Either set @Required to field 'date' or migrate using RealmObjectSchema.setNullable().");
            }
            return columnInfo;
        } else {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmDate class is missing from the schema for this Realm.");
        }
    }

    public static String getTableName() {
        return "class_RealmDate";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new object, then sets date only when the key exists: JSON null stores null,
     * a String is parsed by JsonUtils.stringToDate, and any other value is read with getLong as
     * milliseconds, so {"date": 1000} yields new Date(1000).
     */
    @SuppressWarnings("cast")
    public static RealmDate createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmDate obj = realm.createObject(RealmDate.class);
        if (json.has("date")) {
            if (json.isNull("date")) {
                ((RealmDateRealmProxyInterface) obj).realmSet$date(null);
            } else {
                Object timestamp = json.get("date");
                if (timestamp instanceof String) {
                    ((RealmDateRealmProxyInterface) obj).realmSet$date(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((RealmDateRealmProxyInterface) obj).realmSet$date(new Date(json.getLong("date")));
                }
            }
        }
        return obj;
    }

    /**
     * Expects the reader at the start of a JSON object and consumes it through its end. A NUMBER
     * is used as milliseconds only when greater than -1, so 0 sets the epoch but -5 leaves date
     * unset; other non-null tokens are parsed as strings.
     */
    public static RealmDate createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmDate obj = realm.createObject(RealmDate.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDateRealmProxyInterface) obj).realmSet$date(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((RealmDateRealmProxyInterface) obj).realmSet$date(new Date(timestamp));
                    }
                } else {
                    ((RealmDateRealmProxyInterface) obj).realmSet$date(JsonUtils.stringToDate(reader.nextString()));
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object owned by a realm on another thread is rejected first. A proxy already managed by a
     * realm with the same path is returned as is; everything else, including plain RealmDate
     * objects that are not proxies, is copied.
     */
    public static RealmDate copyOrUpdate(Realm realm, RealmDate object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        return (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
            ? object
            : copy(realm, object, update, cache);
    }

    /**
     * The cache entry maps the source object to its new managed proxy and is added before the
     * field is copied.
     */
    public static RealmDate copy(Realm realm, RealmDate newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmDate realmObject = realm.createObject(RealmDate.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((RealmDateRealmProxyInterface) realmObject).realmSet$date(((RealmDateRealmProxyInterface) newObject).realmGet$date());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for null input, so with maxDepth 0 a call at depth 1 gives
     * null; the cache keeps one standalone copy per object with the lowest depth it was filled at.
     */
    public static RealmDate createDetachedCopy(RealmDate realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmDate standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmDate) cachedObject.object;
            }
            // Reached when met shallower than before, e.g. cached at depth 3 and met at depth 1:
            // the same instance is kept, minDepth drops to 1, and the date is copied again below.
            standaloneObject = (RealmDate) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new RealmDate();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((RealmDateRealmProxyInterface) standaloneObject).realmSet$date(((RealmDateRealmProxyInterface) realmObject).realmGet$date());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // Checked first so an invalid proxy prints fixed text instead of having its accessor
        // called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmDate = [");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date() != null ? realmGet$date() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines realm path, table name and row index, the same three values equals compares, so
        // equal proxies hash alike; a null path or name contributes 0.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its high and low halves: index 5
        // contributes 5, index 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a plain RealmDate never equals a proxy, even with the same
        // date.
        if (o == null || getClass() != o.getClass()) return false;

        RealmDateRealmProxy aRealmDate = (RealmDateRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmDate.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmDate.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aRealmDate.proxyState.getRow$realm().getIndex()) {
            return false;
        }

        return true;
    }

}
