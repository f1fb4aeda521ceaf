/*
 * Declares getter and setter pairs for the ADMessage fields: five strings plus a createdAt
 * timestamp held as a java.util.Date.
 */
package io.realm;

import java.util.Date;

public interface ADMessageRealmProxyInterface {
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$attach();
    public void realmSet$attach(String value);
    public String realmGet$original_id();
    public void realmSet$original_id(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$chatId();
    public void realmSet$chatId(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
}
