/*
 * Hides every action control, including the actions layout. It then reveals only action_tv, and
 * only when the trip instance status is "leave". changeTripButtons does nothing, so this strategy
 * sets no text at all.
 */
package com.qualarel.core.containers.strategies.actionButton;

import android.content.Context;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

public class OwnerPassengerTripButtons extends TripButtonsStrategy {


    public OwnerPassengerTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
        super(container, trip, tripInstance, creator, context);
    }

    /**
     * Everything is hidden first and then one control is revealed. A null instance, a null status
     * or any status other than "leave" leaves action_tv hidden. "leave".equals tolerates a null
     * status.
     */
    public void setupTripButtons() {

        if(container.actionsLayout != null) {
            container.actionsLayout.setVisibility(View.GONE);
        }

        if (container.okBtn != null) {
            container.okBtn.setVisibility(View.GONE);
        }

        if (container.noBtn != null) {
            container.noBtn.setVisibility(View.GONE);
        }

        if (container.action_tv != null) {
            container.action_tv.setVisibility(View.GONE);
        }

        if(tripInstance != null && container.action_tv != null) {
            String status = tripInstance.getStatus();
            if("leave".equals(status))
                container.action_tv.setVisibility(View.VISIBLE);
        }
    }

    public void changeTripButtons() {
        // there are no buttons to change
    }
}
