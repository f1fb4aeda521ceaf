/*
 * Declares twenty-six realmGet$/realmSet$ pairs for a user profile, one per field with matching
 * types. birth_date, date_joined and last_login are Strings rather than Dates, so these accessors
 * hand them over as unparsed text. Counters such as shared_trips_count, thumbsUp and score, and
 * the flags blocked and facebook_friend, are primitives and cannot be null.
 */
package io.realm;

public interface ADUserRealmProxyInterface {
    public String realmGet$username();
    public String realmGet$first_name();
    public String realmGet$last_name();
    public String realmGet$email();
    public String realmGet$phone();
    public String realmGet$bio();
    public String realmGet$gender();
    public boolean realmGet$blocked();
    /**
     * facebook_friend is a boolean flag, while facebookFriends further down is a separate int
     * count.
     */
    public boolean realmGet$facebook_friend();
    public String realmGet$token();
    public String realmGet$avatar();
    public String realmGet$birth_date();
    public String realmGet$headquarter();
    public String realmGet$date_joined();
    public String realmGet$resource_uri();
    public String realmGet$last_login();
    public String realmGet$original_id();
    public int realmGet$shared_trips_count();
    /**
     * shared_trips_kms is an int, so it holds whole numbers with no fractional part.
     */
    public int realmGet$shared_trips_kms();
    public int realmGet$thumbsUp();
    public int realmGet$thumbsDown();
    public int realmGet$score();
    public String realmGet$facebookID();
    public int realmGet$facebookFriends();
    public String realmGet$employeeId();
    public int realmGet$promisedPassengers();
    public void realmSet$username(String value);
    public void realmSet$first_name(String value);
    public void realmSet$last_name(String value);
    public void realmSet$email(String value);
    public void realmSet$phone(String value);
    public void realmSet$bio(String value);
    public void realmSet$gender(String value);
    public void realmSet$blocked(boolean value);
    public void realmSet$facebook_friend(boolean value);
    public void realmSet$token(String value);
    public void realmSet$avatar(String value);
    public void realmSet$birth_date(String value);
    public void realmSet$headquarter(String value);
    public void realmSet$date_joined(String value);
    public void realmSet$resource_uri(String value);
    public void realmSet$last_login(String value);
    public void realmSet$original_id(String value);
    public void realmSet$shared_trips_count(int value);
    public void realmSet$shared_trips_kms(int value);
    public void realmSet$thumbsUp(int value);
    public void realmSet$thumbsDown(int value);
    public void realmSet$score(int value);
    public void realmSet$facebookID(String value);
    public void realmSet$facebookFriends(int value);
    public void realmSet$employeeId(String value);
    public void realmSet$promisedPassengers(int value);
}
