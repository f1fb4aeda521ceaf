package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

/**
 * Request body of a chat message.
 */
public class MessageToSend {

    @Expose
    private String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }
}
