package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Chat message stored in Realm with original_id as the primary key. The author comes in the JSON
 * as user, which Realm does not keep; only userId survives a save.
 */
public class ADMessage extends RealmObject {

    @PrimaryKey
    @Expose
    private String original_id;
    @Expose
    private String userId;
    @Expose
    private String attach;
    @Expose
    private String message;
    @Expose
    private String chatId;
    @Expose
    private Date createdAt;

    @Ignore
    @Expose
    private ADUser user;

    public ADMessage() {
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public ADUser getUser() {
        return user;
    }

    public static class MessageList extends TastypieListResult<ADMessage> {
    }
}
