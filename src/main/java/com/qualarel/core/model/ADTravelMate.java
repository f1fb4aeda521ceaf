package com.qualarel.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Someone who shared a finished trip with the user, kept in Realm with userID as the primary key
 * so the user can rate them. Built by the app, not read from JSON.
 */
public class ADTravelMate extends RealmObject {

    @PrimaryKey
    private String userID;
    private String first_name;
    private String last_name;
    private String previousQualification;
    private boolean canQualify;
    private String facebookID;
    private String avatar;

    public ADTravelMate() {
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPreviousQualification() {
        return previousQualification;
    }

    public void setPreviousQualification(String previousQualification) {
        this.previousQualification = previousQualification;
    }

    public boolean isCanQualify() {
        return canQualify;
    }

    public void setCanQualify(boolean canQualify) {
        this.canQualify = canQualify;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
