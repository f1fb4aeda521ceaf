/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. The store
 * reads and writes model fields directly; only the generated proxies name rows, and the store
 * never runs them. */
package io.realm.internal;

import java.util.Date;

public class Row {

    private Row() {
    }

    private static UnsupportedOperationException noRows() {
        return new UnsupportedOperationException("The in-memory store has no rows");
    }

    public Table getTable() {
        throw noRows();
    }

    public long getIndex() {
        throw noRows();
    }

    public boolean isNull(long columnIndex) {
        throw noRows();
    }

    public void setNull(long columnIndex) {
        throw noRows();
    }

    public String getString(long columnIndex) {
        throw noRows();
    }

    public void setString(long columnIndex, String value) {
        throw noRows();
    }

    public long getLong(long columnIndex) {
        throw noRows();
    }

    public void setLong(long columnIndex, long value) {
        throw noRows();
    }

    public boolean getBoolean(long columnIndex) {
        throw noRows();
    }

    public void setBoolean(long columnIndex, boolean value) {
        throw noRows();
    }

    public Date getDate(long columnIndex) {
        throw noRows();
    }

    public void setDate(long columnIndex, Date value) {
        throw noRows();
    }

    public long getLink(long columnIndex) {
        throw noRows();
    }

    public void setLink(long columnIndex, long rowIndex) {
        throw noRows();
    }

    public boolean isNullLink(long columnIndex) {
        throw noRows();
    }

    public void nullifyLink(long columnIndex) {
        throw noRows();
    }

    public LinkView getLinkList(long columnIndex) {
        throw noRows();
    }
}
