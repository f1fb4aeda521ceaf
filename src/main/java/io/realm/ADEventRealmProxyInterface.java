/*
 * Declares getter and setter pairs for the fields of the ADEvent model, so code can read and write
 * them through this interface whatever the implementing class. It covers strings, primitive and
 * boxed integers, one single-object link and three lists.
 */
package io.realm;

import com.qualarel.core.model.ADEventLocation;
import com.qualarel.core.model.ADNews;
import com.qualarel.core.model.RealmDate;
import com.qualarel.core.model.RealmString;

public interface ADEventRealmProxyInterface {
    /**
     * mainLocation holds a single ADEventLocation rather than a list.
     */
    public ADEventLocation realmGet$mainLocation();
    public void realmSet$mainLocation(ADEventLocation value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$promoImage();
    public void realmSet$promoImage(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$community();
    public void realmSet$community(String value);
    public String realmGet$mapPin();
    public void realmSet$mapPin(String value);
    /**
     * priority, timesSeen and trips are primitive ints, so they can never be null, unlike the
     * boxed Integer order fields further down.
     */
    public int realmGet$priority();
    public void realmSet$priority(int value);
    /**
     * The list accessors take and return a RealmList of the element model: RealmDate here,
     * RealmString for places and ADNews for news.
     */
    public RealmList<RealmDate> realmGet$eventDates();
    public void realmSet$eventDates(RealmList<RealmDate> value);
    public int realmGet$timesSeen();
    public void realmSet$timesSeen(int value);
    public int realmGet$trips();
    public void realmSet$trips(int value);
    public RealmList<RealmString> realmGet$places();
    public void realmSet$places(RealmList<RealmString> value);
    public String realmGet$tripBackground();
    public void realmSet$tripBackground(String value);
    public String realmGet$backgroundImage();
    public void realmSet$backgroundImage(String value);
    public String realmGet$foregroundImage();
    public void realmSet$foregroundImage(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public RealmList<ADNews> realmGet$news();
    public void realmSet$news(RealmList<ADNews> value);
    public String realmGet$backgroundImageAndroid();
    public void realmSet$backgroundImageAndroid(String value);
    /**
     * eventListOrder, eventMapOrder and eventNameSearchOrder are boxed Integers, so their getters
     * may return null, and callers unboxing them to int must check first.
     */
    public Integer realmGet$eventListOrder();
    public void realmSet$eventListOrder(Integer value);
    public Integer realmGet$eventMapOrder();
    public void realmSet$eventMapOrder(Integer value);
    public String realmGet$shortDescription();
    public void realmSet$shortDescription(String value);
    public Integer realmGet$eventNameSearchOrder();
    public void realmSet$eventNameSearchOrder(Integer value);
}
