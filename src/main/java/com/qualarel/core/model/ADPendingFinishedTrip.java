/*
 * Records a finished trip locally as a Realm object keyed by id, holding the owner's id and a list
 * of travel-mate ids. Unlike the other models here, none of its fields carry @Expose, so a Gson
 * built to require that annotation skips all of them. Accessors route through realmGet$ and
 * realmSet$ like the other models.
 */
package com.qualarel.core.model;

import io.realm.ADPendingFinishedTripRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ADPendingFinishedTrip
        extends RealmObject
        implements ADPendingFinishedTripRealmProxyInterface
{
    /**
     * Realm needs a public no-argument constructor to create instances of model classes.
     */
    public ADPendingFinishedTrip() {}

    public String getId()
    {
        return realmGet$id();
    }

    public void setId(String Id)
    {
        realmSet$id(Id);
    }

    public RealmList<RealmString> getTravelMatesId()
    {
        return realmGet$travelMatesId();
    }

    public void setTravelMatesId(RealmList<RealmString> rTravelMates)
    {
        realmSet$travelMatesId(rTravelMates);
    }

    public String getOwnerId()
    {
        return realmGet$ownerId();
    }

    public void setOwnerId(String ownerId)
    {
        realmSet$ownerId(ownerId);
    }

    /**
     * Realm keeps one row per id, so saving another trip with the same id through
     * copyToRealmOrUpdate replaces the earlier one.
     */
    @PrimaryKey
    private String id;
    /**
     * Each travel mate's id is wrapped in a RealmString, since this list is declared to hold that
     * object type rather than plain strings.
     */
    private RealmList<RealmString> travelMatesId;
    private String ownerId;

    public String realmGet$id()
    {
        return id;
    }

    public String realmGet$ownerId()
    {
        return ownerId;
    }

    public RealmList realmGet$travelMatesId()
    {
        return travelMatesId;
    }

    public void realmSet$id(String value)
    {
        id = value;
    }

    public void realmSet$ownerId(String value)
    {
        ownerId = value;
    }

    public void realmSet$travelMatesId(RealmList value)
    {
        travelMatesId = value;
    }
}
