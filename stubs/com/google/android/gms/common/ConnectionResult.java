/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.common;

/**
 * The reason a connection failed. The stand-in client always connects, so none is ever made; the
 * type exists for the app's onConnectionFailed(ConnectionResult) callbacks.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
