/*
 * Realm-stored chat between two user ids, also filled from JSON. Only the exposed fields come from
 * the server. The embedded users are parsed but never stored, and the blocked and read flags exist
 * only on the device. ChatList fixes the generic list result type to this class.
 */
package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ADChat extends RealmObject {

    @PrimaryKey
    @Expose
    private String original_id;
    @Expose
    private String fromUserId;
    @Expose
    private String toUserId;
    @Expose
    private Date updatedAt;

    @Ignore
    @Expose
    private ADUser fromUser;
    @Ignore
    @Expose
    private ADUser toUser;

    private boolean blockedByTheOther;
    private boolean read; // set to false by default

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public ADUser getFromUser() {
        return fromUser;
    }

    public void setFromUser(ADUser fromUser) {
        this.fromUser = fromUser;
    }

    public ADUser getToUser() {
        return toUser;
    }

    public void setToUser(ADUser toUser) {
        this.toUser = toUser;
    }

    public boolean isBlockedByTheOther() {
        return blockedByTheOther;
    }

    public void setBlockedByTheOther(boolean blockedByTheOther) {
        this.blockedByTheOther = blockedByTheOther;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Gives ADChat a concrete subclass of the generic list result, so the element type survives
     * erasure when the list is parsed.
     */
    public static class ChatList extends TastypieListResult<ADChat> {
    }
}
