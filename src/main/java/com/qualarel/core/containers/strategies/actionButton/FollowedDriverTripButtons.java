/*
 * Controls the board and unboard actions for a user who follows someone else's trip.
 * setupTripButtons decides which of okBtn, noBtn and action_tv are visible from the trip instance
 * status and the user's relationship to that instance. changeTripButtons then fills in their
 * texts. Both methods read the container, trip and instance held by TripButtonsStrategy. Setup
 * only sets visibility and change only sets text, so a complete display needs both calls.
 */
package com.qualarel.core.containers.strategies.actionButton;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

public class FollowedDriverTripButtons extends TripButtonsStrategy {

    public FollowedDriverTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
        super(container, trip, tripInstance, creator, context);
    }

    /**
     * The date and action layouts are shown before the null check, so dateActionsLayout must be
     * non-null. The controls are adjusted only when all three views exist. Example: status
     * "confirmed" with relationship "boarded" shows only noBtn (unboard). A null or any other
     * relationship shows only okBtn (board).
     */
    public void setupTripButtons() {

        container.dateActionsLayout.setVisibility(View.VISIBLE);
        if(container.actionsLayout!=null)
            container.actionsLayout.setVisibility(View.VISIBLE);
        if(container.noBtn != null && container.okBtn != null && container.action_tv != null) {
            if (tripInstance != null) {
                String ciRelationship = tripInstance.getRelationship();
                String status = tripInstance.getStatus();
                // A null status is treated as unknown, because a switch on a null String throws
                // NullPointerException. An unlisted status leaves visibility as it was.
                switch (status != null ? status : "") {
                    case "published":
                    case "confirmed":
                    case "ready":
                        if ("boarded".equals(ciRelationship)) {
                            container.okBtn.setVisibility(View.GONE);
                            container.noBtn.setVisibility(View.VISIBLE);
                        } else {
                            container.okBtn.setVisibility(View.VISIBLE);
                            container.noBtn.setVisibility(View.GONE);
                        }
                        break;
                    // A user who is not boarded can still board a trip in "leave" status.
                    case "leave":
                        if ("boarded".equals(ciRelationship)) {
                            container.okBtn.setVisibility(View.GONE);
                            container.noBtn.setVisibility(View.VISIBLE);
                        } else {
                            container.okBtn.setVisibility(View.VISIBLE);
                            container.noBtn.setVisibility(View.GONE);
                            // The grey tint is applied to okBtn's background drawable, and no
                            // branch in this class clears it.
                            container.okBtn.getBackground().setColorFilter(0xFFCCCCCC, PorterDuff.Mode.SRC_IN);
                        }
                        break;
                    // Terminal statuses hide both buttons and reveal action_tv, whose text
                    // changeTripButtons sets to finished, canceled or expired.
                    case "ended":
                    case "cancelled":
                    case "expired":
                        container.okBtn.setVisibility(View.GONE);
                        container.noBtn.setVisibility(View.GONE);
                        container.action_tv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            } else {
                // Without an instance, only trips accepted by Utils.isBasic are changed, with all
                // three controls hidden. Any other trip keeps its current visibility.
                if(Utils.isBasic(trip)){
                    container.okBtn.setVisibility(View.GONE);
                    container.noBtn.setVisibility(View.GONE);
                    container.action_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs only with an instance and all three views present. action_tv gets text only for
     * terminal statuses. Both button labels are set for every status, even where setup hid the
     * buttons.
     */
    public void changeTripButtons() {

        if(tripInstance != null && container.action_tv != null && container.okBtn != null && container.noBtn != null) {
            String status = tripInstance.getStatus();
            switch (status != null ? status : "") {
                case "ended":
                    container.action_tv.setText(context.getResources().getString(R.string.finished));
                    break;
                case "cancelled":
                    container.action_tv.setText(context.getResources().getString(R.string.canceled));
                    break;
                case "expired":
                    container.action_tv.setText(context.getResources().getString(R.string.expired));
                    break;
                default:
                    break;
            }
            if(container.noBtn != null){
                container.noBtn.setText(this.getUnboard());
            }
            if(container.okBtn != null){
                container.okBtn.setText(this.getBoard());
            }
        }
    }

    /**
     * Returns the board label for transport resource 1 and board_bike for any other non-null
     * transport. A null transport gives an empty string, which leaves okBtn blank.
     */
    protected String getBoard() {

        String ret="";
        String transport=trip.getTransport();
        if(transport!=null){
            if (transport.equals("/api/v1/resources/transport/1/")) {
                ret = context.getResources().getString(R.string.board);
            } else {
                ret = context.getResources().getString(R.string.board_bike);
            }
        }
        return ret;
    }

    protected String getUnboard() {
        return context.getResources().getString(R.string.unboard);
    }
}
