/*
 * Base for the action button strategies. It holds the container views, trip, trip instance,
 * creator and context given to the constructor. It declares setupTripButtons for visibility and
 * changeTripButtons for text.
 */
package com.qualarel.core.containers.strategies.actionButton;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

public abstract class TripButtonsStrategy {
    protected TripViewContainer container;
    protected ADUser creator;
    protected Context context;
    protected ADTrip trip;
    /**
     * tripInstance may be null; the subclasses that read it check for null first.
     */
    protected ADTripInstance tripInstance;


    public TripButtonsStrategy(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
        this.container = container;
        this.context = context;
        this.trip = trip;
        this.tripInstance = tripInstance;
        this.creator = creator;
    }

    public abstract void setupTripButtons();

    public abstract void changeTripButtons();
}
