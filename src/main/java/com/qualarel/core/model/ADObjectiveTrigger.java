/*
 * Holds one trigger of an objective as a Realm object keyed by _id and filled from JSON by Gson.
 * It stores a trigger identifier, free-form trigger data, a goal type string and an integer goal.
 * ADObjective holds a list of these, and each accessor goes through realmGet$ or realmSet$ so that
 * a managed instance reads and writes the database.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.ADObjectiveTriggerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ADObjectiveTrigger
        extends RealmObject
        implements ADObjectiveTriggerRealmProxyInterface
{
    public String get_id()
    {
        return realmGet$_id();
    }

    public void set_id(String _id)
    {
        realmSet$_id(_id);
    }

    public String getTriggerId()
    {
        return realmGet$triggerId();
    }

    public void setTriggerId(String triggerId)
    {
        realmSet$triggerId(triggerId);
    }

    public String getTriggerData()
    {
        return realmGet$triggerData();
    }

    public void setTriggerData(String triggerData)
    {
        realmSet$triggerData(triggerData);
    }

    public String getTriggerGoalType()
    {
        return realmGet$triggerGoalType();
    }

    public void setTriggerGoalType(String triggerGoalType)
    {
        realmSet$triggerGoalType(triggerGoalType);
    }

    public int getTriggerGoal()
    {
        return realmGet$triggerGoal();
    }

    public void setTriggerGoal(int triggerGoal)
    {
        realmSet$triggerGoal(triggerGoal);
    }

    /**
     * Realm keeps one row per _id, so triggers shared by several objectives with the same _id are
     * stored once and linked from each list.
     */
    @Expose
    @PrimaryKey
    private String _id;
    @Expose
    private String triggerId;
    /**
     * Kept as an opaque string; any structure inside it is parsed elsewhere.
     */
    @Expose
    private String triggerData;
    @Expose
    private String triggerGoalType;
    /**
     * Defaults to 0 when the JSON omits it, with no check against negative values.
     */
    @Expose
    private int triggerGoal;

    public String realmGet$_id()
    {
        return _id;
    }

    public String realmGet$triggerData()
    {
        return triggerData;
    }

    public int realmGet$triggerGoal()
    {
        return triggerGoal;
    }

    public String realmGet$triggerGoalType()
    {
        return triggerGoalType;
    }

    public String realmGet$triggerId()
    {
        return triggerId;
    }

    public void realmSet$_id(String value)
    {
        _id = value;
    }

    public void realmSet$triggerData(String value)
    {
        triggerData = value;
    }

    public void realmSet$triggerGoal(int value)
    {
        triggerGoal = value;
    }

    public void realmSet$triggerGoalType(String value)
    {
        triggerGoalType = value;
    }

    public void realmSet$triggerId(String value)
    {
        triggerId = value;
    }
}
