/*
 * Holds the progress state of one objective as a Realm object keyed by _id and filled from JSON by
 * Gson, linked from ADObjective. It stores a count reached against a total, a list of strings with
 * progress details, a prize string with its type, and an expiration date. Public accessors route
 * through realmGet$ and realmSet$, so on a managed instance Realm's proxy serves the stored
 * values.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.ADObjectiveProgressRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ADObjectiveProgress
        extends RealmObject
        implements ADObjectiveProgressRealmProxyInterface
{
    /**
     * The prize type field is kept as a String, so turning it into this enum means
     * ObjectivePrizeType.valueOf, which is case-sensitive and throws IllegalArgumentException for
     * any text other than qr or barcode, and NullPointerException for null.
     */
    public static enum ObjectivePrizeType
    {
        qr, barcode
    }

    public String get_id()
    {
        return realmGet$_id();
    }

    public void set_id(String _id)
    {
        realmSet$_id(_id);
    }

    public int getTotal()
    {
        return realmGet$total();
    }

    public void setTotal(int total)
    {
        realmSet$total(total);
    }

    public int getProgress()
    {
        return realmGet$progress();
    }

    public void setProgress(int progress)
    {
        realmSet$progress(progress);
    }

    public RealmList<RealmString> getProgressData()
    {
        return realmGet$progressData();
    }

    public void setProgressData(RealmList<RealmString> progressData)
    {
        realmSet$progressData(progressData);
    }

    public String getObjectivePrize()
    {
        return realmGet$objectivePrize();
    }

    public void setObjectivePrize(String objectivePrize)
    {
        realmSet$objectivePrize(objectivePrize);
    }

    public String getObjectivePrizeType()
    {
        return realmGet$objectivePrizeType();
    }

    public void setObjectivePrizeType(String objectivePrizeType)
    {
        realmSet$objectivePrizeType(objectivePrizeType);
    }

    public Date getExpirationDate()
    {
        return realmGet$expirationDate();
    }

    public void setExpirationDate(Date expirationDate)
    {
        realmSet$expirationDate(expirationDate);
    }

    /**
     * As the primary key, a second record with the same _id updates the existing row on
     * copyToRealmOrUpdate instead of adding a new one.
     */
    @Expose
    @PrimaryKey
    private String _id;
    /**
     * total and progress are independent ints that default to 0; nothing here keeps progress at or
     * below total, so a ratio such as progress / total must guard against a total of 0.
     */
    @Expose
    private int total;
    @Expose
    private int progress;
    /**
     * Each entry wraps one string in RealmString, since this list is declared to hold that object
     * type rather than plain strings.
     */
    @Expose
    private RealmList<RealmString> progressData;
    @Expose
    private String objectivePrize;
    /**
     * Compared with the ObjectivePrizeType constant names when interpreted, and may be null when
     * the JSON omits it.
     */
    @Expose
    private String objectivePrizeType;
    @Expose
    private Date expirationDate;

    public String realmGet$_id()
    {
        return _id;
    }

    public Date realmGet$expirationDate()
    {
        return expirationDate;
    }

    public String realmGet$objectivePrize()
    {
        return objectivePrize;
    }

    public String realmGet$objectivePrizeType()
    {
        return objectivePrizeType;
    }

    public int realmGet$progress()
    {
        return progress;
    }

    public RealmList realmGet$progressData()
    {
        return progressData;
    }

    public int realmGet$total()
    {
        return total;
    }

    public void realmSet$_id(String value)
    {
        _id = value;
    }

    public void realmSet$expirationDate(Date value)
    {
        expirationDate = value;
    }

    public void realmSet$objectivePrize(String value)
    {
        objectivePrize = value;
    }

    public void realmSet$objectivePrizeType(String value)
    {
        objectivePrizeType = value;
    }

    public void realmSet$progress(int value)
    {
        progress = value;
    }

    public void realmSet$progressData(RealmList value)
    {
        progressData = value;
    }

    public void realmSet$total(int value)
    {
        total = value;
    }
}
