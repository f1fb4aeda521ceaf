package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Comment on a trip, stored in Realm with original_id as the primary key. The author comes in the
 * JSON as user, which Realm does not keep; only user_id survives a save.
 */
public class ADTripMessage extends RealmObject {

    @PrimaryKey
    @Expose
    private String original_id;
    @Expose
    private String user_id;
    @Expose
    private Date created_at;
    @Expose
    private String comment;
    @Expose
    private String trip_original_id;
    @Expose
    private String resource_uri;

    @Ignore
    @Expose
    private ADUser user;

    public ADTripMessage() {
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public String getComment() {
        return comment;
    }

    public ADUser getUser() {
        return user;
    }

    public static class MessageList extends TastypieListResult<ADTripMessage> {
    }
}
