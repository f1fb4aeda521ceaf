/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.common.api;

/**
 * Names an API a client is built with (LocationServices.API, Places.GEO_DATA_API). Every API is
 * always available here, so it only carries its name.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "Api{" + mName + "}";
    }
}
