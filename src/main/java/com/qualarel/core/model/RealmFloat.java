package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;

/**
 * One float kept in Realm, so that a list of numbers can be a RealmList. In JSON a list of them
 * is a plain array of numbers (ServiceGenerator registers the adapter for RealmList<RealmFloat>).
 */
public class RealmFloat extends RealmObject {

    @Expose
    private float mFloat;

    public RealmFloat() {
    }

    public RealmFloat(float mFloat) {
        this.mFloat = mFloat;
    }

    public float getmFloat() {
        return mFloat;
    }
}
