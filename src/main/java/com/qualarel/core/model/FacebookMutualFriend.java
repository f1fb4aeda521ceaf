package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

/**
 * A Facebook friend shared with another user: Facebook id, name and picture URL, and the app's
 * id of that person (adedoId) when they have an account.
 */
public class FacebookMutualFriend {

    @Expose
    private long id;
    @Expose
    private String name;
    @Expose
    private String picture;
    @Expose
    private String token;
    @Expose
    private String adedoId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getToken() {
        return token;
    }

    public String getAdedoId() {
        return adedoId;
    }
}
