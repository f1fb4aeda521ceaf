package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.ADEventLocationRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Main location of an event as a GeoJSON point: type and coordinates (longitude, latitude). It
 * has no primary key.
 */
public class ADEventLocation
        extends RealmObject
        implements ADEventLocationRealmProxyInterface
{
    @Expose
    private String type;
    @Expose
    private RealmList<RealmFloat> coordinates;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public ADEventLocation() {}

    public String realmGet$type()
    {
        return type;
    }

    public void realmSet$type(String value)
    {
        type = value;
    }

    public RealmList<RealmFloat> realmGet$coordinates()
    {
        return coordinates;
    }

    public void realmSet$coordinates(RealmList<RealmFloat> value)
    {
        coordinates = value;
    }
}
