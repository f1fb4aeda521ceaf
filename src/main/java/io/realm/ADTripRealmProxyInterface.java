/*
 * Declares the accessor contract for a trip as thirty-five realmGet$/realmSet$ pairs with matching
 * types. Besides scalar fields it links to other model types: origin and destination are single
 * ADPlace objects, trip_dates and tripInstances are RealmLists of ADTripDate and ADTripInstance,
 * and followers and pending hold strings wrapped as RealmString.
 */
package io.realm;

import com.qualarel.core.model.ADPlace;
import com.qualarel.core.model.ADTripDate;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.RealmString;

import java.util.Date;

public interface ADTripRealmProxyInterface {
    /**
     * id is a primitive long and so always has a value, unlike the boxed Long id of the trip
     * instance interface.
     */
    public long realmGet$id();
    public String realmGet$transport();
    public String realmGet$comments();
    public String realmGet$type();
    public String realmGet$coded_route();
    public boolean realmGet$round_trip();
    public Integer realmGet$contribution();
    public boolean realmGet$onlyWomen();
    public String realmGet$creator_id();
    public Date realmGet$timestampUpdatetedAt();
    public Date realmGet$start_datetime();
    public boolean realmGet$privateTrip();
    public ADPlace realmGet$destination();
    /**
     * The *_order fields are boxed Integer and may be null, while order_priority further down is a
     * primitive int and cannot be null.
     */
    public Integer realmGet$search_order();
    public Integer realmGet$own_list_order();
    public Integer realmGet$other_list_order();
    public Integer realmGet$past_list_order();
    public Integer realmGet$explore_order();
    public int realmGet$order_priority();
    public Date realmGet$order_date();
    /**
     * followers and pending are lists of RealmString rather than String, so each entry is a
     * wrapper object.
     */
    public RealmList<RealmString> realmGet$followers();
    public RealmList<RealmString> realmGet$pending();
    public Integer realmGet$num_seats();
    /**
     * current_instance_id is a plain String, not a link to one of the tripInstances entries.
     */
    public String realmGet$current_instance_id();
    public boolean realmGet$recurrent();
    public RealmList<ADTripDate> realmGet$trip_dates();
    public ADPlace realmGet$origin();
    public String realmGet$resource_uri();
    public RealmList<ADTripInstance> realmGet$tripInstances();
    public String realmGet$relationship();
    public String realmGet$original_id();
    public Integer realmGet$objective_from_order();
    public Integer realmGet$objective_to_order();
    public Integer realmGet$event_from_order();
    public Integer realmGet$event_to_order();
    /**
     * The setters mirror the getters above, in the same order and with the same types.
     */
    public void realmSet$id(long value);
    public void realmSet$transport(String value);
    public void realmSet$comments(String value);
    public void realmSet$type(String value);
    public void realmSet$coded_route(String value);
    public void realmSet$round_trip(boolean value);
    public void realmSet$contribution(Integer value);
    public void realmSet$onlyWomen(boolean value);
    public void realmSet$creator_id(String value);
    public void realmSet$timestampUpdatetedAt(Date value);
    public void realmSet$start_datetime(Date value);
    public void realmSet$privateTrip(boolean value);
    public void realmSet$destination(ADPlace value);
    public void realmSet$search_order(Integer value);
    public void realmSet$own_list_order(Integer value);
    public void realmSet$other_list_order(Integer value);
    public void realmSet$past_list_order(Integer value);
    public void realmSet$explore_order(Integer value);
    public void realmSet$order_priority(int value);
    public void realmSet$order_date(Date value);
    public void realmSet$followers(RealmList<RealmString> value);
    public void realmSet$pending(RealmList<RealmString> value);
    public void realmSet$num_seats(Integer value);
    public void realmSet$current_instance_id(String value);
    public void realmSet$recurrent(boolean value);
    public void realmSet$trip_dates(RealmList<ADTripDate> value);
    public void realmSet$origin(ADPlace value);
    public void realmSet$resource_uri(String value);
    public void realmSet$tripInstances(RealmList<ADTripInstance> value);
    public void realmSet$relationship(String value);
    public void realmSet$original_id(String value);
    public void realmSet$objective_from_order(Integer value);
    public void realmSet$objective_to_order(Integer value);
    public void realmSet$event_from_order(Integer value);
    public void realmSet$event_to_order(Integer value);
}
