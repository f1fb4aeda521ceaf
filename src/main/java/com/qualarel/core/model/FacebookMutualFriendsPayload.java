package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of mutual Facebook friends, the total count and the link to the next page.
 */
public class FacebookMutualFriendsPayload {

    @Expose
    private List<FacebookMutualFriend> mutualFriends;
    @Expose
    private int totalMutualFriends;
    @Expose
    private String nextLink;

    public List<FacebookMutualFriend> getMutualFriends() {
        return mutualFriends;
    }

    public int getTotalMutualFriends() {
        return totalMutualFriends;
    }

    public String getNextLink() {
        return nextLink;
    }
}
