package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;

/**
 * The author of a qualification as the qualification JSON gives it. It has no primary key.
 */
public class ADQualificationUser extends RealmObject {

    @Expose
    private String userID;
    @Expose
    private String first_name;
    @Expose
    private String last_name;
    @Expose
    private String avatar;

    public ADQualificationUser() {
    }

    public String getUserID() {
        return userID;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
