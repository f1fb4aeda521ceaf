/*
 * Score record whose fields are reached through the realmGet$ and realmSet$ methods of the Realm
 * proxy interface it implements. getThumbs_up and getThumbs_down call those methods instead of
 * reading the fields, so a Realm proxy that overrides them can supply the stored counts.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.ADScoreRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Thumbs up and down counts of one user, keyed by userID.
 */
public class ADScore
        extends RealmObject
        implements ADScoreRealmProxyInterface
{
    @PrimaryKey
    @Expose
    private String userID;
    @Expose
    private int thumbs_up;
    @Expose
    private int thumbs_down;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public ADScore() {}

    public int getThumbs_up()
    {
        return realmGet$thumbs_up();
    }

    public int getThumbs_down()
    {
        return realmGet$thumbs_down();
    }

    /**
     * The only read access to userID; there is no plain getter.
     */
    public String realmGet$userID()
    {
        return userID;
    }

    public int realmGet$thumbs_up()
    {
        return thumbs_up;
    }

    public int realmGet$thumbs_down()
    {
        return thumbs_down;
    }

    public void realmSet$userID(String value)
    {
        userID = value;
    }

    public void realmSet$thumbs_up(int value)
    {
        thumbs_up = value;
    }

    public void realmSet$thumbs_down(int value)
    {
        thumbs_down = value;
    }
}
