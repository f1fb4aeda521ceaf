/*
 * Realm-stored community record filled from JSON. It holds a name and a set of string asset and
 * theme values, all exposed to Gson and keyed on _id. The class has no logic beyond accessors, so
 * how each string is used lies with its callers.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ADCommunity extends RealmObject{
    @PrimaryKey
    @Expose
    private String _id;
    @Expose
    private String name;
    @Expose
    private String avatar;
    @Expose
    private String badge;
    /**
     * All the asset fields are plain strings, stored and returned unchanged.
     */
    @Expose
    private String notificationAsset;
    @Expose
    private String landingAsset;
    @Expose
    private String placeAsset;
    @Expose
    private String logoAsset;
    /**
     * Kept as the raw string value, with no checking or mapping done here.
     */
    @Expose
    private String androidTheme;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getNotificationAsset() {
        return notificationAsset;
    }

    public void setNotificationAsset(String notificationAsset) {
        this.notificationAsset = notificationAsset;
    }

    public String getLandingAsset() {
        return landingAsset;
    }

    public void setLandingAsset(String landingAsset) {
        this.landingAsset = landingAsset;
    }

    public String getPlaceAsset() {
        return placeAsset;
    }

    public void setPlaceAsset(String placeAsset) {
        this.placeAsset = placeAsset;
    }

    public String getLogoAsset() {
        return logoAsset;
    }

    public void setLogoAsset(String logoAsset) {
        this.logoAsset = logoAsset;
    }

    public String getAndroidTheme() {
        return androidTheme;
    }

    public void setAndroidTheme(String androidTheme) {
        this.androidTheme = androidTheme;
    }
}
