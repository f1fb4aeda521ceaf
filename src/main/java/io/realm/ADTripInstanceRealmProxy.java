/*
 * Binds the ADTripInstance model to a row of the Realm table class_ADTripInstance, so each field
 * read or write goes to the stored row rather than to Java fields. ADTripInstanceColumnInfo
 * resolves every column index once. The accessors reach the row through a ProxyState whose Realm
 * and row must both be set before any accessor runs. Static methods create or validate the table,
 * build rows from JSON objects or streams, copy unmanaged objects in by the original_id primary
 * key, and copy managed rows out to a depth limit. Every path that fills the passengers link list
 * hands each element to RealmStringRealmProxy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.RealmString;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads always come from the bound row, and the passengers wrapper is the only field value kept on
 * the instance. The realmGet$ and realmSet$ pairs are what the static copy, update and JSON
 * methods call, on managed proxies and on unmanaged ADTripInstance objects alike.
 */
public class ADTripInstanceRealmProxy extends ADTripInstance implements RealmObjectProxy, ADTripInstanceRealmProxyInterface {

    /**
     * Holds the column index of each of the fifteen persisted fields for one Realm file, so
     * accessors never search for a column by name. It is built in validateTable after the column
     * count has been checked, and it is handed to each proxy's constructor.
     */
    static final class ADTripInstanceColumnInfo extends ColumnInfo {

        /**
         * Each index is the position of the named column in this file's table. It only has meaning
         * for the table it was read from, so a proxy must use the ColumnInfo of the Realm that
         * owns its row.
         */
        public final long original_idIndex;
        public final long shouldShareLocationIndex;
        public final long resource_uriIndex;
        public final long idIndex;
        public final long trip_original_idIndex;
        public final long relationshipIndex;
        public final long start_datetimeIndex;
        public final long leaves_inIndex;
        public final long commentsIndex;
        public final long tripIndex;
        public final long statusIndex;
        public final long num_seatsIndex;
        public final long num_occupied_seatsIndex;
        public final long contributionIndex;
        public final long passengersIndex;

        /**
         * The indices are read from the existing table by column name, so the order in which the
         * columns were added to the file does not matter here.
         */
        ADTripInstanceColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(15);

            // Each lookup is paired with a map entry under the same field name. The map passed to
            // setIndicesMap below is the by-name view of the same fifteen indices, so the two must
            // be kept in step when a field is added or renamed.
            this.original_idIndex = getValidColumnIndex(path, table, "ADTripInstance", "original_id");
            indicesMap.put("original_id", this.original_idIndex);

            this.shouldShareLocationIndex = getValidColumnIndex(path, table, "ADTripInstance", "shouldShareLocation");
            indicesMap.put("shouldShareLocation", this.shouldShareLocationIndex);

            this.resource_uriIndex = getValidColumnIndex(path, table, "ADTripInstance", "resource_uri");
            indicesMap.put("resource_uri", this.resource_uriIndex);

            this.idIndex = getValidColumnIndex(path, table, "ADTripInstance", "id");
            indicesMap.put("id", this.idIndex);

            this.trip_original_idIndex = getValidColumnIndex(path, table, "ADTripInstance", "trip_original_id");
            indicesMap.put("trip_original_id", this.trip_original_idIndex);

            this.relationshipIndex = getValidColumnIndex(path, table, "ADTripInstance", "relationship");
            indicesMap.put("relationship", this.relationshipIndex);

            this.start_datetimeIndex = getValidColumnIndex(path, table, "ADTripInstance", "start_datetime");
            indicesMap.put("start_datetime", this.start_datetimeIndex);

            this.leaves_inIndex = getValidColumnIndex(path, table, "ADTripInstance", "leaves_in");
            indicesMap.put("leaves_in", this.leaves_inIndex);

            this.commentsIndex = getValidColumnIndex(path, table, "ADTripInstance", "comments");
            indicesMap.put("comments", this.commentsIndex);

            this.tripIndex = getValidColumnIndex(path, table, "ADTripInstance", "trip");
            indicesMap.put("trip", this.tripIndex);

            this.statusIndex = getValidColumnIndex(path, table, "ADTripInstance", "status");
            indicesMap.put("status", this.statusIndex);

            this.num_seatsIndex = getValidColumnIndex(path, table, "ADTripInstance", "num_seats");
            indicesMap.put("num_seats", this.num_seatsIndex);

            this.num_occupied_seatsIndex = getValidColumnIndex(path, table, "ADTripInstance", "num_occupied_seats");
            indicesMap.put("num_occupied_seats", this.num_occupied_seatsIndex);

            this.contributionIndex = getValidColumnIndex(path, table, "ADTripInstance", "contribution");
            indicesMap.put("contribution", this.contributionIndex);

            this.passengersIndex = getValidColumnIndex(path, table, "ADTripInstance", "passengers");
            indicesMap.put("passengers", this.passengersIndex);

            // Registers the name-to-index map with the ColumnInfo base class once every field has
            // been resolved, so name-based lookups see the same indices as the typed fields above.
            setIndicesMap(indicesMap);
        }

    }
    /**
     * Cast from the general ColumnInfo given to the constructor; every accessor reads its column
     * position from it.
     */
    private final ADTripInstanceColumnInfo columnInfo;
    /**
     * Carries the Realm and the row this proxy is bound to. It starts empty and is filled through
     * setRealm$realm and setRow$realm, as createOrUpdateUsingJsonObject and copyOrUpdate do right
     * after construction; no accessor works until both are set.
     */
    private final ProxyState proxyState;
    /**
     * Lazily created wrapper around the passengers link list. Once built, it is returned by every
     * later realmGet$passengers call on this proxy instead of wrapping the LinkView again.
     */
    private RealmList<RealmString> passengersRealmList;

    /**
     * Names of all persisted fields, in the same order in which initTable adds the columns.
     */
    private static final List<String> FIELD_NAMES;

    static {
        final List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("original_id");
        fieldNames.add("shouldShareLocation");
        fieldNames.add("resource_uri");
        fieldNames.add("id");
        fieldNames.add("trip_original_id");
        fieldNames.add("relationship");
        fieldNames.add("start_datetime");
        fieldNames.add("leaves_in");
        fieldNames.add("comments");
        fieldNames.add("trip");
        fieldNames.add("status");
        fieldNames.add("num_seats");
        fieldNames.add("num_occupied_seats");
        fieldNames.add("contribution");
        fieldNames.add("passengers");
        // Wrapped as unmodifiable so that callers of getFieldNames cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Binds only the column layout. The Realm and row are attached afterwards through the
     * ProxyState, so a proxy made here is unusable until both are set.
     */
    ADTripInstanceRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ADTripInstanceColumnInfo) columnInfo;
        this.proxyState = new ProxyState(ADTripInstance.class);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$original_id() {
        // Every accessor first runs the Realm's validity check, so use of a closed Realm, or one
        // from another thread, is rejected before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // Unlike the Boolean, Long, Date and Integer getters, no isNull test comes before this
        // read; whatever string the row gives back is returned unchanged.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.original_idIndex);
    }

    @Override
    public void realmSet$original_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null value is stored as a column null through setNull rather than passed to setString.
        // Every setter in this class follows this pattern, which relies on every column having
        // been created nullable in initTable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.original_idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.original_idIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$shouldShareLocation() {
        proxyState.getRealm$realm().checkIfValid();
        // The null test must come first because getBoolean yields a primitive, which cannot
        // represent a null cell; without it, an unset flag could never read back as null.
        if (proxyState.getRow$realm().isNull(columnInfo.shouldShareLocationIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.shouldShareLocationIndex);
    }

    @Override
    public void realmSet$shouldShareLocation(Boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shouldShareLocationIndex);
            return;
        }
        // Unboxing is safe here only because null was handled above; setBoolean takes the
        // primitive.
        proxyState.getRow$realm().setBoolean(columnInfo.shouldShareLocationIndex, (boolean) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$resource_uri() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.resource_uriIndex);
    }

    @Override
    public void realmSet$resource_uri(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.resource_uriIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.resource_uriIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.idIndex)) {
            return null;
        }
        // The primitive long from the row is boxed into a Long; the isNull test above is what lets
        // this getter return null at all.
        return (java.lang.Long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(Long value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$trip_original_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trip_original_idIndex);
    }

    @Override
    public void realmSet$trip_original_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trip_original_idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.trip_original_idIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$relationship() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.relationshipIndex);
    }

    @Override
    public void realmSet$relationship(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.relationshipIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.relationshipIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Date realmGet$start_datetime() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.start_datetimeIndex)) {
            return null;
        }
        // Dates live in a DATE column. Null is tested first for the same reason as in the numeric
        // getters, so an unset start time reads back as null.
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.start_datetimeIndex);
    }

    @Override
    public void realmSet$start_datetime(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.start_datetimeIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.start_datetimeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Date realmGet$leaves_in() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.leaves_inIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.leaves_inIndex);
    }

    @Override
    public void realmSet$leaves_in(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.leaves_inIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.leaves_inIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$comments() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.commentsIndex);
    }

    @Override
    public void realmSet$comments(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.commentsIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.commentsIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$trip() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tripIndex);
    }

    @Override
    public void realmSet$trip(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tripIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tripIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.statusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.statusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$num_seats() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.num_seatsIndex)) {
            return null;
        }
        // The column holds a 64-bit integer, which is narrowed to int by keeping only the low 32
        // bits: a stored 4294967297 (2^32 + 1) would read back as 1. Values written through
        // realmSet$num_seats always fit, because they start as an Integer.
        return (int) proxyState.getRow$realm().getLong(columnInfo.num_seatsIndex);
    }

    @Override
    public void realmSet$num_seats(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.num_seatsIndex);
            return;
        }
        // Widening the Integer to long loses nothing, so any int written here reads back
        // unchanged.
        proxyState.getRow$realm().setLong(columnInfo.num_seatsIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$num_occupied_seats() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.num_occupied_seatsIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.num_occupied_seatsIndex);
    }

    @Override
    public void realmSet$num_occupied_seats(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.num_occupied_seatsIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.num_occupied_seatsIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$contribution() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.contributionIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.contributionIndex);
    }

    @Override
    public void realmSet$contribution(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contributionIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.contributionIndex, (long) value);
    }

    /**
     * Returns the passengers link list as a RealmList bound to this row. The first call wraps the
     * row's LinkView, and later calls hand back that same object, so changes made through it go to
     * the stored links.
     */
    @Override
    public RealmList<RealmString> realmGet$passengers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (passengersRealmList != null) {
            return passengersRealmList;
        } else {
            // The LinkView is taken from the current row at the passengers column, so the wrapper
            // shows the links stored in the file rather than a snapshot.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.passengersIndex);
            passengersRealmList = new RealmList<RealmString>(RealmString.class, linkView, proxyState.getRealm$realm());
            return passengersRealmList;
        }
    }

    /**
     * Replaces the stored links with the rows of value. The old links are cleared first, so
     * passing null or an empty list leaves passengers empty rather than unchanged.
     */
    @Override
    public void realmSet$passengers(RealmList<RealmString> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.passengersIndex);
        // Clearing happens before the new elements are checked. If an element is rejected below,
        // the list keeps only the elements that came before the rejected one.
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must already be a managed row; only its row index is stored, and its Java
        // field values are never read.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid((linkedObject)))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The Realm is compared by reference, so an element from another Realm instance is
            // rejected even when both instances open the same file.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links are added by row index in the linked table, and nothing filters out repeats,
            // so the same RealmString row may appear several times, in the given order.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates the class_ADTripInstance table with its fifteen columns if the file lacks it.
     * Otherwise it returns the existing table without inspecting its columns; checking an existing
     * layout is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ADTripInstance")) {
            Table table = transaction.getTable("class_ADTripInstance");
            // Every value column is created nullable (the third argument is true). The realmSet$
            // methods rely on this when they call setNull, and validateTable demands the same of
            // an existing file.
            table.addColumn(RealmFieldType.STRING, "original_id", true);
            table.addColumn(RealmFieldType.BOOLEAN, "shouldShareLocation", true);
            table.addColumn(RealmFieldType.STRING, "resource_uri", true);
            table.addColumn(RealmFieldType.INTEGER, "id", true);
            table.addColumn(RealmFieldType.STRING, "trip_original_id", true);
            table.addColumn(RealmFieldType.STRING, "relationship", true);
            table.addColumn(RealmFieldType.DATE, "start_datetime", true);
            table.addColumn(RealmFieldType.DATE, "leaves_in", true);
            table.addColumn(RealmFieldType.STRING, "comments", true);
            table.addColumn(RealmFieldType.STRING, "trip", true);
            table.addColumn(RealmFieldType.STRING, "status", true);
            table.addColumn(RealmFieldType.INTEGER, "num_seats", true);
            table.addColumn(RealmFieldType.INTEGER, "num_occupied_seats", true);
            table.addColumn(RealmFieldType.INTEGER, "contribution", true);
            // The link column needs its target table, so the RealmString table is set up through
            // its own proxy first when it is missing.
            if (!transaction.hasTable("class_RealmString")) {
                RealmStringRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "passengers", transaction.getTable("class_RealmString"));
            // original_id gets a search index and then becomes the primary key. The
            // insert-or-update paths find rows by this column with findFirstString or
            // findFirstNull, and validateTable rejects a file that lacks either the index or the
            // key.
            table.addSearchIndex(table.getColumnIndex("original_id"));
            table.setPrimaryKey("original_id");
            return table;
        }
        return transaction.getTable("class_ADTripInstance");
    }

    /**
     * Checks that the stored class_ADTripInstance table matches this model and returns the column
     * indices on success. Each failed check throws RealmMigrationNeededException carrying the file
     * path, so a mismatched file is refused instead of being read through wrong column indices.
     */
    public static ADTripInstanceColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ADTripInstance")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ADTripInstance class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ADTripInstance");
        // Fourteen value columns plus the passengers link list make fifteen. An extra or missing
        // column is caught here, before any name is examined.
        final long expectedColumnCount = 15;
        if (table.getColumnCount() != expectedColumnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + expectedColumnCount + " but was " + table.getColumnCount());
        }
        // Collects name-to-type pairs for the fifteen columns so that each field's presence and
        // type can be tested by name below, whatever the column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < expectedColumnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices are resolved before the per-field checks, because the nullability, primary
        // key and link-target tests below use them.
        final ADTripInstanceColumnInfo columnInfo = new ADTripInstanceColumnInfo(transaction.getPath(), table);

        // Each field is checked in the same order: presence, then type, then nullability.
        // original_id must also be the primary key and carry a search index, matching what
        // initTable sets up.
        if (!columnTypes.containsKey("original_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'original_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("original_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'original_id' in existing Realm file.");
        }
        // Every field, the primary key included, must be nullable in the file, matching the boxed
        // or String types of the accessors and the setNull calls in the setters.
        if (!table.isColumnNullable(columnInfo.original_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'original_id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // getPrimaryKey returns a column index, which must equal the index of original_id; a file
        // keyed on another column, or on none, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("original_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'original_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("original_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'original_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("shouldShareLocation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'shouldShareLocation' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shouldShareLocation") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'shouldShareLocation' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shouldShareLocationIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'shouldShareLocation' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'shouldShareLocation' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("resource_uri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'resource_uri' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("resource_uri") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'resource_uri' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.resource_uriIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'resource_uri' is required. Either set @Required to field 'resource_uri' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Long' for field 'id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("trip_original_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trip_original_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trip_original_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'trip_original_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.trip_original_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'trip_original_id' is required. Either set @Required to field 'trip_original_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("relationship")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'relationship' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("relationship") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'relationship' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.relationshipIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'relationship' is required. Either set @Required to field 'relationship' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("start_datetime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'start_datetime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("start_datetime") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'start_datetime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.start_datetimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'start_datetime' is required. Either set @Required to field 'start_datetime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("leaves_in")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'leaves_in' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("leaves_in") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'leaves_in' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.leaves_inIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'leaves_in' is required. Either set @Required to field 'leaves_in' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("comments")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'comments' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("comments") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'comments' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.commentsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'comments' is required. Either set @Required to field 'comments' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("trip")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trip' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trip") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'trip' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tripIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'trip' is required. Either set @Required to field 'trip' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("num_seats")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'num_seats' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("num_seats") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'num_seats' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.num_seatsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'num_seats' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'num_seats' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("num_occupied_seats")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'num_occupied_seats' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("num_occupied_seats") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'num_occupied_seats' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.num_occupied_seatsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'num_occupied_seats' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'num_occupied_seats' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("contribution")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contribution' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contribution") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'contribution' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contributionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'contribution' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'contribution' or migrate using RealmObjectSchema.setNullable().");
        }
        // The link list is checked differently: its type must be LIST, and its target table must
        // exist and match the class_RealmString schema.
        if (!columnTypes.containsKey("passengers")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'passengers'");
        }
        if (columnTypes.get("passengers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmString' for field 'passengers'");
        }
        if (!transaction.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmString' for field 'passengers'");
        }
        Table table_15 = transaction.getTable("class_RealmString");
        // hasSameSchema compares the link target of passengers with the RealmString table found by
        // name, so a list that points at a table with a different layout is refused.
        if (!table.getLinkTarget(columnInfo.passengersIndex).hasSameSchema(table_15)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'passengers': '" + table.getLinkTarget(columnInfo.passengersIndex).getName() + "' expected - was '" + table_15.getName() + "'");
        }

        // Reached only when every check has passed; the caller keeps these indices for the proxies
        // of this file.
        return columnInfo;
    }

    /**
     * The name under which Realm stores this class; initTable and validateTable use the same
     * literal.
     */
    public static String getTableName() {
        return "class_ADTripInstance";
    }

    /**
     * Returns the shared unmodifiable list, so callers see the fifteen names in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Writes one JSON object into the Realm and returns the managed object. With update true, an
     * existing row with the same original_id is reused and only keys present in the JSON are
     * overwritten; otherwise, or when no row matches, a new row is created. Example: {original_id:
     * a1, num_seats: 3} with update true and an existing row a1 sets num_seats to 3 and leaves
     * every other field as stored.
     */
    @SuppressWarnings("cast")
    public static ADTripInstance createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ADTripInstance obj = null;
        // The lookup uses the table's primary key column, which validateTable requires to be
        // original_id.
        if (update) {
            Table table = realm.getTable(ADTripInstance.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // JSONObject.isNull is also true when the key is absent, so JSON without original_id
            // looks for the row whose key is null.
            if (json.isNull("original_id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("original_id"));
            }
            // findFirst returns -1 when no row matches. On a match, a proxy is bound to that row
            // by hand, with the Realm set before the row, instead of a new row being created.
            if (rowIndex != -1L) {
                obj = new ADTripInstanceRealmProxy(realm.schema.getColumnInfo(ADTripInstance.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Also reached with update true when the lookup found nothing.
        if (obj == null) {
            // The key value is passed to createObject whenever the JSON names one, an explicit
            // null included; only JSON without the key uses the overload that takes no key value.
            if (json.has("original_id")) {
                if (json.isNull("original_id")) {
                    obj = (ADTripInstanceRealmProxy) realm.createObject(ADTripInstance.class, null);
                } else {
                    obj = (ADTripInstanceRealmProxy) realm.createObject(ADTripInstance.class, json.getString("original_id"));
                }
            } else {
                obj = (ADTripInstanceRealmProxy) realm.createObject(ADTripInstance.class);
            }
        }
        // original_id is written again even though the row was just created or found with this
        // value, so for a found row the same value is stored back.
        if (json.has("original_id")) {
            if (json.isNull("original_id")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$original_id(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$original_id((String) json.getString("original_id"));
            }
        }
        // Every field below follows this pattern: a present key holding JSON null writes a column
        // null, a present value overwrites, and an absent key leaves the field as it was.
        if (json.has("shouldShareLocation")) {
            if (json.isNull("shouldShareLocation")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$shouldShareLocation(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$shouldShareLocation((boolean) json.getBoolean("shouldShareLocation"));
            }
        }
        if (json.has("resource_uri")) {
            if (json.isNull("resource_uri")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$resource_uri(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$resource_uri((String) json.getString("resource_uri"));
            }
        }
        // id is read with getLong, and the Integer fields further down with getInt, matching the
        // Long and Integer types their setters take.
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$id((long) json.getLong("id"));
            }
        }
        if (json.has("trip_original_id")) {
            if (json.isNull("trip_original_id")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$trip_original_id(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$trip_original_id((String) json.getString("trip_original_id"));
            }
        }
        if (json.has("relationship")) {
            if (json.isNull("relationship")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$relationship(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$relationship((String) json.getString("relationship"));
            }
        }
        if (json.has("start_datetime")) {
            if (json.isNull("start_datetime")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$start_datetime(null);
            } else {
                // A date may arrive as a string, parsed by JsonUtils.stringToDate, or as a number
                // taken as milliseconds since the epoch, so 1000 becomes one second past the
                // epoch. Negative numbers are accepted here, unlike in createUsingJsonStream.
                Object timestamp = json.get("start_datetime");
                if (timestamp instanceof String) {
                    ((ADTripInstanceRealmProxyInterface) obj).realmSet$start_datetime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ADTripInstanceRealmProxyInterface) obj).realmSet$start_datetime(new Date(json.getLong("start_datetime")));
                }
            }
        }
        if (json.has("leaves_in")) {
            if (json.isNull("leaves_in")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$leaves_in(null);
            } else {
                Object timestamp = json.get("leaves_in");
                if (timestamp instanceof String) {
                    ((ADTripInstanceRealmProxyInterface) obj).realmSet$leaves_in(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ADTripInstanceRealmProxyInterface) obj).realmSet$leaves_in(new Date(json.getLong("leaves_in")));
                }
            }
        }
        if (json.has("comments")) {
            if (json.isNull("comments")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$comments(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$comments((String) json.getString("comments"));
            }
        }
        if (json.has("trip")) {
            if (json.isNull("trip")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$trip(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$trip((String) json.getString("trip"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("num_seats")) {
            if (json.isNull("num_seats")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$num_seats(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$num_seats((int) json.getInt("num_seats"));
            }
        }
        if (json.has("num_occupied_seats")) {
            if (json.isNull("num_occupied_seats")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$num_occupied_seats(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$num_occupied_seats((int) json.getInt("num_occupied_seats"));
            }
        }
        if (json.has("contribution")) {
            if (json.isNull("contribution")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$contribution(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$contribution((int) json.getInt("contribution"));
            }
        }
        // A JSON null empties the list through realmSet$passengers(null). An array replaces the
        // contents: the list is cleared, then each element is written as a RealmString through
        // RealmStringRealmProxy with the same update flag, so nested rows are inserted or updated
        // under the same rule as this one.
        if (json.has("passengers")) {
            if (json.isNull("passengers")) {
                ((ADTripInstanceRealmProxyInterface) obj).realmSet$passengers(null);
            } else {
                ((ADTripInstanceRealmProxyInterface) obj).realmGet$passengers().clear();
                // getJSONArray requires an array, and getJSONObject requires each element to be an
                // object. If either throws JSONException, the list keeps only the elements added
                // before the failure.
                JSONArray array = json.getJSONArray("passengers");
                for (int i = 0; i < array.length(); i++) {
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ADTripInstanceRealmProxyInterface) obj).realmGet$passengers().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a newly created row. Unlike the JSONObject path
     * there is no update mode: a row is always created first, with no key argument, and
     * original_id is set when its key is met. Keys may come in any order, and unknown keys are
     * skipped.
     */
    @SuppressWarnings("cast")
    public static ADTripInstance createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row is created before any key is read, so fields missing from the stream keep
        // whatever value the new row starts with.
        ADTripInstance obj = realm.createObject(ADTripInstance.class);
        final ADTripInstanceRealmProxyInterface objProxy = (ADTripInstanceRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object. beginObject and endObject
        // bracket the loop, so the reader ends just past this object, ready for a caller that is
        // reading an enclosing array.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("original_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed before moving on; otherwise the next
                    // nextName call would meet the null instead of a name.
                    reader.skipValue();
                    objProxy.realmSet$original_id(null);
                } else {
                    objProxy.realmSet$original_id((String) reader.nextString());
                }
            } else if (name.equals("shouldShareLocation")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$shouldShareLocation(null);
                } else {
                    objProxy.realmSet$shouldShareLocation((boolean) reader.nextBoolean());
                }
            } else if (name.equals("resource_uri")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$resource_uri(null);
                } else {
                    objProxy.realmSet$resource_uri((String) reader.nextString());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                } else {
                    objProxy.realmSet$id((long) reader.nextLong());
                }
            } else if (name.equals("trip_original_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$trip_original_id(null);
                } else {
                    objProxy.realmSet$trip_original_id((String) reader.nextString());
                }
            } else if (name.equals("relationship")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$relationship(null);
                } else {
                    objProxy.realmSet$relationship((String) reader.nextString());
                }
            } else if (name.equals("start_datetime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$start_datetime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric date is milliseconds since the epoch. Only values of 0 or more are
                    // stored, so a timestamp of -1 or below is consumed and the field keeps its
                    // prior value, while 0 becomes the epoch itself.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$start_datetime(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as a string and parsed by JsonUtils.stringToDate.
                    objProxy.realmSet$start_datetime(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("leaves_in")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$leaves_in(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$leaves_in(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$leaves_in(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("comments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$comments(null);
                } else {
                    objProxy.realmSet$comments((String) reader.nextString());
                }
            } else if (name.equals("trip")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$trip(null);
                } else {
                    objProxy.realmSet$trip((String) reader.nextString());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$status(null);
                } else {
                    objProxy.realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("num_seats")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$num_seats(null);
                } else {
                    objProxy.realmSet$num_seats((int) reader.nextInt());
                }
            } else if (name.equals("num_occupied_seats")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$num_occupied_seats(null);
                } else {
                    objProxy.realmSet$num_occupied_seats((int) reader.nextInt());
                }
            } else if (name.equals("contribution")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$contribution(null);
                } else {
                    objProxy.realmSet$contribution((int) reader.nextInt());
                }
            } else if (name.equals("passengers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$passengers(null);
                } else {
                    // The array elements are read in place by RealmStringRealmProxy, each one
                    // consuming one object from the same reader, and they are appended to the new
                    // row's list in stream order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$passengers().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped along with any nested value, so extra fields in the
                // input do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Brings an object into this Realm and returns the managed row. A managed object of this same
     * file comes back unchanged. With update true and a row found by original_id, that row is
     * overwritten through update; in every other case copy inserts a new row. cache maps source
     * objects to their managed rows, so a source reached again through links resolves to the row
     * already made.
     */
    public static ADTripInstance copyOrUpdate(Realm realm, ADTripInstance object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This check comes before the same-file test, so an object bound to a Realm on another
        // thread is refused even when that Realm opens this very file.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same file and same thread: the object is already managed here, so nothing is copied and
        // the update flag has no effect.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        ADTripInstance realmObject = null;
        // canUpdate starts as the caller's flag and is switched off below when no matching row
        // exists, which turns an update into an insert.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ADTripInstance.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The source's primary key picks the row; a null key matches the row whose key is
            // null.
            String value = ((ADTripInstanceRealmProxyInterface) object).realmGet$original_id();
            long rowIndex = -1L;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                realmObject = new ADTripInstanceRealmProxy(realm.schema.getColumnInfo(ADTripInstance.class));
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // Recorded before update runs, so a link back to this source met during the field
                // copy resolves to this row instead of being copied again.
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
     * Inserts newObject as a new row keyed by its original_id and copies every field into it.
     * update is only passed on to the RealmString elements, which decide for themselves whether to
     * insert or overwrite.
     */
    public static ADTripInstance copy(Realm realm, ADTripInstance newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        ADTripInstance realmObject = realm.createObject(ADTripInstance.class, ((ADTripInstanceRealmProxyInterface) newObject).realmGet$original_id());
        // Registering the new row before the fields are copied lets a passenger chain that leads
        // back to newObject resolve through the cache instead of recursing.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$original_id(((ADTripInstanceRealmProxyInterface) newObject).realmGet$original_id());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$shouldShareLocation(((ADTripInstanceRealmProxyInterface) newObject).realmGet$shouldShareLocation());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$resource_uri(((ADTripInstanceRealmProxyInterface) newObject).realmGet$resource_uri());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$id(((ADTripInstanceRealmProxyInterface) newObject).realmGet$id());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$trip_original_id(((ADTripInstanceRealmProxyInterface) newObject).realmGet$trip_original_id());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$relationship(((ADTripInstanceRealmProxyInterface) newObject).realmGet$relationship());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$start_datetime(((ADTripInstanceRealmProxyInterface) newObject).realmGet$start_datetime());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$leaves_in(((ADTripInstanceRealmProxyInterface) newObject).realmGet$leaves_in());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$comments(((ADTripInstanceRealmProxyInterface) newObject).realmGet$comments());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$trip(((ADTripInstanceRealmProxyInterface) newObject).realmGet$trip());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$status(((ADTripInstanceRealmProxyInterface) newObject).realmGet$status());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$num_seats(((ADTripInstanceRealmProxyInterface) newObject).realmGet$num_seats());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$num_occupied_seats(((ADTripInstanceRealmProxyInterface) newObject).realmGet$num_occupied_seats());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$contribution(((ADTripInstanceRealmProxyInterface) newObject).realmGet$contribution());
        // A null passengers list in the source is skipped, leaving the new row's list empty.
        // Otherwise the elements are appended in source order.
        RealmList<RealmString> passengersList = ((ADTripInstanceRealmProxyInterface) newObject).realmGet$passengers();
        if (passengersList != null) {
            RealmList<RealmString> passengersRealmList = ((ADTripInstanceRealmProxyInterface) realmObject).realmGet$passengers();
            for (int i = 0; i < passengersList.size(); i++) {
                RealmString passengersItem = passengersList.get(i);
                // An element already mapped in the cache is linked to its existing managed row;
                // the others go through RealmStringRealmProxy.copyOrUpdate.
                RealmString cachepassengers = (RealmString) cache.get(passengersItem);
                if (cachepassengers != null) {
                    passengersRealmList.add(cachepassengers);
                } else {
                    passengersRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, passengersList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged ADTripInstance holding the row's values and follows links down to
     * maxDepth. cache maps each managed object to its copy and the smallest depth it was copied
     * at, so an object reached twice yields one shared copy, and reaching it again closer to the
     * root refills that copy so it goes deeper.
     */
    public static ADTripInstance createDetachedCopy(ADTripInstance realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        ADTripInstance standaloneObject;
        // Past maxDepth, or for a null row, there is nothing to copy and null is returned.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // A copy made at this depth or shallower already reaches at least as far as a new one
            // would, so it is reused as it is. Example: copied first at depth 1 and met again at
            // depth 2, the depth-1 copy is returned.
            if (currentDepth >= cachedObject.minDepth) {
                return (ADTripInstance) cachedObject.object;
            }
            // Met closer to the root than before: the existing copy is kept, so earlier references
            // to it stay valid. minDepth is lowered to this depth, and the fields are written
            // again below with more depth left.
            standaloneObject = (ADTripInstance) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: the copy is cached before its fields and links are filled, so a cycle
            // back to this row returns this copy rather than recursing without end.
            standaloneObject = new ADTripInstance();
            cache.put(realmObject, new CacheData(currentDepth, standaloneObject));
        }
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$original_id(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$original_id());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$shouldShareLocation(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$shouldShareLocation());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$resource_uri(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$resource_uri());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$id(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$id());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$trip_original_id(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$trip_original_id());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$relationship(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$relationship());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$start_datetime(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$start_datetime());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$leaves_in(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$leaves_in());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$comments(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$comments());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$trip(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$trip());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$status(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$status());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$num_seats(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$num_seats());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$num_occupied_seats(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$num_occupied_seats());
        ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$contribution(((ADTripInstanceRealmProxyInterface) realmObject).realmGet$contribution());
        // At the depth limit, passengers becomes null rather than an empty list; with maxDepth 0,
        // the top-level copy keeps its scalar fields and a null list.
        if (currentDepth == maxDepth) {
            ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$passengers(null);
        } else {
            RealmList<RealmString> managedpassengersList = ((ADTripInstanceRealmProxyInterface) realmObject).realmGet$passengers();
            // A fresh unmanaged list is attached before it is filled, so the copy holds the same
            // list object that receives the elements below.
            RealmList<RealmString> standalonepassengersList = new RealmList<RealmString>();
            ((ADTripInstanceRealmProxyInterface) standaloneObject).realmSet$passengers(standalonepassengersList);
            // Elements are one level deeper: for maxDepth 1 copied from depth 0, each RealmString
            // is copied at depth 1, which is its limit.
            int nextDepth = currentDepth + 1;
            int size = managedpassengersList.size();
            for (int i = 0; i < size; i++) {
                RealmString item = RealmStringRealmProxy.createDetachedCopy(managedpassengersList.get(i), nextDepth, maxDepth, cache);
                standalonepassengersList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites an existing managed row from newObject. original_id is not written, because
     * copyOrUpdate found the row by that very value; every other field, nulls included, replaces
     * the stored value.
     */
    static ADTripInstance update(Realm realm, ADTripInstance realmObject, ADTripInstance newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$shouldShareLocation(((ADTripInstanceRealmProxyInterface) newObject).realmGet$shouldShareLocation());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$resource_uri(((ADTripInstanceRealmProxyInterface) newObject).realmGet$resource_uri());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$id(((ADTripInstanceRealmProxyInterface) newObject).realmGet$id());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$trip_original_id(((ADTripInstanceRealmProxyInterface) newObject).realmGet$trip_original_id());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$relationship(((ADTripInstanceRealmProxyInterface) newObject).realmGet$relationship());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$start_datetime(((ADTripInstanceRealmProxyInterface) newObject).realmGet$start_datetime());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$leaves_in(((ADTripInstanceRealmProxyInterface) newObject).realmGet$leaves_in());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$comments(((ADTripInstanceRealmProxyInterface) newObject).realmGet$comments());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$trip(((ADTripInstanceRealmProxyInterface) newObject).realmGet$trip());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$status(((ADTripInstanceRealmProxyInterface) newObject).realmGet$status());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$num_seats(((ADTripInstanceRealmProxyInterface) newObject).realmGet$num_seats());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$num_occupied_seats(((ADTripInstanceRealmProxyInterface) newObject).realmGet$num_occupied_seats());
        ((ADTripInstanceRealmProxyInterface) realmObject).realmSet$contribution(((ADTripInstanceRealmProxyInterface) newObject).realmGet$contribution());
        RealmList<RealmString> passengersList = ((ADTripInstanceRealmProxyInterface) newObject).realmGet$passengers();
        RealmList<RealmString> passengersRealmList = ((ADTripInstanceRealmProxyInterface) realmObject).realmGet$passengers();
        // The stored list is always cleared, so a null list in newObject leaves passengers empty
        // rather than unchanged.
        passengersRealmList.clear();
        if (passengersList != null) {
            for (int i = 0; i < passengersList.size(); i++) {
                RealmString passengersItem = passengersList.get(i);
                RealmString cachepassengers = (RealmString) cache.get(passengersItem);
                if (cachepassengers != null) {
                    passengersRealmList.add(cachepassengers);
                } else {
                    // Elements missing from the cache are written with update true, which matches
                    // the caller's flag, because copyOrUpdate only reaches update when that flag
                    // was true.
                    passengersRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, passengersList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Lists every field as {name:value} inside ADTripInstance = [ ... ], with null fields shown as
     * the word null and passengers shown only by its size, e.g. ADTripInstance =
     * [{original_id:a1},...,{passengers:RealmList<RealmString>[2]}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or otherwise invalid row is reported with fixed text instead of being read,
        // since the getters below would touch the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each getter is called twice, once for the null test and once for the value, so each
        // field is read from the row twice.
        StringBuilder stringBuilder = new StringBuilder("ADTripInstance").append(" = [");
        stringBuilder.append("{original_id:");
        stringBuilder.append(realmGet$original_id() != null ? realmGet$original_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shouldShareLocation:");
        stringBuilder.append(realmGet$shouldShareLocation() != null ? realmGet$shouldShareLocation() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{resource_uri:");
        stringBuilder.append(realmGet$resource_uri() != null ? realmGet$resource_uri() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trip_original_id:");
        stringBuilder.append(realmGet$trip_original_id() != null ? realmGet$trip_original_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{relationship:");
        stringBuilder.append(realmGet$relationship() != null ? realmGet$relationship() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_datetime:");
        stringBuilder.append(realmGet$start_datetime() != null ? realmGet$start_datetime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{leaves_in:");
        stringBuilder.append(realmGet$leaves_in() != null ? realmGet$leaves_in() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comments:");
        stringBuilder.append(realmGet$comments() != null ? realmGet$comments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trip:");
        stringBuilder.append(realmGet$trip() != null ? realmGet$trip() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{num_seats:");
        stringBuilder.append(realmGet$num_seats() != null ? realmGet$num_seats() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{num_occupied_seats:");
        stringBuilder.append(realmGet$num_occupied_seats() != null ? realmGet$num_occupied_seats() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contribution:");
        stringBuilder.append(realmGet$contribution() != null ? realmGet$contribution() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{passengers:");
        // Only the element count is printed, so the linked RealmString rows are not read here.
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$passengers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the shared ProxyState; the static methods use it to set the Realm and row on new
     * proxies and to inspect another object's Realm.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares: Realm file path, table name and row
     * index. Field values play no part, so writes through the setters do not change the hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Worked number: with both names null and row index 5, the result is 31 * (31 * (31 * 17))
        // + 5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded to an int by XORing its high and low halves. For an index
        // below 2^32 the high half is zero, so index 5 contributes exactly 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are bound to the same row: same Realm file path, same table
     * name and same row index. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means only another ADTripInstanceRealmProxy can be equal; an unmanaged
        // ADTripInstance with the same values is not.
        if (o == null || getClass() != o.getClass()) return false;

        ADTripInstanceRealmProxy aDTripInstance = (ADTripInstanceRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDTripInstance.proxyState.getRealm$realm().getPath();
        // A null path equals only another null path; the table-name test below uses the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDTripInstance.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With path and table matching, the row index decides.
        if (proxyState.getRow$realm().getIndex() != aDTripInstance.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
