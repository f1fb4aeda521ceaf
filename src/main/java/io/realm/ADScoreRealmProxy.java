/*
 * Backs an ADScore with a row of the "class_ADScore" table: each accessor checks that the owning
 * Realm is still valid, then reads or writes a column through the indices held in
 * ADScoreColumnInfo. validateTable checks an existing table against the three fields and yields
 * that column info for the constructor; a proxy works only after its proxyState has been given a
 * Realm and a row. Static helpers create the table, build objects from a JSONObject or a
 * JsonReader, copy standalone objects in (inserting or updating by the userID primary key) and
 * copy managed ones back out. Equality and hashing follow row identity, not field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.qualarel.core.model.ADScore;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADScoreRealmProxy extends ADScore
    implements RealmObjectProxy, ADScoreRealmProxyInterface {

    /**
     * Resolves the column index of each of the three fields once, so the accessors use stored long
     * indices instead of looking up names on every read and write.
     */
    static final class ADScoreColumnInfo extends ColumnInfo {

        public final long userIDIndex;
        public final long thumbs_upIndex;
        public final long thumbs_downIndex;

        ADScoreColumnInfo(String path, Table table) {
            // Name-to-index map handed to the base class; the capacity of 3 matches the field
            // count.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);

            this.userIDIndex = getValidColumnIndex(path, table, "ADScore", "userID");
            indicesMap.put("userID", this.userIDIndex);

            this.thumbs_upIndex = getValidColumnIndex(path, table, "ADScore", "thumbs_up");
            indicesMap.put("thumbs_up", this.thumbs_upIndex);

            this.thumbs_downIndex = getValidColumnIndex(path, table, "ADScore", "thumbs_down");
            indicesMap.put("thumbs_down", this.thumbs_downIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the general ColumnInfo in the constructor, so passing another class's column info
     * fails there with a ClassCastException rather than at the first field access.
     */
    private final ADScoreColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy reads; both are set after construction through
     * realmGet$proxyState().
     */
    private final ProxyState proxyState;
    /**
     * Same order as the columns added in initTable; wrapped as unmodifiable because getFieldNames
     * hands out this one shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("userID");
        fieldNames.add("thumbs_up");
        fieldNames.add("thumbs_down");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Leaves the row unset; callers such as createOrUpdateUsingJsonObject attach a Realm and a row
     * to proxyState right afterwards, and accessors must not run before that.
     */
    ADScoreRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ADScoreColumnInfo) columnInfo;
        this.proxyState = new ProxyState(ADScore.class);
    }

    /**
     * The Realm's checkIfValid runs before the row is touched; the userID column is created
     * nullable, so null can be returned.
     */
    @SuppressWarnings("cast")
    public String realmGet$userID() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.userIDIndex);
    }

    /**
     * Null is written through setNull and any other string through setString; the column accepts
     * both because initTable creates it nullable.
     */
    public void realmSet$userID(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.userIDIndex);
        } else {
            this.proxyState.getRow$realm().setString(columnInfo.userIDIndex, value);
        }
    }

    /**
     * The INTEGER column holds 64-bit values and the getter narrows them with an int cast, so only
     * values within int range read back unchanged; values written by the setter always fit, since
     * it only widens an int.
     */
    @SuppressWarnings("cast")
    public int realmGet$thumbs_up() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(columnInfo.thumbs_upIndex);
    }

    public void realmSet$thumbs_up(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.thumbs_upIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$thumbs_down() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(columnInfo.thumbs_downIndex);
    }

    public void realmSet$thumbs_down(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.thumbs_downIndex, (long) value);
    }

    /**
     * Creates the table only when it is missing, adding the columns in FIELD_NAMES order with
     * userID nullable and both counters non-nullable, then indexing userID and making it the
     * primary key. An existing table is returned as it is, without checks; validateTable does
     * those.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_ADScore")) {
            table = transaction.getTable("class_ADScore");
            table.addColumn(RealmFieldType.STRING, "userID", true);
            table.addColumn(RealmFieldType.INTEGER, "thumbs_up", false);
            table.addColumn(RealmFieldType.INTEGER, "thumbs_down", false);
            table.addSearchIndex(table.getColumnIndex("userID"));
            table.setPrimaryKey("userID");
        } else {
            table = transaction.getTable("class_ADScore");
        }
        return table;
    }

    /**
     * Checks run in a fixed order and the first mismatch throws RealmMigrationNeededException
     * carrying the file path: the table must exist and have exactly three columns, then each
     * field's type and nullability are checked, and for userID also the primary key and the search
     * index.
     */
    public static ADScoreColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ADScore")) {
            throw new RealmMigrationNeededException(transaction.getPath(),"The ADScore class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ADScore");
        // Any extra or missing column fails here before names are compared; for example, a table
        // with a fourth column fails with "expected 3 but was 4".
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(),"Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reading only indices 0 to 2 is enough because the count was just checked to be 3.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final ADScoreColumnInfo columnInfo = new ADScoreColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("userID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'userID' in existing Realm file.");
        }
        // userID has to be nullable to match how initTable creates it; a non-nullable key column
        // fails here.
        if (!table.isColumnNullable(columnInfo.userIDIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'userID' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The primary key is compared by column index, so a key set on any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("userID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'userID' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("userID"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'userID' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("thumbs_up")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'thumbs_up' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thumbs_up") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'thumbs_up' in existing Realm file.");
        }
        // An int field needs a non-nullable column; a nullable one fails because the primitive
        // cannot hold null.
        if (table.isColumnNullable(columnInfo.thumbs_upIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'thumbs_up' does support null values in the existing Realm file. Use corresponding boxed type for field 'thumbs_up' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("thumbs_down")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'thumbs_down' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thumbs_down") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'thumbs_down' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.thumbs_downIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'thumbs_down' does support null values in the existing Realm file. Use corresponding boxed type for field 'thumbs_down' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    /**
     * The "class_" prefix matches the name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_ADScore";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, an existing row whose userID equals the JSON's is wrapped in a new proxy;
     * otherwise a new object is created, keyed by the JSON userID when that key is present. Only
     * keys present in the JSON are then written, so absent fields keep their current or default
     * values. Example: {"userID":"a","thumbs_up":3} against an existing row "a" sets thumbs_up to
     * 3 and leaves thumbs_down as it was.
     */
    public static ADScore createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.qualarel.core.model.ADScore obj = null;
        if (update) {
            Table table = realm.getTable(com.qualarel.core.model.ADScore.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // org.json's isNull is also true when the key is absent, so JSON with no userID looks
            // up the row whose key is null.
            if (json.isNull("userID")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("userID"));
            }
            // -1 means no row matched; obj then stays null and a new object is created below.
            if (rowIndex != -1L) {
                obj = new io.realm.ADScoreRealmProxy(realm.schema.getColumnInfo(com.qualarel.core.model.ADScore.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        if (obj == null) {
            if (json.has("userID")) {
                if (json.isNull("userID")) {
                    obj = (io.realm.ADScoreRealmProxy) realm.createObject(com.qualarel.core.model.ADScore.class, null);
                } else {
                    obj = (io.realm.ADScoreRealmProxy) realm.createObject(com.qualarel.core.model.ADScore.class, json.getString("userID"));
                }
            } else {
                // Without a userID key, createObject is called with no key value.
                obj = (io.realm.ADScoreRealmProxy) realm.createObject(com.qualarel.core.model.ADScore.class);
            }
        }
        if (json.has("userID")) {
            if (json.isNull("userID")) {
                ((ADScoreRealmProxyInterface) obj).realmSet$userID(null);
            } else {
                ((ADScoreRealmProxyInterface) obj).realmSet$userID((String) json.getString("userID"));
            }
        }
        // An explicit null for an int field throws, but only after the object was found or created
        // and userID was written, so the earlier fields are already applied.
        if (json.has("thumbs_up")) {
            if (json.isNull("thumbs_up")) {
                throw new IllegalArgumentException("Trying to set non-nullable field thumbs_up to null.");
            } else {
                ((ADScoreRealmProxyInterface) obj).realmSet$thumbs_up((int) json.getInt("thumbs_up"));
            }
        }
        if (json.has("thumbs_down")) {
            if (json.isNull("thumbs_down")) {
                throw new IllegalArgumentException("Trying to set non-nullable field thumbs_down to null.");
            } else {
                ((ADScoreRealmProxyInterface) obj).realmSet$thumbs_down((int) json.getInt("thumbs_down"));
            }
        }
        return obj;
    }

    /**
     * Always creates a fresh object without a key value and never looks up an existing row, then
     * applies members in the order the stream gives them.
     */
    @SuppressWarnings("cast")
    public static com.qualarel.core.model.ADScore createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ADScore obj = realm.createObject(com.qualarel.core.model.ADScore.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userID")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token so that the reader moves on to the next
                    // name.
                    reader.skipValue();
                    ((ADScoreRealmProxyInterface) obj).realmSet$userID(null);
                } else {
                    ((ADScoreRealmProxyInterface) obj).realmSet$userID((String) reader.nextString());
                }
            } else if (name.equals("thumbs_up")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before throwing, leaving the reader past this member.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field thumbs_up to null.");
                } else {
                    ((ADScoreRealmProxyInterface) obj).realmSet$thumbs_up((int) reader.nextInt());
                }
            } else if (name.equals("thumbs_down")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field thumbs_down to null.");
                } else {
                    ((ADScoreRealmProxyInterface) obj).realmSet$thumbs_down((int) reader.nextInt());
                }
            } else {
                // Unknown member names are skipped together with their values, so extra JSON
                // fields are ignored instead of breaking the read.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Objects tied to a Realm on another thread are rejected, and objects already in a Realm with
     * the same path are returned unchanged. With update set, the row is found by userID, and a
     * null key finds the null-key row; a match is cached and overwritten through update, while no
     * match switches to copy, which inserts a new row. Example: update true and a userID "x" that
     * is not in the table leads to copy.
     */
    public static ADScore copyOrUpdate(Realm realm, ADScore object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        com.qualarel.core.model.ADScore realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.qualarel.core.model.ADScore.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            String value = ((ADScoreRealmProxyInterface) object).realmGet$userID();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                realmObject = new io.realm.ADScoreRealmProxy(realm.schema.getColumnInfo(com.qualarel.core.model.ADScore.class));
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // Maps the source object to its managed counterpart in the caller's cache.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source's userID as its primary key, records the pair in the cache
     * before copying any fields, then writes all three fields, userID included.
     */
    public static com.qualarel.core.model.ADScore copy(Realm realm, com.qualarel.core.model.ADScore newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        com.qualarel.core.model.ADScore realmObject = realm.createObject(com.qualarel.core.model.ADScore.class, ((ADScoreRealmProxyInterface) newObject).realmGet$userID());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ADScoreRealmProxyInterface) realmObject).realmSet$userID(((ADScoreRealmProxyInterface) newObject).realmGet$userID());
        ((ADScoreRealmProxyInterface) realmObject).realmSet$thumbs_up(((ADScoreRealmProxyInterface) newObject).realmGet$thumbs_up());
        ((ADScoreRealmProxyInterface) realmObject).realmSet$thumbs_down(((ADScoreRealmProxyInterface) newObject).realmGet$thumbs_down());
        return realmObject;
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth. The cache, keyed by
     * managed object, keeps the smallest depth each object was copied at: a repeat visit at the
     * same or a greater depth returns the cached copy, while one at a smaller depth refills the
     * same standalone instance and lowers minDepth. Example: an object first copied at depth 2 and
     * seen again at depth 1 is refilled, and minDepth becomes 1.
     */
    public static com.qualarel.core.model.ADScore createDetachedCopy(com.qualarel.core.model.ADScore realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        com.qualarel.core.model.ADScore standaloneObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<RealmModel> cachedObject = cache.get(realmObject);
            if (cachedObject != null) {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.minDepth) {
                    return (com.qualarel.core.model.ADScore) cachedObject.object;
                }
                standaloneObject = (com.qualarel.core.model.ADScore) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            } else {
                standaloneObject = new com.qualarel.core.model.ADScore();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
            }
            ((ADScoreRealmProxyInterface) standaloneObject).realmSet$userID(((ADScoreRealmProxyInterface) realmObject).realmGet$userID());
            ((ADScoreRealmProxyInterface) standaloneObject).realmSet$thumbs_up(((ADScoreRealmProxyInterface) realmObject).realmGet$thumbs_up());
            ((ADScoreRealmProxyInterface) standaloneObject).realmSet$thumbs_down(((ADScoreRealmProxyInterface) realmObject).realmGet$thumbs_down());
        } else {
            standaloneObject = null;
        }
        return standaloneObject;
    }

    /**
     * Writes only the two counters, because userID is the key the row was found by and so already
     * matches.
     */
    static com.qualarel.core.model.ADScore update(Realm realm, com.qualarel.core.model.ADScore realmObject, com.qualarel.core.model.ADScore newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ADScoreRealmProxyInterface) realmObject).realmSet$thumbs_up(((ADScoreRealmProxyInterface) newObject).realmGet$thumbs_up());
        ((ADScoreRealmProxyInterface) realmObject).realmSet$thumbs_down(((ADScoreRealmProxyInterface) newObject).realmGet$thumbs_down());
        return realmObject;
    }

    /**
     * Returns "Invalid object" when the object is no longer valid; otherwise it returns text such
     * as ADScore = [{userID:a},{thumbs_up:3},{thumbs_down:0}], with a null userID shown as "null".
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ADScore = [");
        stringBuilder.append("{userID:");
        stringBuilder.append(realmGet$userID() != null ? realmGet$userID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbs_up:");
        stringBuilder.append(realmGet$thumbs_up());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbs_down:");
        stringBuilder.append(realmGet$thumbs_down());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, the table name and the row index with the usual 17 and 31
     * multipliers, so the hash agrees with equals; the row index is folded with its upper 32 bits
     * before it is narrowed to int.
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
     * Two proxies are equal when they are of the same class and point at the same row of the same
     * table in a Realm with the same path; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        io.realm.ADScoreRealmProxy aDScore = (io.realm.ADScoreRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDScore.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDScore.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aDScore.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
