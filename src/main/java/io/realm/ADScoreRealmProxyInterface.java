/*
 * Declares the accessor pairs for ADScore's userID, thumbs_up and thumbs_down, which
 * ADScoreRealmProxy implements over table columns.
 */
package io.realm;

public interface ADScoreRealmProxyInterface {
    public String realmGet$userID();
    public int realmGet$thumbs_up();
    public int realmGet$thumbs_down();
    public void realmSet$userID(String value);
    public void realmSet$thumbs_up(int value);
    public void realmSet$thumbs_down(int value);
}
