/*
 * Base for the trip row renderers: it holds the row's view container, the trip, its optional
 * instance, the creator and a Context, and subclasses read these fields directly. Each subclass
 * implements setupTripStatus for view visibility and changeTripStatus for the status text.
 */
package com.qualarel.core.containers.strategies.tripStatus;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

public abstract class TripStatusStrategy {
	
	protected TripViewContainer container;
	protected Context context;
	protected ADTrip trip;
	protected ADTripInstance tripInstance;
	protected ADUser creator;
	
	/**
	 * Stores the references only; tripInstance may be null, and subclasses branch on that.
	 */
	public TripStatusStrategy(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context){
		
		this.context = context;
		this.container = container;
		this.trip = trip;
		this.tripInstance = tripInstance;
		this.creator = creator;
	}
	
	public abstract void setupTripStatus();
	public abstract void changeTripStatus();

}
