/*
 * Maps the ADTrip model onto a Realm table named class_ADTrip: each proxy holds a ProxyState with
 * a Realm and a row, and its realmGet$/realmSet$ accessors read and write that row's cells through
 * column positions held in ADTripColumnInfo. On the schema side, initTable creates the 35 columns
 * with original_id as the indexed primary key, and validateTable checks an existing file against
 * the same layout before returning those positions. Objects come in from a JSONObject, from a
 * streaming JsonReader, or from another ADTrip through copyOrUpdate, which picks between update
 * (the row with the same original_id exists) and copy (a new row). Nested places, trip dates,
 * strings and trip instances are delegated to their own proxies with the same flags.
 * createDetachedCopy goes the other way, building unmanaged ADTrip objects down to a depth limit,
 * and the cache maps passed between these methods stop an object that is reached more than once
 * from being copied again.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.qualarel.core.model.ADPlace;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripDate;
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
 * Extends ADTrip so a proxy can be handed out wherever an ADTrip is expected, and overrides the
 * realmGet$/realmSet$ accessors so field access goes to the bound row instead of Java fields. The
 * static methods below call these accessors through ADTripRealmProxyInterface casts, and they
 * apply those casts to plain ADTrip objects too, as createDetachedCopy does with the new ADTrip it
 * builds.
 */
public class ADTripRealmProxy extends ADTrip
    implements RealmObjectProxy, ADTripRealmProxyInterface {

    /**
     * Holds the position of each ADTrip column in one table so the accessors can address cells by
     * number instead of by name. The proxy constructor casts its ColumnInfo argument to this type,
     * so passing the ColumnInfo of another class fails there with a ClassCastException before any
     * field is read.
     */
    static final class ADTripColumnInfo extends ColumnInfo {

        /**
         * One position per model field, 35 in all, in the same order as the columns added by
         * initTable; the last four belong to link-list columns and are passed to getLinkList
         * rather than to the scalar get and set calls.
         */
        public final long resource_uriIndex;
        public final long relationshipIndex;
        public final long typeIndex;
        public final long start_datetimeIndex;
        public final long order_dateIndex;
        public final long order_priorityIndex;
        public final long timestampUpdatetedAtIndex;
        public final long coded_routeIndex;
        public final long num_seatsIndex;
        public final long idIndex;
        public final long original_idIndex;
        public final long commentsIndex;
        public final long contributionIndex;
        public final long recurrentIndex;
        public final long round_tripIndex;
        public final long transportIndex;
        public final long originIndex;
        public final long destinationIndex;
        public final long creator_idIndex;
        public final long current_instance_idIndex;
        public final long onlyWomenIndex;
        public final long privateTripIndex;
        public final long search_orderIndex;
        public final long event_from_orderIndex;
        public final long event_to_orderIndex;
        public final long own_list_orderIndex;
        public final long explore_orderIndex;
        public final long other_list_orderIndex;
        public final long objective_to_orderIndex;
        public final long objective_from_orderIndex;
        public final long past_list_orderIndex;
        public final long trip_datesIndex;
        public final long followersIndex;
        public final long pendingIndex;
        public final long tripInstancesIndex;

        /**
         * Looks up each column by name in the given table and stores the position twice: in its
         * final field for fast access by the accessors, and under the same name in a map for the
         * ColumnInfo base. The path and the class name ADTrip go along with each lookup to
         * getValidColumnIndex, which decides what happens when a name is not in the table.
         */
        ADTripColumnInfo(String path, Table table) {
            // Initial capacity 35 equals the number of names put into the map below, one for each
            // field of this class.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(35);
            this.resource_uriIndex = getValidColumnIndex(path, table, "ADTrip", "resource_uri");
            indicesMap.put("resource_uri", this.resource_uriIndex);
            this.relationshipIndex = getValidColumnIndex(path, table, "ADTrip", "relationship");
            indicesMap.put("relationship", this.relationshipIndex);
            this.typeIndex = getValidColumnIndex(path, table, "ADTrip", "type");
            indicesMap.put("type", this.typeIndex);
            this.start_datetimeIndex = getValidColumnIndex(path, table, "ADTrip", "start_datetime");
            indicesMap.put("start_datetime", this.start_datetimeIndex);
            this.order_dateIndex = getValidColumnIndex(path, table, "ADTrip", "order_date");
            indicesMap.put("order_date", this.order_dateIndex);
            this.order_priorityIndex = getValidColumnIndex(path, table, "ADTrip", "order_priority");
            indicesMap.put("order_priority", this.order_priorityIndex);
            this.timestampUpdatetedAtIndex = getValidColumnIndex(path, table, "ADTrip", "timestampUpdatetedAt");
            indicesMap.put("timestampUpdatetedAt", this.timestampUpdatetedAtIndex);
            this.coded_routeIndex = getValidColumnIndex(path, table, "ADTrip", "coded_route");
            indicesMap.put("coded_route", this.coded_routeIndex);
            this.num_seatsIndex = getValidColumnIndex(path, table, "ADTrip", "num_seats");
            indicesMap.put("num_seats", this.num_seatsIndex);
            // id and original_id are separate columns: id is a plain non-nullable long, while
            // original_id is the string primary key that the update lookups in
            // createOrUpdateUsingJsonObject and copyOrUpdate search on.
            this.idIndex = getValidColumnIndex(path, table, "ADTrip", "id");
            indicesMap.put("id", this.idIndex);
            this.original_idIndex = getValidColumnIndex(path, table, "ADTrip", "original_id");
            indicesMap.put("original_id", this.original_idIndex);
            this.commentsIndex = getValidColumnIndex(path, table, "ADTrip", "comments");
            indicesMap.put("comments", this.commentsIndex);
            this.contributionIndex = getValidColumnIndex(path, table, "ADTrip", "contribution");
            indicesMap.put("contribution", this.contributionIndex);
            this.recurrentIndex = getValidColumnIndex(path, table, "ADTrip", "recurrent");
            indicesMap.put("recurrent", this.recurrentIndex);
            this.round_tripIndex = getValidColumnIndex(path, table, "ADTrip", "round_trip");
            indicesMap.put("round_trip", this.round_tripIndex);
            this.transportIndex = getValidColumnIndex(path, table, "ADTrip", "transport");
            indicesMap.put("transport", this.transportIndex);
            // origin and destination are single links into the ADPlace table; their stored value
            // is a row index, read back through the Realm's get in the link getters.
            this.originIndex = getValidColumnIndex(path, table, "ADTrip", "origin");
            indicesMap.put("origin", this.originIndex);
            this.destinationIndex = getValidColumnIndex(path, table, "ADTrip", "destination");
            indicesMap.put("destination", this.destinationIndex);
            this.creator_idIndex = getValidColumnIndex(path, table, "ADTrip", "creator_id");
            indicesMap.put("creator_id", this.creator_idIndex);
            this.current_instance_idIndex = getValidColumnIndex(path, table, "ADTrip", "current_instance_id");
            indicesMap.put("current_instance_id", this.current_instance_idIndex);
            this.onlyWomenIndex = getValidColumnIndex(path, table, "ADTrip", "onlyWomen");
            indicesMap.put("onlyWomen", this.onlyWomenIndex);
            this.privateTripIndex = getValidColumnIndex(path, table, "ADTrip", "privateTrip");
            indicesMap.put("privateTrip", this.privateTripIndex);
            this.search_orderIndex = getValidColumnIndex(path, table, "ADTrip", "search_order");
            indicesMap.put("search_order", this.search_orderIndex);
            this.event_from_orderIndex = getValidColumnIndex(path, table, "ADTrip", "event_from_order");
            indicesMap.put("event_from_order", this.event_from_orderIndex);
            this.event_to_orderIndex = getValidColumnIndex(path, table, "ADTrip", "event_to_order");
            indicesMap.put("event_to_order", this.event_to_orderIndex);
            this.own_list_orderIndex = getValidColumnIndex(path, table, "ADTrip", "own_list_order");
            indicesMap.put("own_list_order", this.own_list_orderIndex);
            this.explore_orderIndex = getValidColumnIndex(path, table, "ADTrip", "explore_order");
            indicesMap.put("explore_order", this.explore_orderIndex);
            this.other_list_orderIndex = getValidColumnIndex(path, table, "ADTrip", "other_list_order");
            indicesMap.put("other_list_order", this.other_list_orderIndex);
            this.objective_to_orderIndex = getValidColumnIndex(path, table, "ADTrip", "objective_to_order");
            indicesMap.put("objective_to_order", this.objective_to_orderIndex);
            this.objective_from_orderIndex = getValidColumnIndex(path, table, "ADTrip", "objective_from_order");
            indicesMap.put("objective_from_order", this.objective_from_orderIndex);
            this.past_list_orderIndex = getValidColumnIndex(path, table, "ADTrip", "past_list_order");
            indicesMap.put("past_list_order", this.past_list_orderIndex);
            // The remaining four positions are link-list columns: trip_dates points into
            // ADTripDate, followers and pending both into RealmString, and tripInstances into
            // ADTripInstance.
            this.trip_datesIndex = getValidColumnIndex(path, table, "ADTrip", "trip_dates");
            indicesMap.put("trip_dates", this.trip_datesIndex);
            this.followersIndex = getValidColumnIndex(path, table, "ADTrip", "followers");
            indicesMap.put("followers", this.followersIndex);
            this.pendingIndex = getValidColumnIndex(path, table, "ADTrip", "pending");
            indicesMap.put("pending", this.pendingIndex);
            this.tripInstancesIndex = getValidColumnIndex(path, table, "ADTrip", "tripInstances");
            indicesMap.put("tripInstances", this.tripInstancesIndex);

            // The map is handed to the base class only after every position has been looked up, so
            // the name map and the final fields describe the same table.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column positions this proxy reads through; fixed at construction and not replaced
     * afterwards.
     */
    private final ADTripColumnInfo columnInfo;
    /**
     * Carries the Realm and row this proxy is bound to. It starts empty and is filled through
     * setRealm$realm and setRow$realm, as createOrUpdateUsingJsonObject and copyOrUpdate do right
     * after constructing a proxy; accessors fetch both from it on each call.
     */
    private final ProxyState proxyState;
    /**
     * Lazily built list views over the link-list columns: null until the first matching realmGet$
     * call creates one, then returned as is on later calls. The realmSet$ list methods do not
     * touch these fields; they rewrite a LinkView fetched fresh from the row.
     */
    private RealmList<ADTripDate> trip_datesRealmList;
    private RealmList<RealmString> followersRealmList;
    private RealmList<RealmString> pendingRealmList;
    private RealmList<ADTripInstance> tripInstancesRealmList;

    /**
     * Field names in the same order as the ADTripColumnInfo fields and the columns created in
     * initTable; filled once in the static block and exposed through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("resource_uri");
        fieldNames.add("relationship");
        fieldNames.add("type");
        fieldNames.add("start_datetime");
        fieldNames.add("order_date");
        fieldNames.add("order_priority");
        fieldNames.add("timestampUpdatetedAt");
        fieldNames.add("coded_route");
        fieldNames.add("num_seats");
        fieldNames.add("id");
        fieldNames.add("original_id");
        fieldNames.add("comments");
        fieldNames.add("contribution");
        fieldNames.add("recurrent");
        fieldNames.add("round_trip");
        fieldNames.add("transport");
        fieldNames.add("origin");
        fieldNames.add("destination");
        fieldNames.add("creator_id");
        fieldNames.add("current_instance_id");
        fieldNames.add("onlyWomen");
        fieldNames.add("privateTrip");
        fieldNames.add("search_order");
        fieldNames.add("event_from_order");
        fieldNames.add("event_to_order");
        fieldNames.add("own_list_order");
        fieldNames.add("explore_order");
        fieldNames.add("other_list_order");
        fieldNames.add("objective_to_order");
        fieldNames.add("objective_from_order");
        fieldNames.add("past_list_order");
        fieldNames.add("trip_dates");
        fieldNames.add("followers");
        fieldNames.add("pending");
        fieldNames.add("tripInstances");
        // Wrapped read-only so callers of getFieldNames cannot change the shared static list; an
        // add or remove on it throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The ColumnInfo is cast to ADTripColumnInfo and kept; the ProxyState is created for the
     * ADTrip class with no Realm or row yet, so a Realm and a row have to be attached before the
     * first accessor call, since each accessor starts by asking the ProxyState for them.
     */
    ADTripRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ADTripColumnInfo) columnInfo;
        this.proxyState = new ProxyState(ADTrip.class);
    }

    /**
     * String getters read the cell directly; unlike the Date, Integer and link getters below, no
     * isNull test comes before the read. The validity check on the Realm runs before the row is
     * touched, as it does in each field accessor of this class.
     */
    @SuppressWarnings("cast")
    public String realmGet$resource_uri() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.resource_uriIndex);
    }

    /**
     * A null value clears the cell through setNull, which initTable allows by creating
     * resource_uri as a nullable column; a non-null string is written as given.
     */
    public void realmSet$resource_uri(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.resource_uriIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.resource_uriIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$relationship() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.relationshipIndex);
    }

    /**
     * relationship follows the same nullable-string handling as resource_uri: null clears the
     * cell, anything else is stored unchanged.
     */
    public void realmSet$relationship(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.relationshipIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.relationshipIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    /**
     * type is another nullable STRING column; the setter writes null with setNull and other values
     * with setString.
     */
    public void realmSet$type(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
    }

    /**
     * Nullable Date getter: the isNull test comes first so a null cell returns null instead of
     * reaching getDate.
     */
    @SuppressWarnings("cast")
    public Date realmGet$start_datetime() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.start_datetimeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.start_datetimeIndex);
    }

    /**
     * A null Date clears the cell; otherwise the Date is passed to setDate as it is.
     */
    public void realmSet$start_datetime(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.start_datetimeIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.start_datetimeIndex, value);
    }

    /**
     * order_date uses the same null-aware read as start_datetime: isNull first, then getDate.
     */
    @SuppressWarnings("cast")
    public Date realmGet$order_date() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.order_dateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.order_dateIndex);
    }

    public void realmSet$order_date(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.order_dateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.order_dateIndex, value);
    }

    /**
     * order_priority is a non-nullable INTEGER column read back as a long; the int cast keeps the
     * low 32 bits, so a stored 4294967297 would come back as 1. Values written through the setter
     * below fit, since they start as int.
     */
    @SuppressWarnings("cast")
    public int realmGet$order_priority() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.order_priorityIndex);
    }

    /**
     * The int is widened to long for storage; there is no null branch because the Java field is
     * primitive and the column was created non-nullable.
     */
    public void realmSet$order_priority(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.order_priorityIndex, (long) value);
    }

    /**
     * timestampUpdatetedAt is a nullable DATE column with the same isNull-then-getDate read as the
     * other dates.
     */
    @SuppressWarnings("cast")
    public Date realmGet$timestampUpdatetedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.timestampUpdatetedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.timestampUpdatetedAtIndex);
    }

    public void realmSet$timestampUpdatetedAt(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.timestampUpdatetedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.timestampUpdatetedAtIndex, value);
    }

    /**
     * coded_route is read like the other nullable strings, with no isNull test before getString.
     */
    @SuppressWarnings("cast")
    public String realmGet$coded_route() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.coded_routeIndex);
    }

    public void realmSet$coded_route(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.coded_routeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.coded_routeIndex, value);
    }

    /**
     * Boxed Integer getter: a null cell returns null; otherwise the stored long is narrowed to int
     * and autoboxed. contribution and the nine *_order fields below follow the same shape.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$num_seats() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.num_seatsIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.num_seatsIndex);
    }

    /**
     * A null Integer clears the cell; otherwise it is unboxed and widened to long, so 4 is stored
     * as 4L.
     */
    public void realmSet$num_seats(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.num_seatsIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.num_seatsIndex, (long) value);
    }

    /**
     * id is a primitive long, stored and returned without narrowing; the column is non-nullable,
     * so there is no null case.
     */
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    /**
     * original_id is the table's primary key (set in initTable). This setter only writes the cell;
     * the update paths find existing rows by matching this value.
     */
    @SuppressWarnings("cast")
    public String realmGet$original_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.original_idIndex);
    }

    public void realmSet$original_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.original_idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.original_idIndex, value);
    }

    /**
     * comments is a nullable STRING column handled like resource_uri.
     */
    @SuppressWarnings("cast")
    public String realmGet$comments() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.commentsIndex);
    }

    public void realmSet$comments(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.commentsIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.commentsIndex, value);
    }

    /**
     * contribution is a nullable INTEGER column, exposed as Integer so that an empty cell can come
     * back as null.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$contribution() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.contributionIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.contributionIndex);
    }

    public void realmSet$contribution(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contributionIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.contributionIndex, (long) value);
    }

    /**
     * Boolean fields live in non-nullable columns, so the getter returns true or false with no
     * null case and the setter takes a primitive.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$recurrent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.recurrentIndex);
    }

    public void realmSet$recurrent(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.recurrentIndex, (boolean) value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$round_trip() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.round_tripIndex);
    }

    public void realmSet$round_trip(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.round_tripIndex, (boolean) value);
    }

    /**
     * transport is a nullable STRING column, read and written with the same rules as the other
     * strings here.
     */
    @SuppressWarnings("cast")
    public String realmGet$transport() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.transportIndex);
    }

    public void realmSet$transport(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.transportIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.transportIndex, value);
    }

    /**
     * Link getter: isNullLink tells an empty link apart and gives null; otherwise the stored row
     * index in the ADPlace table is turned into an ADPlace object through the Realm's get.
     */
    @SuppressWarnings("cast")
    public ADPlace realmGet$origin() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.originIndex)) {
            return null;
        }
        return (ADPlace) proxyState.getRealm$realm().get(ADPlace.class, proxyState.getRow$realm().getLink(columnInfo.originIndex));
    }

    /**
     * Setting a link: null empties it through nullifyLink. A non-null value must pass
     * RealmObject.isValid and must report this very Realm instance through its ProxyState; the
     * test uses !=, so a different instance over the same file is rejected. Only after both checks
     * is the link written.
     */
    public void realmSet$origin(ADPlace value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.originIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link stores the target's row index in the ADPlace table, not the object itself, so
        // the target has to be a managed proxy with a row.
        proxyState.getRow$realm().setLink(columnInfo.originIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * destination is read the same way as origin: null for an empty link, otherwise an ADPlace
     * built from the stored row index.
     */
    @SuppressWarnings("cast")
    public ADPlace realmGet$destination() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.destinationIndex)) {
            return null;
        }
        return (ADPlace) proxyState.getRealm$realm().get(ADPlace.class, proxyState.getRow$realm().getLink(columnInfo.destinationIndex));
    }

    /**
     * Same rules as realmSet$origin, applied to the destination column: null clears, an invalid
     * object or one from another Realm instance throws IllegalArgumentException.
     */
    public void realmSet$destination(ADPlace value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.destinationIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.destinationIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * creator_id and current_instance_id are nullable STRING columns with the same handling as
     * resource_uri.
     */
    @SuppressWarnings("cast")
    public String realmGet$creator_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.creator_idIndex);
    }

    public void realmSet$creator_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.creator_idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.creator_idIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$current_instance_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.current_instance_idIndex);
    }

    public void realmSet$current_instance_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.current_instance_idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.current_instance_idIndex, value);
    }

    /**
     * onlyWomen and privateTrip are non-nullable booleans read and written without a null branch.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$onlyWomen() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.onlyWomenIndex);
    }

    public void realmSet$onlyWomen(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.onlyWomenIndex, (boolean) value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$privateTrip() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.privateTripIndex);
    }

    public void realmSet$privateTrip(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.privateTripIndex, (boolean) value);
    }

    /**
     * search_order is the first of the nine nullable *_order Integer columns; each pair of
     * accessors reads null for an empty cell and narrows the long otherwise.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$search_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.search_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.search_orderIndex);
    }

    public void realmSet$search_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.search_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.search_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$event_from_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.event_from_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.event_from_orderIndex);
    }

    public void realmSet$event_from_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.event_from_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.event_from_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$event_to_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.event_to_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.event_to_orderIndex);
    }

    public void realmSet$event_to_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.event_to_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.event_to_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$own_list_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.own_list_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.own_list_orderIndex);
    }

    public void realmSet$own_list_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.own_list_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.own_list_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$explore_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.explore_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.explore_orderIndex);
    }

    public void realmSet$explore_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.explore_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.explore_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$other_list_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.other_list_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.other_list_orderIndex);
    }

    public void realmSet$other_list_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.other_list_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.other_list_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$objective_to_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.objective_to_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.objective_to_orderIndex);
    }

    public void realmSet$objective_to_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.objective_to_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.objective_to_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$objective_from_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.objective_from_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.objective_from_orderIndex);
    }

    public void realmSet$objective_from_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.objective_from_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.objective_from_orderIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$past_list_order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.past_list_orderIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.past_list_orderIndex);
    }

    public void realmSet$past_list_order(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.past_list_orderIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.past_list_orderIndex, (long) value);
    }

    /**
     * Returns a RealmList over the trip_dates link list, building it on the first call and keeping
     * it in trip_datesRealmList; later calls hand back that same list object instead of building
     * another.
     */
    @SuppressWarnings("cast")
    public RealmList<ADTripDate> realmGet$trip_dates() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (trip_datesRealmList != null) {
            return trip_datesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.trip_datesIndex);
            trip_datesRealmList = new RealmList<ADTripDate>(ADTripDate.class, linkView, proxyState.getRealm$realm());
            return trip_datesRealmList;
        }
    }

    /**
     * Replaces the list contents: the link list is cleared before anything else, so passing null
     * leaves it empty. Elements are then checked one at a time and appended; if one fails a check,
     * the elements already appended stay and the exception ends the loop.
     */
    public void realmSet$trip_dates(RealmList<ADTripDate> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.trip_datesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            // An element must pass RealmObject.isValid and belong to this same Realm instance; the
            // cast to RealmObjectProxy on the next test relies on the element being a managed
            // proxy.
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Appends the element's row index; the same element given twice is appended twice,
            // since nothing here removes repeats.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * followers getter: builds a RealmList<RealmString> over the followers link list on first use
     * and returns the cached one afterwards.
     */
    @SuppressWarnings("cast")
    public RealmList<RealmString> realmGet$followers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (followersRealmList != null) {
            return followersRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.followersIndex);
            followersRealmList = new RealmList<RealmString>(RealmString.class, linkView, proxyState.getRealm$realm());
            return followersRealmList;
        }
    }

    /**
     * Same clear-then-validate-then-append steps as realmSet$trip_dates, for RealmString elements
     * in the followers column.
     */
    public void realmSet$followers(RealmList<RealmString> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.followersIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * pending getter: same lazy caching as followers, over a second link list that also points
     * into the RealmString table.
     */
    @SuppressWarnings("cast")
    public RealmList<RealmString> realmGet$pending() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (pendingRealmList != null) {
            return pendingRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.pendingIndex);
            pendingRealmList = new RealmList<RealmString>(RealmString.class, linkView, proxyState.getRealm$realm());
            return pendingRealmList;
        }
    }

    /**
     * Replaces the pending list with the same clear-first rules; null leaves it empty.
     */
    public void realmSet$pending(RealmList<RealmString> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.pendingIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * tripInstances getter: builds a RealmList<ADTripInstance> over its link list on first use and
     * caches it.
     */
    @SuppressWarnings("cast")
    public RealmList<ADTripInstance> realmGet$tripInstances() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (tripInstancesRealmList != null) {
            return tripInstancesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.tripInstancesIndex);
            tripInstancesRealmList = new RealmList<ADTripInstance>(ADTripInstance.class, linkView, proxyState.getRealm$realm());
            return tripInstancesRealmList;
        }
    }

    /**
     * Replaces the tripInstances list with the same clear-first and per-element checks as the
     * other list setters.
     */
    public void realmSet$tripInstances(RealmList<ADTripInstance> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.tripInstancesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates the class_ADTrip table and its 35 columns when the transaction does not have it, and
     * otherwise returns the existing table as found; the layout of an existing table is not
     * checked here, that is validateTable's work. The third addColumn argument sets nullability:
     * true for String, Date and Integer fields, false for int, long and boolean ones.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ADTrip")) {
            Table table = transaction.getTable("class_ADTrip");
            table.addColumn(RealmFieldType.STRING, "resource_uri", true);
            table.addColumn(RealmFieldType.STRING, "relationship", true);
            table.addColumn(RealmFieldType.STRING, "type", true);
            table.addColumn(RealmFieldType.DATE, "start_datetime", true);
            table.addColumn(RealmFieldType.DATE, "order_date", true);
            table.addColumn(RealmFieldType.INTEGER, "order_priority", false);
            table.addColumn(RealmFieldType.DATE, "timestampUpdatetedAt", true);
            table.addColumn(RealmFieldType.STRING, "coded_route", true);
            table.addColumn(RealmFieldType.INTEGER, "num_seats", true);
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "original_id", true);
            table.addColumn(RealmFieldType.STRING, "comments", true);
            table.addColumn(RealmFieldType.INTEGER, "contribution", true);
            table.addColumn(RealmFieldType.BOOLEAN, "recurrent", false);
            table.addColumn(RealmFieldType.BOOLEAN, "round_trip", false);
            table.addColumn(RealmFieldType.STRING, "transport", true);
            // A link column needs its target table, so the ADPlace table is created first through
            // ADPlaceRealmProxy.initTable when the transaction lacks it.
            if (!transaction.hasTable("class_ADPlace")) {
                ADPlaceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "origin", transaction.getTable("class_ADPlace"));
            // The ADPlace table made or found for origin is already present, so this test finds it
            // and skips the call before the destination link is added.
            if (!transaction.hasTable("class_ADPlace")) {
                ADPlaceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "destination", transaction.getTable("class_ADPlace"));
            table.addColumn(RealmFieldType.STRING, "creator_id", true);
            table.addColumn(RealmFieldType.STRING, "current_instance_id", true);
            table.addColumn(RealmFieldType.BOOLEAN, "onlyWomen", false);
            table.addColumn(RealmFieldType.BOOLEAN, "privateTrip", false);
            table.addColumn(RealmFieldType.INTEGER, "search_order", true);
            table.addColumn(RealmFieldType.INTEGER, "event_from_order", true);
            table.addColumn(RealmFieldType.INTEGER, "event_to_order", true);
            table.addColumn(RealmFieldType.INTEGER, "own_list_order", true);
            table.addColumn(RealmFieldType.INTEGER, "explore_order", true);
            table.addColumn(RealmFieldType.INTEGER, "other_list_order", true);
            table.addColumn(RealmFieldType.INTEGER, "objective_to_order", true);
            table.addColumn(RealmFieldType.INTEGER, "objective_from_order", true);
            table.addColumn(RealmFieldType.INTEGER, "past_list_order", true);
            // Link lists follow the same order: target table first, then the LIST column.
            // followers and pending both point at class_RealmString, so the second test for that
            // table finds it present.
            if (!transaction.hasTable("class_ADTripDate")) {
                ADTripDateRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "trip_dates", transaction.getTable("class_ADTripDate"));
            if (!transaction.hasTable("class_RealmString")) {
                RealmStringRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "followers", transaction.getTable("class_RealmString"));
            if (!transaction.hasTable("class_RealmString")) {
                RealmStringRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "pending", transaction.getTable("class_RealmString"));
            if (!transaction.hasTable("class_ADTripInstance")) {
                ADTripInstanceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "tripInstances", transaction.getTable("class_ADTripInstance"));
            // The search index is added to original_id before it becomes the primary key;
            // validateTable later requires original_id to be both the primary key and indexed.
            table.addSearchIndex(table.getColumnIndex("original_id"));
            table.setPrimaryKey("original_id");
            return table;
        }
        // The table already exists: returned without adding columns or changing keys.
        return transaction.getTable("class_ADTrip");
    }

    /**
     * Checks an existing file against the ADTrip layout and returns the column positions, throwing
     * RealmMigrationNeededException with the file path at the first mismatch. Order of checks: the
     * table exists, the column count is exactly 35, then for each field its presence, type and
     * nullability, with extra primary-key checks on original_id and target-table checks for links
     * and lists.
     */
    public static ADTripColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ADTrip")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ADTrip class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ADTrip");
        // The count must equal 35 exactly, so a table with an extra column fails as well as one
        // missing a column; with 36 columns the message reads expected 35 but was 36.
        if (table.getColumnCount() != 35) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 35 but was " + table.getColumnCount());
        }
        // Maps each column name to its type so the per-field checks can test presence and type by
        // name, independent of where a column sits in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads positions 0 to 34; the count check above ensures those positions exist.
        for (long i = 0; i < 35; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability tests need the column
        // positions it looks up.
        final ADTripColumnInfo columnInfo = new ADTripColumnInfo(transaction.getPath(), table);

        // Each field is checked in three steps: the name is present, the stored type matches the
        // Java type, and the column's nullability matches.
        if (!columnTypes.containsKey("resource_uri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'resource_uri' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("resource_uri") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'resource_uri' in existing Realm file.");
        }
        // Object-typed fields (String, Date, Integer) must be nullable in the file; the primitive
        // int, long and boolean fields checked further down must not be.
        if (!table.isColumnNullable(columnInfo.resource_uriIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'resource_uri' is required. Either set @Required to field 'resource_uri' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("order_date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'order_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_date") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'order_date' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.order_dateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'order_date' is required. Either set @Required to field 'order_date' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("order_priority")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'order_priority' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_priority") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'order_priority' in existing Realm file.");
        }
        // order_priority is a primitive int, so a nullable column is rejected with a hint to use
        // the boxed type or change the column.
        if (table.isColumnNullable(columnInfo.order_priorityIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'order_priority' does support null values in the existing Realm file. Use corresponding boxed type for field 'order_priority' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("timestampUpdatetedAt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timestampUpdatetedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timestampUpdatetedAt") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'timestampUpdatetedAt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.timestampUpdatetedAtIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'timestampUpdatetedAt' is required. Either set @Required to field 'timestampUpdatetedAt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coded_route")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'coded_route' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coded_route") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'coded_route' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.coded_routeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'coded_route' is required. Either set @Required to field 'coded_route' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("num_seats")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'num_seats' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("num_seats") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'num_seats' in existing Realm file.");
        }
        // num_seats is a boxed Integer, so the column has to allow null; a non-nullable column is
        // rejected here.
        if (!table.isColumnNullable(columnInfo.num_seatsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'num_seats' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'num_seats' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // id is a primitive long, so the column must not allow null.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("original_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'original_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("original_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'original_id' in existing Realm file.");
        }
        // original_id must be nullable, be the table's primary key and carry a search index; the
        // three checks run in that order and the first failure throws.
        if (!table.isColumnNullable(columnInfo.original_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'original_id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Compares the primary-key column position with the position of original_id; a table keyed
        // on another column fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("original_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'original_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("original_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'original_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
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
        if (!columnTypes.containsKey("contribution")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contribution' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contribution") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'contribution' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contributionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'contribution' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'contribution' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("recurrent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'recurrent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("recurrent") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'recurrent' in existing Realm file.");
        }
        // Boolean fields map to primitives, so recurrent, round_trip, onlyWomen and privateTrip
        // each reject a nullable column.
        if (table.isColumnNullable(columnInfo.recurrentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'recurrent' does support null values in the existing Realm file. Use corresponding boxed type for field 'recurrent' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("round_trip")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'round_trip' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("round_trip") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'round_trip' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.round_tripIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'round_trip' does support null values in the existing Realm file. Use corresponding boxed type for field 'round_trip' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("transport")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'transport' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("transport") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'transport' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.transportIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'transport' is required. Either set @Required to field 'transport' or migrate using RealmObjectSchema.setNullable().");
        }
        // For a link field the column must exist with type OBJECT before its target is inspected.
        if (!columnTypes.containsKey("origin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'origin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("origin") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ADPlace' for field 'origin'");
        }
        // The target class table must exist, and the link column's target must have the same
        // schema as class_ADPlace; the message reports both table names when it does not.
        if (!transaction.hasTable("class_ADPlace")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ADPlace' for field 'origin'");
        }
        Table table_1 = transaction.getTable("class_ADPlace");
        if (!table.getLinkTarget(columnInfo.originIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'origin': '" + table.getLinkTarget(columnInfo.originIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("destination")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'destination' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("destination") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ADPlace' for field 'destination'");
        }
        if (!transaction.hasTable("class_ADPlace")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ADPlace' for field 'destination'");
        }
        // destination repeats the origin checks against a fresh lookup of the same class_ADPlace
        // table.
        Table table_2 = transaction.getTable("class_ADPlace");
        if (!table.getLinkTarget(columnInfo.destinationIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'destination': '" + table.getLinkTarget(columnInfo.destinationIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("creator_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'creator_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("creator_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'creator_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.creator_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'creator_id' is required. Either set @Required to field 'creator_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("current_instance_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'current_instance_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("current_instance_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'current_instance_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.current_instance_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'current_instance_id' is required. Either set @Required to field 'current_instance_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("onlyWomen")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'onlyWomen' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("onlyWomen") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'onlyWomen' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.onlyWomenIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'onlyWomen' does support null values in the existing Realm file. Use corresponding boxed type for field 'onlyWomen' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("privateTrip")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'privateTrip' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("privateTrip") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'privateTrip' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.privateTripIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'privateTrip' does support null values in the existing Realm file. Use corresponding boxed type for field 'privateTrip' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("search_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'search_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("search_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'search_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.search_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'search_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'search_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("event_from_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'event_from_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("event_from_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'event_from_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.event_from_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'event_from_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'event_from_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("event_to_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'event_to_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("event_to_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'event_to_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.event_to_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'event_to_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'event_to_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("own_list_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'own_list_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("own_list_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'own_list_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.own_list_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'own_list_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'own_list_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("explore_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'explore_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("explore_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'explore_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.explore_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'explore_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'explore_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("other_list_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'other_list_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("other_list_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'other_list_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.other_list_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'other_list_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'other_list_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("objective_to_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'objective_to_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objective_to_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'objective_to_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.objective_to_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'objective_to_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'objective_to_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("objective_from_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'objective_from_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objective_from_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'objective_from_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.objective_from_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'objective_from_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'objective_from_order' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("past_list_order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'past_list_order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("past_list_order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'past_list_order' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.past_list_orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'past_list_order' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'past_list_order' or migrate using RealmObjectSchema.setNullable().");
        }
        // List fields use the same pattern with LIST as the expected type; their messages leave
        // out the migration hint that the scalar fields give.
        if (!columnTypes.containsKey("trip_dates")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trip_dates'");
        }
        if (columnTypes.get("trip_dates") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ADTripDate' for field 'trip_dates'");
        }
        if (!transaction.hasTable("class_ADTripDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ADTripDate' for field 'trip_dates'");
        }
        // The trip_dates column must link to a table with the same schema as class_ADTripDate.
        Table table_3 = transaction.getTable("class_ADTripDate");
        if (!table.getLinkTarget(columnInfo.trip_datesIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'trip_dates': '" + table.getLinkTarget(columnInfo.trip_datesIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("followers")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'followers'");
        }
        if (columnTypes.get("followers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmString' for field 'followers'");
        }
        if (!transaction.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmString' for field 'followers'");
        }
        // followers and pending are both checked against class_RealmString, each with its own
        // lookup.
        Table table_4 = transaction.getTable("class_RealmString");
        if (!table.getLinkTarget(columnInfo.followersIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'followers': '" + table.getLinkTarget(columnInfo.followersIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("pending")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pending'");
        }
        if (columnTypes.get("pending") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmString' for field 'pending'");
        }
        if (!transaction.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmString' for field 'pending'");
        }
        Table table_5 = transaction.getTable("class_RealmString");
        if (!table.getLinkTarget(columnInfo.pendingIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'pending': '" + table.getLinkTarget(columnInfo.pendingIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("tripInstances")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tripInstances'");
        }
        if (columnTypes.get("tripInstances") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ADTripInstance' for field 'tripInstances'");
        }
        if (!transaction.hasTable("class_ADTripInstance")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ADTripInstance' for field 'tripInstances'");
        }
        // tripInstances must link to a table with the same schema as class_ADTripInstance.
        Table table_6 = transaction.getTable("class_ADTripInstance");
        if (!table.getLinkTarget(columnInfo.tripInstancesIndex).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'tripInstances': '" + table.getLinkTarget(columnInfo.tripInstancesIndex).getName() + "' expected - was '" + table_6.getName() + "'");
        }
        // Reached only when no check threw; the returned positions are those looked up when
        // columnInfo was built above.
        return columnInfo;
    }

    /**
     * Table name used by initTable and validateTable for this class.
     */
    public static String getTableName() {
        return "class_ADTrip";
    }

    /**
     * Returns the read-only list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Turns a JSONObject into a managed ADTrip. With update true it first looks for a row with a
     * matching original_id and reuses it; when there is none, or update is false, a row is
     * created. Then only keys present in the JSON are written, so absent keys leave cells as they
     * were, and nested objects and arrays go through the matching proxies with the same update
     * flag.
     */
    @SuppressWarnings("cast")
    public static ADTrip createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Remains null unless the update lookup finds a row.
        ADTrip obj = null;
        if (update) {
            Table table = realm.getTable(ADTrip.class);
            // Position of the primary-key column, original_id as set up in initTable.
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // org.json's isNull is true for a JSON null and also for a missing key, so a JSON
            // object without original_id searches for a row whose key is null.
            if (json.isNull("original_id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("original_id"));
            }
            // -1 is the not-found result; any other value is a row index to wrap in a new proxy.
            if (rowIndex != -1L) {
                // Builds a proxy directly and attaches the Realm and the found row, the two things
                // its accessors need.
                obj = new ADTripRealmProxy(realm.schema.getColumnInfo(ADTrip.class));
                ((RealmObjectProxy)obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // No row to update: create one, passing the key when the JSON has it.
        if (obj == null) {
            // has() is true for a key holding JSON null, so that case passes null as the key,
            // while a JSON object lacking the key calls createObject without one.
            if (json.has("original_id")) {
                if (json.isNull("original_id")) {
                    obj = (io.realm.ADTripRealmProxy) realm.createObject(ADTrip.class, null);
                } else {
                    obj = (io.realm.ADTripRealmProxy) realm.createObject(ADTrip.class, json.getString("original_id"));
                }
            } else {
                obj = (io.realm.ADTripRealmProxy) realm.createObject(ADTrip.class);
            }
        }
        // Each field block writes only when the key is present: a JSON null becomes a null cell,
        // and other values are read with the org.json getter for the field's type.
        if (json.has("resource_uri")) {
            if (json.isNull("resource_uri")) {
                ((ADTripRealmProxyInterface) obj).realmSet$resource_uri(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$resource_uri((String) json.getString("resource_uri"));
            }
        }
        if (json.has("relationship")) {
            if (json.isNull("relationship")) {
                ((ADTripRealmProxyInterface) obj).realmSet$relationship(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$relationship((String) json.getString("relationship"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((ADTripRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("start_datetime")) {
            if (json.isNull("start_datetime")) {
                ((ADTripRealmProxyInterface) obj).realmSet$start_datetime(null);
            } else {
                // Dates accept two forms: a string parsed by JsonUtils.stringToDate, or a number
                // taken as milliseconds since the epoch, so 0 gives 1970-01-01T00:00:00Z.
                Object timestamp = json.get("start_datetime");
                if (timestamp instanceof String) {
                    ((ADTripRealmProxyInterface) obj).realmSet$start_datetime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$start_datetime(new Date(json.getLong("start_datetime")));
                }
            }
        }
        if (json.has("order_date")) {
            if (json.isNull("order_date")) {
                ((ADTripRealmProxyInterface) obj).realmSet$order_date(null);
            } else {
                Object timestamp = json.get("order_date");
                if (timestamp instanceof String) {
                    ((ADTripRealmProxyInterface) obj).realmSet$order_date(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$order_date(new Date(json.getLong("order_date")));
                }
            }
        }
        // order_priority is primitive, so an explicit JSON null throws IllegalArgumentException;
        // fields already written before this point stay written.
        if (json.has("order_priority")) {
            if (json.isNull("order_priority")) {
                throw new IllegalArgumentException("Trying to set non-nullable field order_priority to null.");
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$order_priority((int) json.getInt("order_priority"));
            }
        }
        if (json.has("timestampUpdatetedAt")) {
            if (json.isNull("timestampUpdatetedAt")) {
                ((ADTripRealmProxyInterface) obj).realmSet$timestampUpdatetedAt(null);
            } else {
                Object timestamp = json.get("timestampUpdatetedAt");
                if (timestamp instanceof String) {
                    ((ADTripRealmProxyInterface) obj).realmSet$timestampUpdatetedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$timestampUpdatetedAt(new Date(json.getLong("timestampUpdatetedAt")));
                }
            }
        }
        if (json.has("coded_route")) {
            if (json.isNull("coded_route")) {
                ((ADTripRealmProxyInterface) obj).realmSet$coded_route(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$coded_route((String) json.getString("coded_route"));
            }
        }
        // getInt coerces the JSON value to int; org.json also accepts a numeric string here, so
        // "3" is stored as 3.
        if (json.has("num_seats")) {
            if (json.isNull("num_seats")) {
                ((ADTripRealmProxyInterface) obj).realmSet$num_seats(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$num_seats((int) json.getInt("num_seats"));
            }
        }
        // id is primitive: a JSON null throws, any other value goes through getLong.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$id((long) json.getLong("id"));
            }
        }
        // The key is written again here; for a new row it was already passed to createObject, and
        // for a found row it equals the value the lookup used.
        if (json.has("original_id")) {
            if (json.isNull("original_id")) {
                ((ADTripRealmProxyInterface) obj).realmSet$original_id(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$original_id((String) json.getString("original_id"));
            }
        }
        if (json.has("comments")) {
            if (json.isNull("comments")) {
                ((ADTripRealmProxyInterface) obj).realmSet$comments(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$comments((String) json.getString("comments"));
            }
        }
        if (json.has("contribution")) {
            if (json.isNull("contribution")) {
                ((ADTripRealmProxyInterface) obj).realmSet$contribution(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$contribution((int) json.getInt("contribution"));
            }
        }
        // recurrent, round_trip, onlyWomen and privateTrip follow the same rule as the other
        // primitives: null throws, other values go through getBoolean.
        if (json.has("recurrent")) {
            if (json.isNull("recurrent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field recurrent to null.");
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$recurrent((boolean) json.getBoolean("recurrent"));
            }
        }
        if (json.has("round_trip")) {
            if (json.isNull("round_trip")) {
                throw new IllegalArgumentException("Trying to set non-nullable field round_trip to null.");
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$round_trip((boolean) json.getBoolean("round_trip"));
            }
        }
        if (json.has("transport")) {
            if (json.isNull("transport")) {
                ((ADTripRealmProxyInterface) obj).realmSet$transport(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$transport((String) json.getString("transport"));
            }
        }
        // origin null clears the link; otherwise the nested object is handled next.
        if (json.has("origin")) {
            if (json.isNull("origin")) {
                ((ADTripRealmProxyInterface) obj).realmSet$origin(null);
            } else {
                // The nested place is built or updated from its own JSON object by
                // ADPlaceRealmProxy with the same update flag, and the managed object it returns
                // is linked.
                ADPlace originObj = ADPlaceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("origin"), update);
                ((ADTripRealmProxyInterface) obj).realmSet$origin(originObj);
            }
        }
        if (json.has("destination")) {
            if (json.isNull("destination")) {
                ((ADTripRealmProxyInterface) obj).realmSet$destination(null);
            } else {
                // destination is handled like origin, with its own nested ADPlace.
                ADPlace destinationObj = ADPlaceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("destination"), update);
                ((ADTripRealmProxyInterface) obj).realmSet$destination(destinationObj);
            }
        }
        if (json.has("creator_id")) {
            if (json.isNull("creator_id")) {
                ((ADTripRealmProxyInterface) obj).realmSet$creator_id(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$creator_id((String) json.getString("creator_id"));
            }
        }
        if (json.has("current_instance_id")) {
            if (json.isNull("current_instance_id")) {
                ((ADTripRealmProxyInterface) obj).realmSet$current_instance_id(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$current_instance_id((String) json.getString("current_instance_id"));
            }
        }
        if (json.has("onlyWomen")) {
            if (json.isNull("onlyWomen")) {
                throw new IllegalArgumentException("Trying to set non-nullable field onlyWomen to null.");
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$onlyWomen((boolean) json.getBoolean("onlyWomen"));
            }
        }
        if (json.has("privateTrip")) {
            if (json.isNull("privateTrip")) {
                throw new IllegalArgumentException("Trying to set non-nullable field privateTrip to null.");
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$privateTrip((boolean) json.getBoolean("privateTrip"));
            }
        }
        if (json.has("search_order")) {
            if (json.isNull("search_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$search_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$search_order((int) json.getInt("search_order"));
            }
        }
        if (json.has("event_from_order")) {
            if (json.isNull("event_from_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$event_from_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$event_from_order((int) json.getInt("event_from_order"));
            }
        }
        if (json.has("event_to_order")) {
            if (json.isNull("event_to_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$event_to_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$event_to_order((int) json.getInt("event_to_order"));
            }
        }
        if (json.has("own_list_order")) {
            if (json.isNull("own_list_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$own_list_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$own_list_order((int) json.getInt("own_list_order"));
            }
        }
        if (json.has("explore_order")) {
            if (json.isNull("explore_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$explore_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$explore_order((int) json.getInt("explore_order"));
            }
        }
        if (json.has("other_list_order")) {
            if (json.isNull("other_list_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$other_list_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$other_list_order((int) json.getInt("other_list_order"));
            }
        }
        if (json.has("objective_to_order")) {
            if (json.isNull("objective_to_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$objective_to_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$objective_to_order((int) json.getInt("objective_to_order"));
            }
        }
        if (json.has("objective_from_order")) {
            if (json.isNull("objective_from_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$objective_from_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$objective_from_order((int) json.getInt("objective_from_order"));
            }
        }
        if (json.has("past_list_order")) {
            if (json.isNull("past_list_order")) {
                ((ADTripRealmProxyInterface) obj).realmSet$past_list_order(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmSet$past_list_order((int) json.getInt("past_list_order"));
            }
        }
        // A JSON null empties the list through the setter; an array replaces the list contents.
        if (json.has("trip_dates")) {
            if (json.isNull("trip_dates")) {
                ((ADTripRealmProxyInterface) obj).realmSet$trip_dates(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmGet$trip_dates().clear();
                // The list was just cleared, so the result holds the array's elements in array
                // order; getJSONObject throws JSONException for an element that is not an object.
                JSONArray array = json.getJSONArray("trip_dates");
                for (int i = 0; i < array.length(); i++) {
                    ADTripDate item = ADTripDateRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ADTripRealmProxyInterface) obj).realmGet$trip_dates().add(item);
                }
            }
        }
        if (json.has("followers")) {
            if (json.isNull("followers")) {
                ((ADTripRealmProxyInterface) obj).realmSet$followers(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmGet$followers().clear();
                // followers items are RealmString objects, each built from its own JSON object by
                // RealmStringRealmProxy.
                JSONArray array = json.getJSONArray("followers");
                for (int i = 0; i < array.length(); i++) {
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ADTripRealmProxyInterface) obj).realmGet$followers().add(item);
                }
            }
        }
        if (json.has("pending")) {
            if (json.isNull("pending")) {
                ((ADTripRealmProxyInterface) obj).realmSet$pending(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmGet$pending().clear();
                // pending is filled the same way as followers, after its own clear.
                JSONArray array = json.getJSONArray("pending");
                for (int i = 0; i < array.length(); i++) {
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ADTripRealmProxyInterface) obj).realmGet$pending().add(item);
                }
            }
        }
        if (json.has("tripInstances")) {
            if (json.isNull("tripInstances")) {
                ((ADTripRealmProxyInterface) obj).realmSet$tripInstances(null);
            } else {
                ((ADTripRealmProxyInterface) obj).realmGet$tripInstances().clear();
                // tripInstances items are built by ADTripInstanceRealmProxy with the same update
                // flag.
                JSONArray array = json.getJSONArray("tripInstances");
                for (int i = 0; i < array.length(); i++) {
                    ADTripInstance item = ADTripInstanceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ADTripRealmProxyInterface) obj).realmGet$tripInstances().add(item);
                }
            }
        }
        // Returns the proxy found or created above, now holding the values from the JSON.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new ADTrip row. There is no update lookup here:
     * the row is created before anything is read, without a key, and fields are written in the
     * order their names appear. The reader must be positioned at the start of an object and is
     * left just after its end, so a caller reading an array can go on to the next value.
     */
    @SuppressWarnings("cast")
    public static ADTrip createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Created before any name is read, so original_id, if present, arrives later as an
        // ordinary field write.
        ADTrip obj = realm.createObject(ADTrip.class);
        reader.beginObject();
        // hasNext turns false at the closing brace, which ends the loop.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("resource_uri")) {
                // A JSON null has to be consumed with skipValue before the field is set to null,
                // otherwise the following nextName would land on the null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$resource_uri(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$resource_uri((String) reader.nextString());
                }
            } else if (name.equals("relationship")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$relationship(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$relationship((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("start_datetime")) {
                // Dates accept three token kinds: null, a number, or a string parsed by
                // JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$start_datetime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric date is epoch milliseconds; a value of -1 or lower is read and
                    // dropped, leaving the field unchanged.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((ADTripRealmProxyInterface) obj).realmSet$start_datetime(new Date(timestamp));
                    }
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$start_datetime(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("order_date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$order_date(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((ADTripRealmProxyInterface) obj).realmSet$order_date(new Date(timestamp));
                    }
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$order_date(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("order_priority")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed first, then the exception stops parsing with the
                    // reader past the null.
                    throw new IllegalArgumentException("Trying to set non-nullable field order_priority to null.");
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$order_priority((int) reader.nextInt());
                }
            } else if (name.equals("timestampUpdatetedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$timestampUpdatetedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((ADTripRealmProxyInterface) obj).realmSet$timestampUpdatetedAt(new Date(timestamp));
                    }
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$timestampUpdatetedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("coded_route")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$coded_route(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$coded_route((String) reader.nextString());
                }
            } else if (name.equals("num_seats")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$num_seats(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$num_seats((int) reader.nextInt());
                }
            } else if (name.equals("id")) {
                // id is primitive: a JSON null throws after being consumed, any other value is
                // read as a long.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
            } else if (name.equals("original_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$original_id(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$original_id((String) reader.nextString());
                }
            } else if (name.equals("comments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$comments(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$comments((String) reader.nextString());
                }
            } else if (name.equals("contribution")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$contribution(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$contribution((int) reader.nextInt());
                }
            } else if (name.equals("recurrent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field recurrent to null.");
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$recurrent((boolean) reader.nextBoolean());
                }
            } else if (name.equals("round_trip")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field round_trip to null.");
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$round_trip((boolean) reader.nextBoolean());
                }
            } else if (name.equals("transport")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$transport(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$transport((String) reader.nextString());
                }
            } else if (name.equals("origin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$origin(null);
                } else {
                    // The nested place is read from the same reader at its current position;
                    // ADPlaceRealmProxy consumes it up to its closing brace before the loop
                    // continues.
                    ADPlace originObj = ADPlaceRealmProxy.createUsingJsonStream(realm, reader);
                    ((ADTripRealmProxyInterface) obj).realmSet$origin(originObj);
                }
            } else if (name.equals("destination")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$destination(null);
                } else {
                    ADPlace destinationObj = ADPlaceRealmProxy.createUsingJsonStream(realm, reader);
                    ((ADTripRealmProxyInterface) obj).realmSet$destination(destinationObj);
                }
            } else if (name.equals("creator_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$creator_id(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$creator_id((String) reader.nextString());
                }
            } else if (name.equals("current_instance_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$current_instance_id(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$current_instance_id((String) reader.nextString());
                }
            } else if (name.equals("onlyWomen")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field onlyWomen to null.");
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$onlyWomen((boolean) reader.nextBoolean());
                }
            } else if (name.equals("privateTrip")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field privateTrip to null.");
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$privateTrip((boolean) reader.nextBoolean());
                }
            } else if (name.equals("search_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$search_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$search_order((int) reader.nextInt());
                }
            } else if (name.equals("event_from_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$event_from_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$event_from_order((int) reader.nextInt());
                }
            } else if (name.equals("event_to_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$event_to_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$event_to_order((int) reader.nextInt());
                }
            } else if (name.equals("own_list_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$own_list_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$own_list_order((int) reader.nextInt());
                }
            } else if (name.equals("explore_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$explore_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$explore_order((int) reader.nextInt());
                }
            } else if (name.equals("other_list_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$other_list_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$other_list_order((int) reader.nextInt());
                }
            } else if (name.equals("objective_to_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$objective_to_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$objective_to_order((int) reader.nextInt());
                }
            } else if (name.equals("objective_from_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$objective_from_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$objective_from_order((int) reader.nextInt());
                }
            } else if (name.equals("past_list_order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$past_list_order(null);
                } else {
                    ((ADTripRealmProxyInterface) obj).realmSet$past_list_order((int) reader.nextInt());
                }
            } else if (name.equals("trip_dates")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$trip_dates(null);
                } else {
                    // Array items are read one object at a time and appended to the new row's
                    // list; the list is not cleared first.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ADTripDate item = ADTripDateRealmProxy.createUsingJsonStream(realm, reader);
                        ((ADTripRealmProxyInterface) obj).realmGet$trip_dates().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("followers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$followers(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        ((ADTripRealmProxyInterface) obj).realmGet$followers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("pending")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$pending(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        ((ADTripRealmProxyInterface) obj).realmGet$pending().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("tripInstances")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ADTripRealmProxyInterface) obj).realmSet$tripInstances(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ADTripInstance item = ADTripInstanceRealmProxy.createUsingJsonStream(realm, reader);
                        ((ADTripRealmProxyInterface) obj).realmGet$tripInstances().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are skipped with their whole value, including any nested objects
                // or arrays.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader sits after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Entry point for putting an ADTrip into this Realm. A managed object from a Realm on another
     * thread is rejected; one already in a Realm with the same path is returned as is. With update
     * set, a row with the same original_id is looked up and overwritten through update; otherwise,
     * or when no row matches, copy creates a new row.
     */
    @SuppressWarnings("cast")
    public static ADTrip copyOrUpdate(Realm realm, ADTrip object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // threadId comparison: an object bound to a Realm opened on another thread throws
        // IllegalArgumentException before any write.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same path means the object already lives in this file, so it is returned without
        // copying; the test compares paths, not Realm instances.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        ADTrip realmObject = null;
        // Starts as the caller's flag and is set to false when the lookup finds no row.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ADTrip.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The lookup uses the source's original_id; a null key searches for the row whose key
            // is null.
            String value = ((ADTripRealmProxyInterface) object).realmGet$original_id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // Found: the row is wrapped in a proxy and put in the cache under the source object
            // before update runs, so nested references back to this trip resolve to this row.
            if (rowIndex != -1L) {
                realmObject = new ADTripRealmProxy(realm.schema.getColumnInfo(ADTrip.class));
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // No matching row, or no update asked: copy creates the row and still receives the
            // caller's update flag for nested objects.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's original_id, caches it at once, then writes the
     * scalar fields, resolves the two links and appends list items. Nested objects already in the
     * cache are reused; others go through their proxies' copyOrUpdate with the same update flag.
     */
    public static ADTrip copy(Realm realm, ADTrip newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        ADTrip realmObject = realm.createObject(ADTrip.class, ((ADTripRealmProxyInterface) newObject).realmGet$original_id());
        // Cached before nested copies so that a nested object referring back to this trip finds it
        // in the cache instead of starting a second copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ADTripRealmProxyInterface) realmObject).realmSet$resource_uri(((ADTripRealmProxyInterface) newObject).realmGet$resource_uri());
        ((ADTripRealmProxyInterface) realmObject).realmSet$relationship(((ADTripRealmProxyInterface) newObject).realmGet$relationship());
        ((ADTripRealmProxyInterface) realmObject).realmSet$type(((ADTripRealmProxyInterface) newObject).realmGet$type());
        ((ADTripRealmProxyInterface) realmObject).realmSet$start_datetime(((ADTripRealmProxyInterface) newObject).realmGet$start_datetime());
        ((ADTripRealmProxyInterface) realmObject).realmSet$order_date(((ADTripRealmProxyInterface) newObject).realmGet$order_date());
        ((ADTripRealmProxyInterface) realmObject).realmSet$order_priority(((ADTripRealmProxyInterface) newObject).realmGet$order_priority());
        ((ADTripRealmProxyInterface) realmObject).realmSet$timestampUpdatetedAt(((ADTripRealmProxyInterface) newObject).realmGet$timestampUpdatetedAt());
        ((ADTripRealmProxyInterface) realmObject).realmSet$coded_route(((ADTripRealmProxyInterface) newObject).realmGet$coded_route());
        ((ADTripRealmProxyInterface) realmObject).realmSet$num_seats(((ADTripRealmProxyInterface) newObject).realmGet$num_seats());
        ((ADTripRealmProxyInterface) realmObject).realmSet$id(((ADTripRealmProxyInterface) newObject).realmGet$id());
        ((ADTripRealmProxyInterface) realmObject).realmSet$original_id(((ADTripRealmProxyInterface) newObject).realmGet$original_id());
        ((ADTripRealmProxyInterface) realmObject).realmSet$comments(((ADTripRealmProxyInterface) newObject).realmGet$comments());
        ((ADTripRealmProxyInterface) realmObject).realmSet$contribution(((ADTripRealmProxyInterface) newObject).realmGet$contribution());
        ((ADTripRealmProxyInterface) realmObject).realmSet$recurrent(((ADTripRealmProxyInterface) newObject).realmGet$recurrent());
        ((ADTripRealmProxyInterface) realmObject).realmSet$round_trip(((ADTripRealmProxyInterface) newObject).realmGet$round_trip());
        ((ADTripRealmProxyInterface) realmObject).realmSet$transport(((ADTripRealmProxyInterface) newObject).realmGet$transport());

        // Link resolution: null clears the link; a source place already in the cache reuses its
        // managed counterpart; otherwise it is copied or updated now.
        ADPlace originObj = ((ADTripRealmProxyInterface) newObject).realmGet$origin();
        if (originObj != null) {
            ADPlace cacheorigin = (ADPlace) cache.get(originObj);
            if (cacheorigin != null) {
                ((ADTripRealmProxyInterface) realmObject).realmSet$origin(cacheorigin);
            } else {
                ((ADTripRealmProxyInterface) realmObject).realmSet$origin(ADPlaceRealmProxy.copyOrUpdate(realm, originObj, update, cache));
            }
        } else {
            ((ADTripRealmProxyInterface) realmObject).realmSet$origin(null);
        }
        // destination is resolved the same way as origin, through the cache or
        // ADPlaceRealmProxy.copyOrUpdate.
        ADPlace destinationObj = ((ADTripRealmProxyInterface) newObject).realmGet$destination();
        if (destinationObj != null) {
            ADPlace cachedestination = (ADPlace) cache.get(destinationObj);
            if (cachedestination != null) {
                ((ADTripRealmProxyInterface) realmObject).realmSet$destination(cachedestination);
            } else {
                ((ADTripRealmProxyInterface) realmObject).realmSet$destination(ADPlaceRealmProxy.copyOrUpdate(realm, destinationObj, update, cache));
            }
        } else {
            ((ADTripRealmProxyInterface) realmObject).realmSet$destination(null);
        }
        ((ADTripRealmProxyInterface) realmObject).realmSet$creator_id(((ADTripRealmProxyInterface) newObject).realmGet$creator_id());
        ((ADTripRealmProxyInterface) realmObject).realmSet$current_instance_id(((ADTripRealmProxyInterface) newObject).realmGet$current_instance_id());
        ((ADTripRealmProxyInterface) realmObject).realmSet$onlyWomen(((ADTripRealmProxyInterface) newObject).realmGet$onlyWomen());
        ((ADTripRealmProxyInterface) realmObject).realmSet$privateTrip(((ADTripRealmProxyInterface) newObject).realmGet$privateTrip());
        ((ADTripRealmProxyInterface) realmObject).realmSet$search_order(((ADTripRealmProxyInterface) newObject).realmGet$search_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$event_from_order(((ADTripRealmProxyInterface) newObject).realmGet$event_from_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$event_to_order(((ADTripRealmProxyInterface) newObject).realmGet$event_to_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$own_list_order(((ADTripRealmProxyInterface) newObject).realmGet$own_list_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$explore_order(((ADTripRealmProxyInterface) newObject).realmGet$explore_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$other_list_order(((ADTripRealmProxyInterface) newObject).realmGet$other_list_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$objective_to_order(((ADTripRealmProxyInterface) newObject).realmGet$objective_to_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$objective_from_order(((ADTripRealmProxyInterface) newObject).realmGet$objective_from_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$past_list_order(((ADTripRealmProxyInterface) newObject).realmGet$past_list_order());

        // A null source list leaves the new row's list as created; otherwise items are appended in
        // source order, reusing cached copies. A source list [a, b, a] with a already in the cache
        // gives three entries, the first and third being the same managed object.
        RealmList<ADTripDate> trip_datesList = ((ADTripRealmProxyInterface) newObject).realmGet$trip_dates();
        if (trip_datesList != null) {
            RealmList<ADTripDate> trip_datesRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$trip_dates();
            for (int i = 0; i < trip_datesList.size(); i++) {
                ADTripDate trip_datesItem = trip_datesList.get(i);
                ADTripDate cachetrip_dates = (ADTripDate) cache.get(trip_datesItem);
                if (cachetrip_dates != null) {
                    trip_datesRealmList.add(cachetrip_dates);
                } else {
                    trip_datesRealmList.add(ADTripDateRealmProxy.copyOrUpdate(realm, trip_datesList.get(i), update, cache));
                }
            }
        }

        // followers are copied item by item the same way, through RealmStringRealmProxy for items
        // not yet cached.
        RealmList<RealmString> followersList = ((ADTripRealmProxyInterface) newObject).realmGet$followers();
        if (followersList != null) {
            RealmList<RealmString> followersRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$followers();
            for (int i = 0; i < followersList.size(); i++) {
                RealmString followersItem = followersList.get(i);
                RealmString cachefollowers = (RealmString) cache.get(followersItem);
                if (cachefollowers != null) {
                    followersRealmList.add(cachefollowers);
                } else {
                    followersRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, followersList.get(i), update, cache));
                }
            }
        }

        // pending is copied like followers, into its own list.
        RealmList<RealmString> pendingList = ((ADTripRealmProxyInterface) newObject).realmGet$pending();
        if (pendingList != null) {
            RealmList<RealmString> pendingRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$pending();
            for (int i = 0; i < pendingList.size(); i++) {
                RealmString pendingItem = pendingList.get(i);
                RealmString cachepending = (RealmString) cache.get(pendingItem);
                if (cachepending != null) {
                    pendingRealmList.add(cachepending);
                } else {
                    pendingRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, pendingList.get(i), update, cache));
                }
            }
        }

        // tripInstances are copied through ADTripInstanceRealmProxy for items not yet cached.
        RealmList<ADTripInstance> tripInstancesList = ((ADTripRealmProxyInterface) newObject).realmGet$tripInstances();
        if (tripInstancesList != null) {
            RealmList<ADTripInstance> tripInstancesRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$tripInstances();
            for (int i = 0; i < tripInstancesList.size(); i++) {
                ADTripInstance tripInstancesItem = tripInstancesList.get(i);
                ADTripInstance cachetripInstances = (ADTripInstance) cache.get(tripInstancesItem);
                if (cachetripInstances != null) {
                    tripInstancesRealmList.add(cachetripInstances);
                } else {
                    tripInstancesRealmList.add(ADTripInstanceRealmProxy.copyOrUpdate(realm, tripInstancesList.get(i), update, cache));
                }
            }
        }

        // Returns the new managed row; the cache now maps the source to it.
        return realmObject;
    }


    /**
     * Builds an unmanaged ADTrip from a managed one, following links and lists down to maxDepth.
     * The cache maps each visited managed object to its unmanaged copy and the shallowest depth it
     * was filled at, so shared or cyclic references reuse one copy.
     */
    public static ADTrip createDetachedCopy(ADTrip realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        ADTrip standaloneObject;
        // Past maxDepth, or for a null source, the result is null. With maxDepth 0 the trip's
        // scalars are copied, origin and destination are asked for at depth 1 and come back null,
        // and the lists are set to null by the currentDepth == maxDepth branches.
        if (currentDepth > maxDepth || realmObject == null) {
            standaloneObject = null;
        } else {
            CacheData<RealmModel> cachedObject = cache.get(realmObject);
            if (cachedObject != null) {
                // Already copied at this depth or a shallower one: the existing copy is returned
                // untouched.
                if (currentDepth >= cachedObject.minDepth) {
                    standaloneObject = (ADTrip) cachedObject.object;
                    return standaloneObject;
                } else {
                    // Copied before at a deeper level: the same object is reused, the shallower
                    // depth recorded, and its fields refilled so links cut off earlier are
                    // followed now. First met at depth 3 with maxDepth 3, its lists were null; met
                    // again at depth 1, they are rebuilt.
                    standaloneObject = (ADTrip) cachedObject.object;
                    cachedObject.minDepth = currentDepth;
                }
            } else {
                // First visit: a fresh unmanaged ADTrip is cached with its depth before any field
                // is copied, so a cycle back to this trip finds it.
                standaloneObject = new ADTrip();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
            }

            ((ADTripRealmProxyInterface) standaloneObject).realmSet$resource_uri(((ADTripRealmProxyInterface) realmObject).realmGet$resource_uri());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$relationship(((ADTripRealmProxyInterface) realmObject).realmGet$relationship());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$type(((ADTripRealmProxyInterface) realmObject).realmGet$type());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$start_datetime(((ADTripRealmProxyInterface) realmObject).realmGet$start_datetime());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$order_date(((ADTripRealmProxyInterface) realmObject).realmGet$order_date());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$order_priority(((ADTripRealmProxyInterface) realmObject).realmGet$order_priority());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$timestampUpdatetedAt(((ADTripRealmProxyInterface) realmObject).realmGet$timestampUpdatetedAt());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$coded_route(((ADTripRealmProxyInterface) realmObject).realmGet$coded_route());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$num_seats(((ADTripRealmProxyInterface) realmObject).realmGet$num_seats());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$id(((ADTripRealmProxyInterface) realmObject).realmGet$id());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$original_id(((ADTripRealmProxyInterface) realmObject).realmGet$original_id());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$comments(((ADTripRealmProxyInterface) realmObject).realmGet$comments());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$contribution(((ADTripRealmProxyInterface) realmObject).realmGet$contribution());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$recurrent(((ADTripRealmProxyInterface) realmObject).realmGet$recurrent());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$round_trip(((ADTripRealmProxyInterface) realmObject).realmGet$round_trip());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$transport(((ADTripRealmProxyInterface) realmObject).realmGet$transport());

            // Deep copy of origin
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$origin(ADPlaceRealmProxy.createDetachedCopy(((ADTripRealmProxyInterface) realmObject).realmGet$origin(), currentDepth + 1, maxDepth, cache));

            // Deep copy of destination
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$destination(ADPlaceRealmProxy.createDetachedCopy(((ADTripRealmProxyInterface) realmObject).realmGet$destination(), currentDepth + 1, maxDepth, cache));
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$creator_id(((ADTripRealmProxyInterface) realmObject).realmGet$creator_id());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$current_instance_id(((ADTripRealmProxyInterface) realmObject).realmGet$current_instance_id());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$onlyWomen(((ADTripRealmProxyInterface) realmObject).realmGet$onlyWomen());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$privateTrip(((ADTripRealmProxyInterface) realmObject).realmGet$privateTrip());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$search_order(((ADTripRealmProxyInterface) realmObject).realmGet$search_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$event_from_order(((ADTripRealmProxyInterface) realmObject).realmGet$event_from_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$event_to_order(((ADTripRealmProxyInterface) realmObject).realmGet$event_to_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$own_list_order(((ADTripRealmProxyInterface) realmObject).realmGet$own_list_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$explore_order(((ADTripRealmProxyInterface) realmObject).realmGet$explore_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$other_list_order(((ADTripRealmProxyInterface) realmObject).realmGet$other_list_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$objective_to_order(((ADTripRealmProxyInterface) realmObject).realmGet$objective_to_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$objective_from_order(((ADTripRealmProxyInterface) realmObject).realmGet$objective_from_order());
            ((ADTripRealmProxyInterface) standaloneObject).realmSet$past_list_order(((ADTripRealmProxyInterface) realmObject).realmGet$past_list_order());

            // Deep copy of trip_dates
            if (currentDepth == maxDepth) {
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$trip_dates(null);
            } else {
                // Below the depth limit, a new unmanaged list is attached first and then filled
                // with detached copies; at the limit the list is set to null rather than left
                // empty.
                RealmList<ADTripDate> managedtrip_datesList = ((ADTripRealmProxyInterface) realmObject).realmGet$trip_dates();
                RealmList<ADTripDate> standalonetrip_datesList = new RealmList<ADTripDate>();
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$trip_dates(standalonetrip_datesList);
                // Items are copied one level deeper than this trip.
                int nextDepth = currentDepth + 1;
                int size = managedtrip_datesList.size();
                for (int i = 0; i < size; i++) {
                    ADTripDate item = ADTripDateRealmProxy.createDetachedCopy(managedtrip_datesList.get(i), nextDepth, maxDepth, cache);
                    standalonetrip_datesList.add(item);
                }
            }

            // Deep copy of followers
            if (currentDepth == maxDepth) {
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$followers(null);
            } else {
                // followers are detached item by item through RealmStringRealmProxy at the next
                // depth.
                RealmList<RealmString> managedfollowersList = ((ADTripRealmProxyInterface) realmObject).realmGet$followers();
                RealmList<RealmString> standalonefollowersList = new RealmList<RealmString>();
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$followers(standalonefollowersList);
                int nextDepth = currentDepth + 1;
                int size = managedfollowersList.size();
                for (int i = 0; i < size; i++) {
                    RealmString item = RealmStringRealmProxy.createDetachedCopy(managedfollowersList.get(i), nextDepth, maxDepth, cache);
                    standalonefollowersList.add(item);
                }
            }

            // Deep copy of pending
            if (currentDepth == maxDepth) {
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$pending(null);
            } else {
                // pending is detached the same way as followers.
                RealmList<RealmString> managedpendingList = ((ADTripRealmProxyInterface) realmObject).realmGet$pending();
                RealmList<RealmString> standalonependingList = new RealmList<RealmString>();
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$pending(standalonependingList);
                int nextDepth = currentDepth + 1;
                int size = managedpendingList.size();
                for (int i = 0; i < size; i++) {
                    RealmString item = RealmStringRealmProxy.createDetachedCopy(managedpendingList.get(i), nextDepth, maxDepth, cache);
                    standalonependingList.add(item);
                }
            }

            // Deep copy of tripInstances
            if (currentDepth == maxDepth) {
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$tripInstances(null);
            } else {
                // tripInstances are detached through ADTripInstanceRealmProxy at the next depth.
                RealmList<ADTripInstance> managedtripInstancesList = ((ADTripRealmProxyInterface) realmObject).realmGet$tripInstances();
                RealmList<ADTripInstance> standalonetripInstancesList = new RealmList<ADTripInstance>();
                ((ADTripRealmProxyInterface) standaloneObject).realmSet$tripInstances(standalonetripInstancesList);
                int nextDepth = currentDepth + 1;
                int size = managedtripInstancesList.size();
                for (int i = 0; i < size; i++) {
                    ADTripInstance item = ADTripInstanceRealmProxy.createDetachedCopy(managedtripInstancesList.get(i), nextDepth, maxDepth, cache);
                    standalonetripInstancesList.add(item);
                }
            }
        }

        // Null only for the depth or null-source case; otherwise the cached unmanaged copy.
        return standaloneObject;
    }

    /**
     * Overwrites an existing managed row with the source's values: every field except original_id,
     * which already matches the row. Links and list items are resolved through the cache or
     * through copyOrUpdate with update forced to true.
     */
    static ADTrip update(Realm realm, ADTrip realmObject, ADTrip newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ADTripRealmProxyInterface) realmObject).realmSet$resource_uri(((ADTripRealmProxyInterface) newObject).realmGet$resource_uri());
        ((ADTripRealmProxyInterface) realmObject).realmSet$relationship(((ADTripRealmProxyInterface) newObject).realmGet$relationship());
        ((ADTripRealmProxyInterface) realmObject).realmSet$type(((ADTripRealmProxyInterface) newObject).realmGet$type());
        ((ADTripRealmProxyInterface) realmObject).realmSet$start_datetime(((ADTripRealmProxyInterface) newObject).realmGet$start_datetime());
        ((ADTripRealmProxyInterface) realmObject).realmSet$order_date(((ADTripRealmProxyInterface) newObject).realmGet$order_date());
        ((ADTripRealmProxyInterface) realmObject).realmSet$order_priority(((ADTripRealmProxyInterface) newObject).realmGet$order_priority());
        ((ADTripRealmProxyInterface) realmObject).realmSet$timestampUpdatetedAt(((ADTripRealmProxyInterface) newObject).realmGet$timestampUpdatetedAt());
        ((ADTripRealmProxyInterface) realmObject).realmSet$coded_route(((ADTripRealmProxyInterface) newObject).realmGet$coded_route());
        ((ADTripRealmProxyInterface) realmObject).realmSet$num_seats(((ADTripRealmProxyInterface) newObject).realmGet$num_seats());
        ((ADTripRealmProxyInterface) realmObject).realmSet$id(((ADTripRealmProxyInterface) newObject).realmGet$id());
        ((ADTripRealmProxyInterface) realmObject).realmSet$comments(((ADTripRealmProxyInterface) newObject).realmGet$comments());
        ((ADTripRealmProxyInterface) realmObject).realmSet$contribution(((ADTripRealmProxyInterface) newObject).realmGet$contribution());
        ((ADTripRealmProxyInterface) realmObject).realmSet$recurrent(((ADTripRealmProxyInterface) newObject).realmGet$recurrent());
        ((ADTripRealmProxyInterface) realmObject).realmSet$round_trip(((ADTripRealmProxyInterface) newObject).realmGet$round_trip());
        ((ADTripRealmProxyInterface) realmObject).realmSet$transport(((ADTripRealmProxyInterface) newObject).realmGet$transport());

        // Null in the source clears the link; an uncached place goes through copyOrUpdate with
        // true, so nested places are updated rather than copied fresh.
        ADPlace originObj = ((ADTripRealmProxyInterface) newObject).realmGet$origin();
        if (originObj != null) {
            ADPlace cacheorigin = (ADPlace) cache.get(originObj);
            if (cacheorigin != null) {
                ((ADTripRealmProxyInterface) realmObject).realmSet$origin(cacheorigin);
            } else {
                ((ADTripRealmProxyInterface) realmObject).realmSet$origin(ADPlaceRealmProxy.copyOrUpdate(realm, originObj, true, cache));
            }
        } else {
            ((ADTripRealmProxyInterface) realmObject).realmSet$origin(null);
        }
        ADPlace destinationObj = ((ADTripRealmProxyInterface) newObject).realmGet$destination();
        if (destinationObj != null) {
            ADPlace cachedestination = (ADPlace) cache.get(destinationObj);
            if (cachedestination != null) {
                ((ADTripRealmProxyInterface) realmObject).realmSet$destination(cachedestination);
            } else {
                ((ADTripRealmProxyInterface) realmObject).realmSet$destination(ADPlaceRealmProxy.copyOrUpdate(realm, destinationObj, true, cache));
            }
        } else {
            ((ADTripRealmProxyInterface) realmObject).realmSet$destination(null);
        }
        ((ADTripRealmProxyInterface) realmObject).realmSet$creator_id(((ADTripRealmProxyInterface) newObject).realmGet$creator_id());
        ((ADTripRealmProxyInterface) realmObject).realmSet$current_instance_id(((ADTripRealmProxyInterface) newObject).realmGet$current_instance_id());
        ((ADTripRealmProxyInterface) realmObject).realmSet$onlyWomen(((ADTripRealmProxyInterface) newObject).realmGet$onlyWomen());
        ((ADTripRealmProxyInterface) realmObject).realmSet$privateTrip(((ADTripRealmProxyInterface) newObject).realmGet$privateTrip());
        ((ADTripRealmProxyInterface) realmObject).realmSet$search_order(((ADTripRealmProxyInterface) newObject).realmGet$search_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$event_from_order(((ADTripRealmProxyInterface) newObject).realmGet$event_from_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$event_to_order(((ADTripRealmProxyInterface) newObject).realmGet$event_to_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$own_list_order(((ADTripRealmProxyInterface) newObject).realmGet$own_list_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$explore_order(((ADTripRealmProxyInterface) newObject).realmGet$explore_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$other_list_order(((ADTripRealmProxyInterface) newObject).realmGet$other_list_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$objective_to_order(((ADTripRealmProxyInterface) newObject).realmGet$objective_to_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$objective_from_order(((ADTripRealmProxyInterface) newObject).realmGet$objective_from_order());
        ((ADTripRealmProxyInterface) realmObject).realmSet$past_list_order(((ADTripRealmProxyInterface) newObject).realmGet$past_list_order());

        RealmList<ADTripDate> trip_datesList = ((ADTripRealmProxyInterface) newObject).realmGet$trip_dates();
        RealmList<ADTripDate> trip_datesRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$trip_dates();
        // Cleared before the null test, so a null source list leaves the row's list empty.
        trip_datesRealmList.clear();
        if (trip_datesList != null) {
            for (int i = 0; i < trip_datesList.size(); i++) {
                ADTripDate trip_datesItem = trip_datesList.get(i);
                ADTripDate cachetrip_dates = (ADTripDate) cache.get(trip_datesItem);
                if (cachetrip_dates != null) {
                    trip_datesRealmList.add(cachetrip_dates);
                } else {
                    // Uncached items go through copyOrUpdate with update set to true.
                    trip_datesRealmList.add(ADTripDateRealmProxy.copyOrUpdate(realm, trip_datesList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmString> followersList = ((ADTripRealmProxyInterface) newObject).realmGet$followers();
        RealmList<RealmString> followersRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$followers();
        // followers are cleared and refilled the same way.
        followersRealmList.clear();
        if (followersList != null) {
            for (int i = 0; i < followersList.size(); i++) {
                RealmString followersItem = followersList.get(i);
                RealmString cachefollowers = (RealmString) cache.get(followersItem);
                if (cachefollowers != null) {
                    followersRealmList.add(cachefollowers);
                } else {
                    followersRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, followersList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmString> pendingList = ((ADTripRealmProxyInterface) newObject).realmGet$pending();
        RealmList<RealmString> pendingRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$pending();
        // pending is cleared and refilled like followers.
        pendingRealmList.clear();
        if (pendingList != null) {
            for (int i = 0; i < pendingList.size(); i++) {
                RealmString pendingItem = pendingList.get(i);
                RealmString cachepending = (RealmString) cache.get(pendingItem);
                if (cachepending != null) {
                    pendingRealmList.add(cachepending);
                } else {
                    pendingRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, pendingList.get(i), true, cache));
                }
            }
        }

        RealmList<ADTripInstance> tripInstancesList = ((ADTripRealmProxyInterface) newObject).realmGet$tripInstances();
        RealmList<ADTripInstance> tripInstancesRealmList = ((ADTripRealmProxyInterface) realmObject).realmGet$tripInstances();
        // tripInstances are cleared and refilled with update set to true.
        tripInstancesRealmList.clear();
        if (tripInstancesList != null) {
            for (int i = 0; i < tripInstancesList.size(); i++) {
                ADTripInstance tripInstancesItem = tripInstancesList.get(i);
                ADTripInstance cachetripInstances = (ADTripInstance) cache.get(tripInstancesItem);
                if (cachetripInstances != null) {
                    tripInstancesRealmList.add(cachetripInstances);
                } else {
                    tripInstancesRealmList.add(ADTripInstanceRealmProxy.copyOrUpdate(realm, tripInstancesList.get(i), true, cache));
                }
            }
        }

        // Returns the same managed object it was given, now holding the source's values.
        return realmObject;
    }

    /**
     * Gives a one-line summary: scalar values in column order, link fields shown only as the type
     * name or null, and list fields as their sizes, such as {trip_dates:RealmList<ADTripDate>[2]}.
     * An invalid object yields Invalid object before any accessor runs.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ADTrip = [");
        stringBuilder.append("{resource_uri:");
        stringBuilder.append(realmGet$resource_uri() != null ? realmGet$resource_uri() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{relationship:");
        stringBuilder.append(realmGet$relationship() != null ? realmGet$relationship() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_datetime:");
        stringBuilder.append(realmGet$start_datetime() != null ? realmGet$start_datetime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_date:");
        stringBuilder.append(realmGet$order_date() != null ? realmGet$order_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_priority:");
        stringBuilder.append(realmGet$order_priority());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestampUpdatetedAt:");
        stringBuilder.append(realmGet$timestampUpdatetedAt() != null ? realmGet$timestampUpdatetedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coded_route:");
        stringBuilder.append(realmGet$coded_route() != null ? realmGet$coded_route() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{num_seats:");
        stringBuilder.append(realmGet$num_seats() != null ? realmGet$num_seats() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{original_id:");
        stringBuilder.append(realmGet$original_id() != null ? realmGet$original_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comments:");
        stringBuilder.append(realmGet$comments() != null ? realmGet$comments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contribution:");
        stringBuilder.append(realmGet$contribution() != null ? realmGet$contribution() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recurrent:");
        stringBuilder.append(realmGet$recurrent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{round_trip:");
        stringBuilder.append(realmGet$round_trip());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{transport:");
        stringBuilder.append(realmGet$transport() != null ? realmGet$transport() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{origin:");
        // Links print the class name, not the place's contents, so no nested toString is called.
        stringBuilder.append(realmGet$origin() != null ? "ADPlace" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destination:");
        stringBuilder.append(realmGet$destination() != null ? "ADPlace" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creator_id:");
        stringBuilder.append(realmGet$creator_id() != null ? realmGet$creator_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{current_instance_id:");
        stringBuilder.append(realmGet$current_instance_id() != null ? realmGet$current_instance_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{onlyWomen:");
        stringBuilder.append(realmGet$onlyWomen());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{privateTrip:");
        stringBuilder.append(realmGet$privateTrip());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{search_order:");
        stringBuilder.append(realmGet$search_order() != null ? realmGet$search_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{event_from_order:");
        stringBuilder.append(realmGet$event_from_order() != null ? realmGet$event_from_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{event_to_order:");
        stringBuilder.append(realmGet$event_to_order() != null ? realmGet$event_to_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{own_list_order:");
        stringBuilder.append(realmGet$own_list_order() != null ? realmGet$own_list_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{explore_order:");
        stringBuilder.append(realmGet$explore_order() != null ? realmGet$explore_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{other_list_order:");
        stringBuilder.append(realmGet$other_list_order() != null ? realmGet$other_list_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objective_to_order:");
        stringBuilder.append(realmGet$objective_to_order() != null ? realmGet$objective_to_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objective_from_order:");
        stringBuilder.append(realmGet$objective_from_order() != null ? realmGet$objective_from_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{past_list_order:");
        stringBuilder.append(realmGet$past_list_order() != null ? realmGet$past_list_order() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trip_dates:");
        // Only the element count is printed, so a list of three items appears as
        // RealmList<ADTripDate>[3].
        stringBuilder.append("RealmList<ADTripDate>[").append(realmGet$trip_dates().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followers:");
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$followers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pending:");
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$pending().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripInstances:");
        stringBuilder.append("RealmList<ADTripInstance>[").append(realmGet$tripInstances().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets other code reach the Realm and row behind this proxy; the link and list setters in this
     * class call it on their arguments.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values equals compares: Realm path, table name and row index, mixed
     * with the usual 17 and 31 scheme.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XOR-ing its high half into its low half: index 5
        // gives 5, and index 4294967296 gives 4294967297 before the cast and 1 after it.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a Realm
     * with the same path; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a proxy never equals a plain ADTrip in this method.
        if (o == null || getClass() != o.getClass()) return false;

        ADTripRealmProxy aDTrip = (ADTripRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDTrip.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDTrip.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices must match exactly; equal path and table alone are not enough.
        if (proxyState.getRow$realm().getIndex() != aDTrip.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
