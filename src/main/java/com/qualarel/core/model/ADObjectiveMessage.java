/*
 * Holds one message text and its language code as a Realm object that Gson fills from JSON. It has
 * no primary key, so identical messages are stored as separate rows; ADObjective keeps lists of
 * these for progress and completion text.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.ADObjectiveMessageRealmProxyInterface;
import io.realm.RealmObject;

public class ADObjectiveMessage
        extends RealmObject
        implements ADObjectiveMessageRealmProxyInterface
{
    public String getMessage()
    {
        return realmGet$message();
    }

    public void setMessage(String message)
    {
        realmSet$message(message);
    }

    public String getLanguage()
    {
        return realmGet$language();
    }

    public void setLanguage(String language)
    {
        realmSet$language(language);
    }

    /**
     * Both fields are exposed to Gson and stay null when the JSON lacks them.
     */
    @Expose
    private String message;
    @Expose
    private String language;

    public String realmGet$language()
    {
        return language;
    }

    public String realmGet$message()
    {
        return message;
    }

    public void realmSet$language(String value)
    {
        language = value;
    }

    public void realmSet$message(String value)
    {
        message = value;
    }
}
