package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;

/**
 * One String kept in Realm, so that a list of strings can be a RealmList. In JSON a list of them
 * is a plain array of strings (ServiceGenerator registers the adapter for RealmList<RealmString>).
 */
public class RealmString extends RealmObject {

    @Expose
    private String string;

    public RealmString() {
    }

    public RealmString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
