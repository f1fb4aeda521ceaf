/*
 * Declares getter and setter pairs for the ADNotification fields, which are mostly strings plus a
 * Date timestamp, a primitive long id and a boolean read flag.
 */
package io.realm;

import java.util.Date;

public interface ADNotificationRealmProxyInterface {
    public Date realmGet$timestamp();
    public void realmSet$timestamp(Date value);
    /**
     * id is a primitive long and read is a primitive boolean, so neither can hold null. The other
     * fields are reference types that can.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$original_id();
    public void realmSet$original_id(String value);
    public String realmGet$action_original_id();
    public void realmSet$action_original_id(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public boolean realmGet$read();
    public void realmSet$read(boolean value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$action_id();
    public void realmSet$action_id(String value);
    public String realmGet$actor_id();
    public void realmSet$actor_id(String value);
    public String realmGet$resource_uri();
    public void realmSet$resource_uri(String value);
    public String realmGet$action_tiid();
    public void realmSet$action_tiid(String value);
    public String realmGet$action_original_tiid();
    public void realmSet$action_original_tiid(String value);
}
