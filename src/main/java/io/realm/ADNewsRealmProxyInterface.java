/*
 * Declares a getter and setter for each of the four string fields of the ADNews model.
 */
package io.realm;

public interface ADNewsRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$newsURL();
    public void realmSet$newsURL(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
}
