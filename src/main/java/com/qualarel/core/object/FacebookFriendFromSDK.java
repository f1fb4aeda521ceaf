package com.qualarel.core.object;

/**
 * A friend as the Facebook SDK lists them: Facebook id and avatar URL.
 */
public class FacebookFriendFromSDK {

    private String id;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }
}
