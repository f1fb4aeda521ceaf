/*
 * Fills a trip row's status text, action label and bottom background from the trip and, if
 * present, its current instance. setupTripStatus only changes visibility. changeTripStatus picks
 * one localized status string, formatted with the creator's full name, and a matching background
 * drawable, then applies that drawable to the status layout. With an instance, the instance's
 * status string drives the choice; without one, the trip's start time, recurrence and current
 * instance decide it.
 */
package com.qualarel.core.containers.strategies.tripStatus;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

public class OwnerDriverTripStatus extends TripStatusStrategy{

	public OwnerDriverTripStatus(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context){
		super(container, trip, tripInstance, creator, context);
	}
	
	@Override
	public void setupTripStatus() {
		// The date-actions row is shown whenever it exists. The date and action label appear only
		// for a one-off trip whose instance start time has already passed, and only when both
		// views exist.
		if (container.dateActionsLayout != null) container.dateActionsLayout.setVisibility(View.VISIBLE);
		if (!trip.isRecurrent() && tripInstance != null && tripInstance.getStart_datetime().getTime() < System.currentTimeMillis() && container.dateLayout != null && container.action_tv != null){
			container.dateLayout.setVisibility(View.VISIBLE);
			container.action_tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void changeTripStatus() {
		
		// Stays blank unless a branch below replaces it. An unlisted instance status, or a
		// recurrent trip without an instance, ends with the blank background.
		int background_resource = R.drawable.listview_item_bottom_blank;
		// Built once and passed to every status string; a null first or last name is concatenated
		// as the text "null".
		String creatorName = creator.getFirst_name() + " " + creator.getLast_name();

        if (tripInstance != null){
		
			String status = tripInstance.getStatus();
			
			// A null status is treated as unlisted, because switching on a null String throws
			// NullPointerException. Unlisted values reach default and leave the status text untouched.
			switch (status != null ? status : "") {
			/* PUBLISHED */
			case "published":
				// Status strings go through Html.fromHtml, so the resources may carry markup
				// around the inserted name.
				container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_PUBLISHED, creatorName)));
				background_resource = R.drawable.listview_item_bottom_waiting;
				break;
			/* CONFIRMED */
			case "confirmed":
				container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_CONFIRMED, creatorName)));
				background_resource = R.drawable.listview_item_bottom_ongoing;
				break;
			/* IN READY */
			case "ready":
				Log.d("OwnerDriverTripStatus", "Leaves in : " + tripInstance.getLeaves_in());
				// Keeps only the remainder of leaves_in's millisecond value after whole days,
				// which fits in an int. Example: 90,000,000 ms modulo 86,400,000 gives 3,600,000
				// ms, which becomes 60 minutes. A null leaves_in gives 0 minutes.
				int milisecondsLeaves = (int) (tripInstance.getLeaves_in() != null?tripInstance.getLeaves_in().getTime() % DateUtils.DAY_IN_MILLIS:0);
				// Integer division truncates, so 119,999 ms gives 1 minute.
				int minutesLeaves = (milisecondsLeaves / 1000) / 60;
				background_resource = R.drawable.listview_item_bottom_ongoing;
				// The minutes value is the second format argument, after the creator name.
				container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_READY, creatorName, minutesLeaves)));
				break;
			/* LEAVE */
			case "leave":
				container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_LEAVE, creatorName)));
				background_resource = R.drawable.listview_item_bottom_ongoing;
				break;
			/* ENDED */
			case "ended":
				container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_ENDED, creatorName)));
				// Ended and expired share the finished drawable and differ only in text.
				background_resource = R.drawable.listview_item_bottom_finished;
				break;
			/* CANCELED */
			case "cancelled":
				container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_CANCELED, creatorName)));
				background_resource = R.drawable.listview_item_bottom_cancelled;
				break;
			/* EXPIRED */
			case "expired":
				container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_EXPIRED, creatorName)));
				background_resource = R.drawable.listview_item_bottom_finished;
				break;
			// Any other status keeps the current status text and the blank background.
			default:				
			}
		} else{
            // Without an instance, a trip is shown as published when Utils.isBasic accepts it,
            // when it has no start time, or when its start is at epoch zero.
            if (Utils.isBasic(trip) || trip.getStart_datetime() == null || trip.getStart_datetime().getTime() == 0){
                container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_PUBLISHED, creatorName)));
                background_resource = R.drawable.listview_item_bottom_waiting;
            } else{
                // Otherwise, a one-off trip is marked ended with the finished label when its start
                // has passed or it has no current instance. Recurrent trips, and one-off trips
                // still ahead with a current instance, keep the blank background and whatever
                // status text the view already held.
                if (!trip.isRecurrent() && (trip.getStart_datetime().getTime() < System.currentTimeMillis() || trip.getStart_datetime() == null || trip.getCurrent_instance() == null)){
                    container.status.setText(Html.fromHtml(context.getResources().getString(R.string.STATUS_ENDED, creatorName)));
                    background_resource = R.drawable.listview_item_bottom_finished;
                    if (container.action_tv != null) container.action_tv.setText(context.getResources().getString(R.string.finished));
                }
            }
        }
		// Applied on every call, so when no branch matched, the blank drawable replaces any
		// earlier background.
		if (container.statusLayout != null) {
            //setBackgroundDrawable was deprecated. Checking the build version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                container.statusLayout.setBackgroundDrawable(context.getResources().getDrawable(background_resource));
            } else {
                container.statusLayout.setBackground(context.getResources().getDrawable(background_resource));
            }
        }
	}

}
