/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. The store
 * keeps model objects in lists, not tables; only the generated proxies name this class, and the
 * store never runs them. */
package io.realm.internal;

import io.realm.RealmFieldType;

public class Table {

    private Table() {
    }

    private static UnsupportedOperationException noTables() {
        return new UnsupportedOperationException("The in-memory store has no tables");
    }

    public String getName() {
        throw noTables();
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        throw noTables();
    }

    public long addColumnLink(RealmFieldType type, String name, Table target) {
        throw noTables();
    }

    public void addSearchIndex(long columnIndex) {
        throw noTables();
    }

    public boolean hasSearchIndex(long columnIndex) {
        throw noTables();
    }

    public void setPrimaryKey(String columnName) {
        throw noTables();
    }

    public long getPrimaryKey() {
        throw noTables();
    }

    public long getColumnCount() {
        throw noTables();
    }

    public long getColumnIndex(String columnName) {
        throw noTables();
    }

    public String getColumnName(long columnIndex) {
        throw noTables();
    }

    public RealmFieldType getColumnType(long columnIndex) {
        throw noTables();
    }

    public boolean isColumnNullable(long columnIndex) {
        throw noTables();
    }

    public Table getLinkTarget(long columnIndex) {
        throw noTables();
    }

    public boolean hasSameSchema(Table table) {
        throw noTables();
    }

    public long findFirstNull(long columnIndex) {
        throw noTables();
    }

    public long findFirstString(long columnIndex, String value) {
        throw noTables();
    }

    public Row getUncheckedRow(long index) {
        throw noTables();
    }
}
