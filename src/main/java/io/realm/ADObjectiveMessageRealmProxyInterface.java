/*
 * Declares getter and setter pairs for the two string fields of ADObjectiveMessage.
 */
package io.realm;

public interface ADObjectiveMessageRealmProxyInterface {
    public String realmGet$language();
    public void realmSet$language(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
}
