/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * One autocomplete suggestion: a place id, the place's main text (e.g. a street and number) and
 * its secondary text (e.g. the city).
 */
public final class AutocompletePrediction {

    private final String mPlaceId;
    private final String mPrimaryText;
    private final String mSecondaryText;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        mPlaceId = placeId;
        mPrimaryText = primaryText;
        mSecondaryText = secondaryText;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    /**
     * The style would mark the parts matching the query; the web answer used here does not say
     * which parts those are, so the text comes back plain.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return mPrimaryText;
    }

    /** Plain, as getPrimaryText. */
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return mSecondaryText;
    }
}
