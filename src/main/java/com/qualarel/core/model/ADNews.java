/*
 * Stores one news item of an event inside ADEvent's news RealmList; Gson fills the four strings
 * and the getters only read them back.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;

/**
 * A news item of an event. It has no primary key.
 */
public class ADNews extends RealmObject {

    @Expose
    private String title;
    @Expose
    private String newsURL;
    @Expose
    private String description;
    @Expose
    private String image;

    public ADNews() {
    }

    public String getTitle() {
        return title;
    }

    public String getNewsURL() {
        return newsURL;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
