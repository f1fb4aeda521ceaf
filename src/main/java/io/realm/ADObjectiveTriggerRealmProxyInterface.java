/*
 * Declares getter and setter pairs for the ADObjectiveTrigger fields: four strings and an int
 * triggerGoal, which as a primitive can never be null.
 */
package io.realm;

public interface ADObjectiveTriggerRealmProxyInterface {
    public String realmGet$triggerId();
    public void realmSet$triggerId(String value);
    public int realmGet$triggerGoal();
    public void realmSet$triggerGoal(int value);
    public String realmGet$triggerGoalType();
    public void realmSet$triggerGoalType(String value);
    public String realmGet$triggerData();
    public void realmSet$triggerData(String value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
}
