/*
 * Realm-stored ad record that is also filled from JSON, with ads ordered by their bias number
 * through compareTo. Every field carries @Expose, so a Gson instance set to require that
 * annotation reads and writes all of them. ADAdList wraps the array of ads found under a "promos"
 * field of a response.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ADAd extends RealmObject implements Comparable<ADAd>{

    @Expose
    @PrimaryKey
    private String _id;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String action;
    @Expose
    private String url;
    @Expose
    private String action_id;
    @Expose
    private boolean restrictedToFreeUsers;
    /**
     * Strings are kept as RealmString wrappers so Realm can store them as a list.
     */
    @Expose
    private RealmList<RealmString> restrictedToCommunities;
    @Expose
    private RealmList<RealmString> bannerImagesIOS;
    @Expose
    private RealmList<RealmString> bannerImagesAndroid;
    /**
     * Stored alongside the bias number but not used by compareTo.
     */
    @Expose
    private int priority;
    @Expose
    private int timesSeen; // times this ad has been seen
    @Expose
    private int internalBiasNumber; // A number that decides on which order the Ad will be sorted

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public boolean isRestrictedToFreeUsers() {
        return restrictedToFreeUsers;
    }

    public void setRestrictedToFreeUsers(boolean restrictedToFreeUsers) {
        this.restrictedToFreeUsers = restrictedToFreeUsers;
    }

    public RealmList<RealmString> getRestrictedToCommunities() {
        return restrictedToCommunities;
    }

    public void setRestrictedToCommunities(RealmList<RealmString> restrictedToCommunities) {
        this.restrictedToCommunities = restrictedToCommunities;
    }

    public RealmList<RealmString> getBannerImagesIOS() {
        return bannerImagesIOS;
    }

    public void setBannerImagesIOS(RealmList<RealmString> bannerImagesIOS) {
        this.bannerImagesIOS = bannerImagesIOS;
    }

    public RealmList<RealmString> getBannerImagesAndroid() {
        return bannerImagesAndroid;
    }

    public void setBannerImagesAndroid(RealmList<RealmString> bannerImagesAndroid) {
        this.bannerImagesAndroid = bannerImagesAndroid;
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getTimesSeen() {
        return timesSeen;
    }

    public void setTimesSeen(int timesSeen) {
        this.timesSeen = timesSeen;
    }

    public int getInternalBiasNumber() {
        return internalBiasNumber;
    }

    public void setInternalBiasNumber(int internalBiasNumber) {
        this.internalBiasNumber = internalBiasNumber;
    }

    @Override
    public int compareTo(ADAd adAd) {
        // Sorts ascending by bias number. For example, an ad with 3 compared to one with 7 gives
        // -4, so the ad with 3 comes first. Equal numbers give 0.
        return this.internalBiasNumber - adAd.internalBiasNumber;
    }

    /**
     * Not a RealmObject, so it only carries parsed ads and is never stored itself.
     */
    public static class ADAdList{
        @Expose
        private ADAd[] promos;

        public ADAd[] getPromos() {
            return promos;
        }

        public void setPromos(ADAd[] promos) {
            this.promos = promos;
        }
    }
}
