/*
 * Sets the action controls for the driver who owns a trip as its instance moves through published,
 * confirmed, ready and leave. setupTripButtons chooses visibility from the instance status, and
 * changeTripButtons labels the same statuses. For these four statuses okBtn carries the next step,
 * and terminal statuses swap both buttons for action_tv. Without an instance, two trips get a
 * single okBtn labelled leave_in by both methods: one accepted by Utils.isBasic, or one with no
 * usable start time.
 */
package com.qualarel.core.containers.strategies.actionButton;

import android.content.Context;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

public class OwnerDriverTripButtons extends TripButtonsStrategy {


    public OwnerDriverTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator, Context context) {
        super(container, trip, tripInstance, creator, context);
    }

    /**
     * dateActionsLayout is dereferenced before any null check, so the container must provide it.
     * Everything else is changed only when all three controls exist.
     */
    public void setupTripButtons() {

        container.dateActionsLayout.setVisibility(View.VISIBLE);
        if(container.actionsLayout != null)
            container.actionsLayout.setVisibility(View.VISIBLE);

        if(container.noBtn != null && container.okBtn != null && container.action_tv != null) {
            if (tripInstance != null) {
                String status = tripInstance.getStatus();

                // A null status is treated as unknown. Labels from changeTripButtons:
                // published gives confirm/cancel, confirmed gives leave_in/cancel, ready gives
                // leave and leave gives arrive. From ready on, cancelling is no longer offered.
                // action_tv is not touched for these statuses.
                switch (status != null ? status : "") {
                    case "published":
                        container.okBtn.setVisibility(View.VISIBLE);
                        container.noBtn.setVisibility(View.VISIBLE);
                        break;
                    // The visibility matches "published"; only the okBtn label differs.
                    case "confirmed":
                        container.okBtn.setVisibility(View.VISIBLE);
                        container.noBtn.setVisibility(View.VISIBLE);
                        break;
                    case "ready":
                        container.okBtn.setVisibility(View.VISIBLE);
                        container.noBtn.setVisibility(View.GONE);
                        break;
                    case "leave":
                        container.okBtn.setVisibility(View.VISIBLE);
                        container.noBtn.setVisibility(View.GONE);
                        break;
                    // Terminal statuses hide both buttons and show action_tv, which
                    // changeTripButtons fills with finished, canceled or expired.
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
                // A null start date counts as missing, and so does one at epoch 0. For example, a
                // non-basic trip whose start_datetime has getTime() of 0 still shows okBtn alone.
                // Trips without an instance that match neither test keep their visibility.
                if(Utils.isBasic(trip) || (trip.getStart_datetime()==null || trip.getStart_datetime().getTime()==0)){
                    container.okBtn.setVisibility(View.VISIBLE);
                    container.noBtn.setVisibility(View.GONE);
                    container.action_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With an instance and all three views present, "ready" and "leave" relabel only okBtn. noBtn
     * keeps its earlier text because it is hidden for those statuses.
     */
    public void changeTripButtons() {

        if (tripInstance != null && container.noBtn != null && container.okBtn != null && container.action_tv != null) {
            String status = tripInstance.getStatus();
            switch (status != null ? status : "") {
                case "published":
                    container.okBtn.setText(context.getResources().getString(R.string.confirm));
                    container.noBtn.setText(context.getResources().getString(R.string.cancel));
                    break;
                case "confirmed":
                    container.okBtn.setText(context.getResources().getString(R.string.leave_in));
                    container.noBtn.setText(context.getResources().getString(R.string.cancel));
                    break;
                case "ready":
                    container.okBtn.setText(context.getResources().getString(R.string.leave));
                    break;
                case "leave":
                    container.okBtn.setText(context.getResources().getString(R.string.arrive));
                    break;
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
        }else{
            // The else branch runs when the instance is null or any view is null, so okBtn is
            // checked again here. The condition mirrors setup's no-instance branch, so the button
            // shown there receives leave_in.
            if((Utils.isBasic(trip) || (trip.getStart_datetime()==null || trip.getStart_datetime().getTime()==0)) && container.okBtn != null){
                container.okBtn.setText(context.getResources().getString(R.string.leave_in));
            }
        }
    }
}
