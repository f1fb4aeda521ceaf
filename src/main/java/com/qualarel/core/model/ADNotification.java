/*
 * Notification record that Gson reads and Realm keeps. setActor_id is its only setter, so actor_id
 * is the one field the app can change after parsing; every other field keeps what the JSON gave.
 */
package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Notification stored in Realm with original_id as the primary key. The user who acted comes in
 * the JSON as actor, which Realm does not keep; only actor_id survives a save.
 */
public class ADNotification extends RealmObject {

    @PrimaryKey
    @Expose
    private String original_id;
    /**
     * Numeric id kept beside the String key; only original_id is the primary key, so rows are
     * matched by it alone.
     */
    @Expose
    private long id;
    @Expose
    private Date timestamp;
    @Expose
    private String action_original_id;
    @Expose
    private String description;
    /**
     * False when the JSON lacks the key.
     */
    @Expose
    private boolean read;
    @Expose
    private String action;
    @Expose
    private String action_id;
    @Expose
    private String actor_id;
    @Expose
    private String resource_uri;
    @Expose
    private String action_tiid;
    @Expose
    private String action_original_tiid;

    /**
     * Skipped by Realm, so getActor returns null on a notification read back from Realm; only the
     * object Gson just built carries it.
     */
    @Ignore
    @Expose
    private ADUser actor;

    public ADNotification() {
    }

    public String getOriginal_id() {
        return original_id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getAction_original_id() {
        return action_original_id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRead() {
        return read;
    }

    public String getAction() {
        return action;
    }

    public String getActor_id() {
        return actor_id;
    }

    public void setActor_id(String actor_id) {
        this.actor_id = actor_id;
    }

    public String getAction_original_tiid() {
        return action_original_tiid;
    }

    public ADUser getActor() {
        return actor;
    }

    /**
     * Concrete subclass naming ADNotification as the element type for reading a page of
     * notifications.
     */
    public static class NotificationList extends TastypieListResult<ADNotification> {
    }
}
