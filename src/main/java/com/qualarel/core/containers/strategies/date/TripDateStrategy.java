/*
 * Base for the trip-date display strategies. It holds the view container, the trip, an optional
 * trip instance, the creator and an Android context for the subclasses. Subclasses fill in
 * setupTripDate for the visibility of the date views and changeTripDate for their text.
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

public abstract class TripDateStrategy {

    protected TripViewContainer container;
    protected ADTrip trip;
    protected ADTripInstance tripInstance;
    protected ADUser creator;
    protected Context context;

    public TripDateStrategy(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
        this.context = context;
        this.container = container;
        this.trip = trip;
        this.tripInstance = tripInstance;
        this.creator = creator;
    }

    public abstract void changeTripDate();

    public abstract void setupTripDate();
}
