/*
 * Declares realmGet$/realmSet$ accessor pairs for a qualification record; the giving user is a
 * linked ADQualificationUser object and the date a RealmDate, while the receiving user is only a
 * String and the vote is text.
 */
package io.realm;

import com.qualarel.core.model.ADQualificationUser;
import com.qualarel.core.model.RealmDate;

public interface ADQualificationRealmProxyInterface {
    public String realmGet$id();
    public ADQualificationUser realmGet$from_user();
    public String realmGet$to_user();
    public RealmDate realmGet$qualificationDate();
    public String realmGet$commentText();
    public String realmGet$vote();
    public void realmSet$id(String value);
    public void realmSet$from_user(ADQualificationUser value);
    public void realmSet$to_user(String value);
    public void realmSet$qualificationDate(RealmDate value);
    public void realmSet$commentText(String value);
    public void realmSet$vote(String value);
}
