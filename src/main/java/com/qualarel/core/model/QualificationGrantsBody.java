package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Request body asking for the qualification grants of several users at once.
 */
public class QualificationGrantsBody {

    @Expose
    private ArrayList<String> userIds;

    public QualificationGrantsBody(ArrayList<String> userIds) {
        this.userIds = userIds;
    }
}
