package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

/**
 * Whether the user may rate userID, and the vote already given ("none" when there is none). Read
 * from the API only; the app copies it onto the stored ADTravelMate.
 */
public class ADQualificationGrant {

    @Expose
    private String userID;
    @Expose
    private boolean canQualify;
    @Expose
    private String previousQualification;

    public String getUserID() {
        return userID;
    }

    public boolean isCanQualify() {
        return canQualify;
    }

    public String getPreviousQualification() {
        return previousQualification;
    }

    public static class ADQualificationGrantList extends TastypieListResult<ADQualificationGrant> {
    }
}
