package com.qualarel.core.containers.strategies.actionButton;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

/**
 * Buttons for a viewer with no tie to the driver's trip, or with only a pending request.
 */
public class UnrelatedDriverTripButtons extends TripButtonsStrategy {

    private static final String TAG = UnrelatedDriverTripButtons.class.getSimpleName();

    public UnrelatedDriverTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
        super(container, trip, tripInstance, creator, context);
    }

    public void setupTripButtons() {

        String relationship=trip.getRelationship();
        trip.getType();
        String transport=trip.getTransport();

        // True only for a women-only trip seen by a user whose stored gender is "m" (male). It keeps
        // the ok button from being shown.
        boolean onlyWomen = false;
        if(trip.isOnlyWomen() && "m".equals(Utils.getUserGender(context))){
            onlyWomen = true;
        }

        Log.d(TAG, "onlyWomen : " + onlyWomen);
        Log.d(TAG, "Is male : " + Utils.getUserGender(context));

        container.dateActionsLayout.setVisibility(View.VISIBLE);
        if(container.actionsLayout != null) {
            container.actionsLayout.setVisibility(View.VISIBLE);
        }

        // Branch order matters. A "requested" relationship shows action_tv even on a blocked
        // women-only trip. Any other non-empty relationship on an unblocked trip leaves visibility
        // as it was.
        if(!onlyWomen && (relationship == null || relationship.isEmpty())){
            container.okBtn.setVisibility(View.VISIBLE);
            container.noBtn.setVisibility(View.GONE);
            container.action_tv.setVisibility(View.GONE);
        }else if(relationship != null && relationship.equals("requested")){
            container.okBtn.setVisibility(View.GONE);
            container.noBtn.setVisibility(View.GONE);
            container.action_tv.setVisibility(View.VISIBLE);
        }else if(onlyWomen){
            // A blocked viewer also loses the status row and the women-only icon.
            container.statusLayout.setVisibility(View.GONE);
            container.okBtn.setVisibility(View.GONE);
            container.noBtn.setVisibility(View.GONE);
            container.action_tv.setVisibility(View.GONE);
            container.onlyWomenStatusIcon.setVisibility(View.GONE);
        }

        // Runs last so it overrides the branches above. For any transport other than 1/ and 2/,
        // including null, both buttons are hidden.
        if(!"/api/v1/resources/transport/2/".equals(transport) && !"/api/v1/resources/transport/1/".equals(transport)){
            container.okBtn.setVisibility(View.GONE);
            container.noBtn.setVisibility(View.GONE);
        }
    }

    public void changeTripButtons() {

        String relationship=trip.getRelationship();
        if(relationship == null || relationship.isEmpty()){
            // The text is set even when the button is hidden, for example for a blocked women-only
            // viewer.
            container.okBtn.setText(getOkButtonText());
        }else if(relationship != null && relationship.equals("requested")){
            container.action_tv.setText(context.getResources().getString(R.string.requested));
        }
    }

    /**
     * Recurrent trips get follow when a transport is set and send_message otherwise. One-off trips
     * give transport/1/ and 2/ their own labels; any other or null transport gets send_message.
     */
    protected String getOkButtonText() {
        String ret="";
        String transport=trip.getTransport();

        if(trip.isRecurrent()){
            if(transport!=null){
                ret=context.getResources().getString(R.string.follow);
            }else{
                ret=context.getResources().getString(R.string.send_message);
            }
        }else {
            if (transport != null) {
                if (transport.equals("/api/v1/resources/transport/1/")) {
                    ret = context.getResources().getString(R.string.trip_instance_solicitar_asiento);
                } else if (transport.equals("/api/v1/resources/transport/2/")) {
                    ret = context.getResources().getString(R.string.follow_bike);
                } else {
                    ret = context.getResources().getString(R.string.send_message);
                }
            } else {
                ret = context.getResources().getString(R.string.send_message);
            }
        }
        return ret;
    }
}
