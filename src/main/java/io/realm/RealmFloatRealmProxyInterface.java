package io.realm;

/**
 * Declares one accessor pair for a primitive float field, mFloat.
 */
public interface RealmFloatRealmProxyInterface {
    public float realmGet$mFloat();
    public void realmSet$mFloat(float value);
}
