/*
 * Declares fifteen realmGet$/realmSet$ pairs for a trip instance, one per field with matching
 * types. The numeric and flag fields use boxed Integer, Long and Boolean, so unlike primitives
 * they can return null. passengers is a RealmList of RealmString, so a list of strings is held
 * through that wrapper type rather than as plain String elements.
 */
package io.realm;

import com.qualarel.core.model.RealmString;

import java.util.Date;

public interface ADTripInstanceRealmProxyInterface {
    public RealmList<RealmString> realmGet$passengers();
    public Integer realmGet$num_seats();
    public Integer realmGet$num_occupied_seats();
    public Date realmGet$start_datetime();
    public Date realmGet$leaves_in();
    public String realmGet$status();
    public String realmGet$comments();
    public Integer realmGet$contribution();
    public Boolean realmGet$shouldShareLocation();
    /**
     * id is a boxed Long here, so a caller that unboxes it must handle null first.
     */
    public Long realmGet$id();
    public String realmGet$original_id();
    public String realmGet$trip_original_id();
    public String realmGet$resource_uri();
    public String realmGet$trip();
    public String realmGet$relationship();
    public void realmSet$passengers(RealmList<RealmString> value);
    public void realmSet$num_seats(Integer value);
    public void realmSet$num_occupied_seats(Integer value);
    public void realmSet$start_datetime(Date value);
    public void realmSet$leaves_in(Date value);
    public void realmSet$status(String value);
    public void realmSet$comments(String value);
    public void realmSet$contribution(Integer value);
    public void realmSet$shouldShareLocation(Boolean value);
    public void realmSet$id(Long value);
    public void realmSet$original_id(String value);
    public void realmSet$trip_original_id(String value);
    public void realmSet$resource_uri(String value);
    public void realmSet$trip(String value);
    public void realmSet$relationship(String value);
}
