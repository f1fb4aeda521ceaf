/*
 * Renders a trip row from the trip's type and relationship fields. setupTripStatus shows the date,
 * action label and contribution views. changeTripStatus sets the status text, the requested label
 * and the comments. If setupTripStatus runs first and sets the label to finished, changeTripStatus
 * then overwrites it with requested for a requested trip.
 */
package com.qualarel.core.containers.strategies.tripStatus;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

public class UnrelatedDriverTripStatus extends TripStatusStrategy{

	public UnrelatedDriverTripStatus(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context){
		super(container, trip, tripInstance, creator, context);
	}
	
	@Override
	public void setupTripStatus() {
		String transport = trip.getTransport();
		String relationship = trip.getRelationship();
		
		// Nothing in this method runs unless both layouts exist.
		if (container.dateActionsLayout != null && container.dateLayout != null){
			container.dateActionsLayout.setVisibility(View.VISIBLE);
			
			// A start time already in the past marks the row finished; a null start skips this.
			if (trip.getStart_datetime() != null && trip.getStart_datetime().getTime() < System.currentTimeMillis()){
				container.dateLayout.setVisibility(View.VISIBLE);
				if (container.action_tv != null){
					container.action_tv.setVisibility(View.VISIBLE);
					container.action_tv.setText(context.getResources().getString(R.string.finished));
				}
			}
			// A requested relationship only makes the label visible here; its text is set in
			// changeTripStatus.
			if (relationship != null && relationship.equals("requested")){
				if (container.action_tv != null){
					container.action_tv.setVisibility(View.VISIBLE);
				}
			}
			if (trip.getContribution() != null) {
                container.contribution.setVisibility(View.VISIBLE);
            }
		}	
	}

	@Override
	public void changeTripStatus() {
		
		String creatorName = creator.getFirst_name() + " " + creator.getLast_name();
		
		String schedule;
		String type = trip.getType();
		String relationship = trip.getRelationship();
		
		// Without an instance, a non-basic trip with a real start time is described as offered
		// when its type is driver, and as searched for any other type, including null.
		if (tripInstance == null && !Utils.isBasic(trip) && trip.getStart_datetime() != null && trip.getStart_datetime().getTime() != 0){
			if (tripInstance != null && trip.getStart_datetime().getTime() < System.currentTimeMillis()){
			} else{
				if (type != null && type.equals("driver")){
					schedule = context.getResources().getString(R.string.trip_offered, creatorName);
				} else{
					schedule = context.getResources().getString(R.string.trip_searched, creatorName);
				}
				container.status.setText(Html.fromHtml(schedule));
			}
			
		} else{
			// Reached when there is an instance, or the trip is basic or lacks a start time.
			// Example: an instance with type passenger yields STATUS_PASSENGER_UNRELATED, and an
			// unknown type gives an empty status.
			if (type != null && type.equals("driver")){
				schedule = context.getResources().getString(R.string.STATUS_TRIP_UNRELATED, creatorName);
			} else if (type != null && type.equals("passenger")){
				schedule = context.getResources().getString(R.string.STATUS_PASSENGER_UNRELATED, creatorName);
			} else{
				schedule = "";
			}
			container.status.setText(Html.fromHtml(schedule));
		}
		
		// For a requested trip, this replaces any finished text set during setup with the
		// requested label and shows the actions row.
		if (container.dateActionsLayout != null && relationship != null && relationship.equals("requested")){
			container.dateActionsLayout.setVisibility(View.VISIBLE);
			if (container.actionsLayout != null) container.actionsLayout.setVisibility(View.VISIBLE);
			if (container.action_tv != null){
				container.action_tv.setVisibility(View.VISIBLE);				
				container.action_tv.setText(context.getResources().getString(R.string.requested));
			}
		}
		
		String comments = trip.getComments();
		// The trip's comments are copied as they are on every call.
		container.comments.setText(comments);
		
	}
	
}
