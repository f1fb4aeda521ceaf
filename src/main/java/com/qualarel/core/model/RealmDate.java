package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmDateRealmProxyInterface;
import io.realm.RealmObject;

import java.util.Date;

/**
 * One Date kept in Realm, so that a list of dates can be a RealmList. In JSON a list of them is a
 * plain array of date strings (ServiceGenerator registers the adapter for RealmList<RealmDate>); a
 * single RealmDate field is read by Gson as an object {"date": ...}.
 */
public class RealmDate
        extends RealmObject
        implements RealmDateRealmProxyInterface
{
    @Expose
    private Date date;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmDate() {}

    public RealmDate(Date date)
    {
        this.date = date;
    }

    public Date getDate()
    {
        return realmGet$date();
    }

    public Date realmGet$date()
    {
        return date;
    }

    public void realmSet$date(Date value)
    {
        date = value;
    }
}
