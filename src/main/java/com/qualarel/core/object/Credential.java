/*
 * Plain holder for the result of a login, written and read through its setters and getters. Every
 * field is a String and stays null until set.
 */
package com.qualarel.core.object;

/**
 * What a login returns: the API key and the user's data. On failure the fields hold "error:" or
 * "error:<message>".
 */
public class Credential {

    /**
     * The key for later authenticated calls. On failure it holds the error text instead, so check
     * for that prefix before using it.
     */
    private String apiKey;
    private String username;
    private String userId;
    /**
     * userId and userResource are kept side by side as given; nothing here derives one from the
     * other.
     */
    private String userResource;
    private String name;
    private String gender;
    private String avatarURL;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserResource() {
        return userResource;
    }

    public void setUserResource(String userResource) {
        this.userResource = userResource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }
}
