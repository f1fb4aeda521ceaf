/*
 * Declares getter and setter pairs for the ADObjectiveProgress fields: two ints, three strings, an
 * expiration Date and a list of RealmString entries.
 */
package io.realm;

import com.qualarel.core.model.RealmString;

import java.util.Date;

public interface ADObjectiveProgressRealmProxyInterface {
    /**
     * progress and total are primitive ints, so they can never be null.
     */
    public int realmGet$progress();
    public void realmSet$progress(int value);
    public int realmGet$total();
    public void realmSet$total(int value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$objectivePrize();
    public void realmSet$objectivePrize(String value);
    public String realmGet$objectivePrizeType();
    public void realmSet$objectivePrizeType(String value);
    public Date realmGet$expirationDate();
    public void realmSet$expirationDate(Date value);
    public RealmList<RealmString> realmGet$progressData();
    public void realmSet$progressData(RealmList<RealmString> value);
}
