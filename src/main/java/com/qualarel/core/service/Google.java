/*
 * Retrofit interface for the Google Maps geocoding and directions services; Retrofit appends each
 * method's @Query values after the fixed sensor and key parameters in the URL.
 */
package com.qualarel.core.service;

import com.qualarel.core.object.google.Direction;
import com.qualarel.core.object.google.DirectionsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Google {

    @GET("/maps/api/geocode/json?sensor=false&key=YOUR_GOOGLE_API_KEY")
    Call<Direction> direction(@Query("latlng") String latlng);

    @GET("/maps/api/directions/json?sensor=false&key=YOUR_GOOGLE_API_KEY")
    Call<DirectionsResult> directions(@Query("origin") String origin, @Query("destination") String destination, @Query("mode") String mode, @Query("waypoints") String waypoints);

    /**
     * Same as directions but sends no waypoints parameter.
     */
    @GET("/maps/api/directions/json?sensor=false&key=YOUR_GOOGLE_API_KEY")
    Call<DirectionsResult> directionsNoWaypoints(@Query("origin") String origin, @Query("destination") String destination, @Query("mode") String mode);

}
