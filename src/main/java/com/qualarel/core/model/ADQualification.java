package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A vote with a comment that one user left on another (to_user), stored in Realm with id as the
 * primary key.
 */
public class ADQualification extends RealmObject {

    @PrimaryKey
    @Expose
    private String id;
    @Expose
    private ADQualificationUser from_user;
    @Expose
    private String to_user;
    @Expose
    private RealmDate qualificationDate;
    @Expose
    private String commentText;
    @Expose
    private String vote;

    public ADQualification() {
    }

    public ADQualificationUser getFrom_user() {
        return from_user;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getVote() {
        return vote;
    }

    public static class QualificationsList extends TastypieListResult<ADQualification> {
    }
}
