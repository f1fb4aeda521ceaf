/*
 * Hides both action buttons and shows action_tv only when the trip's own relationship is
 * "requested". It reads that relationship from the trip, not from any trip instance.
 * changeTripButtons is empty, so no text is set here.
 */
package com.qualarel.core.containers.strategies.actionButton;

import android.content.Context;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

public class NoTripButtons extends TripButtonsStrategy {

    public NoTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
        super(container, trip, tripInstance, creator, context);
    }

    @Override
    public void setupTripButtons() {

        // Each view is null-checked on its own, so a partly populated container still gets its
        // existing buttons hidden.
        if (container.okBtn != null) {
            container.okBtn.setVisibility(View.GONE);
        }

        if (container.noBtn != null) {
            container.noBtn.setVisibility(View.GONE);
        }

        if (container.action_tv != null) {
            String relationship = trip.getRelationship();
            // A null relationship, or any value other than "requested", hides action_tv.
            if (relationship != null && relationship.equals("requested")) {
                container.action_tv.setVisibility(View.VISIBLE);
            } else {
                container.action_tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void changeTripButtons() {

        // there are no buttons to change

    }
}
