package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

/**
 * Request body of a qualification: the vote and the comment.
 */
public class QualificationBody {

    @Expose
    private String vote;
    @Expose
    private String commentText;

    public void setVote(String vote) {
        this.vote = vote;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
}
