/*
 * Fills a trip row with a single passenger status line. Setup shows the date row and start date,
 * and the status text is STATUS_PASSENGER formatted with the creator's full name, whatever the
 * trip or instance state.
 */
package com.qualarel.core.containers.strategies.tripStatus;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.mma_v3.R;

public class OwnerPassengerTripStatus extends TripStatusStrategy {

	public OwnerPassengerTripStatus(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
		super(container, trip, tripInstance, creator, context);
	}

	@Override
	public void setupTripStatus() {
		// Assumes dateLayout and starDate exist whenever the date-actions row does.
		if (container.dateActionsLayout != null){
			container.dateActionsLayout.setVisibility(View.VISIBLE);
			container.dateLayout.setVisibility(View.VISIBLE);
			container.starDate.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void changeTripStatus() {
		String creatorName = creator.getFirst_name() + " " + creator.getLast_name();
		// No background is set here, so the status layout keeps whatever drawable it already had.
		container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_PASSENGER, creatorName)));
	}

}
