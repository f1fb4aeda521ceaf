/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.location.places;

/**
 * A restriction on autocomplete predictions. The app passes none, so it holds nothing and
 * GeoDataApi.getAutocompletePredictions does not look at it.
 */
public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
