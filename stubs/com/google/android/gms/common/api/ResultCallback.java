/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.common.api;

/**
 * Receives the result of a PendingResult, on the main looper.
 */
public interface ResultCallback<R> {

    void onResult(R result);
}
