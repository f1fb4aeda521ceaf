/*
 * User profile that Gson reads from the API and Realm stores. No field is marked @Ignore, so every
 * exposed field, token included, is written to the database on save. Setters cover names, email,
 * phone, bio, gender, blocked, token, avatar, birth date, employeeId and promisedPassengers;
 * original_id, username, the Facebook fields and the counters have at most a getter, so they keep
 * what the API sent.
 */
package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * User profile stored in Realm with original_id as the primary key. birth_date, date_joined and
 * last_login are kept as the Strings the API sends.
 */
public class ADUser extends RealmObject {

    @PrimaryKey
    @Expose
    private String original_id;
    @Expose
    private String username;
    @Expose
    private String first_name;
    @Expose
    private String last_name;
    @Expose
    private String email;
    @Expose
    private String phone;
    @Expose
    private String bio;
    @Expose
    private String gender;
    /**
     * False when the JSON lacks the key, as for facebook_friend.
     */
    @Expose
    private boolean blocked;
    @Expose
    private boolean facebook_friend;
    @Expose
    private String token;
    @Expose
    private String avatar;
    /**
     * Raw string; setBirth_date stores whatever it is given with no format check, so date math
     * must parse it and handle a bad value.
     */
    @Expose
    private String birth_date;
    @Expose
    private String headquarter;
    @Expose
    private String date_joined;
    @Expose
    private String resource_uri;
    @Expose
    private String last_login;
    /**
     * Counters are primitive, so a missing key reads as 0, the same as a real zero; this holds for
     * every int field down to promisedPassengers.
     */
    @Expose
    private int shared_trips_count;
    @Expose
    private int shared_trips_kms;
    @Expose
    private int thumbsUp;
    @Expose
    private int thumbsDown;
    @Expose
    private int score;
    @Expose
    private String facebookID;
    @Expose
    private int facebookFriends;
    @Expose
    private String employeeId;
    @Expose
    private int promisedPassengers;

    public ADUser() {
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isFacebook_friend() {
        return facebook_friend;
    }

    /**
     * Stored with the rest of the profile, so it stays on the device until the record is
     * overwritten or deleted.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public int getFacebookFriends() {
        return facebookFriends;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public int getPromisedPassengers() {
        return promisedPassengers;
    }

    /**
     * Takes any int, negative included; no range is checked here.
     */
    public void setPromisedPassengers(int promisedPassengers) {
        this.promisedPassengers = promisedPassengers;
    }

    /**
     * Concrete subclass naming ADUser as the element type for reading a page of users.
     */
    public static class UserList extends TastypieListResult<ADUser> {
    }
}
