/*
 * Holds one day string and one time as a Realm-stored, Gson-exposed pair with no primary key, used
 * as the element type of ADTrip's trip_dates list.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;

import java.util.Date;

public class ADTripDate extends RealmObject {
    @Expose
    private String day;
    @Expose
    private Date time;

    public ADTripDate() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
