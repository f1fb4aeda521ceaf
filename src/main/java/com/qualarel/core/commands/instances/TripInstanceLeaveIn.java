/*
 * Schedules a leave for a trip instance after the user fills in a leave-in dialog, and optionally
 * posts a reject message for the trip. The dialog's OK callback supplies the leave-in value,
 * optional seat and donation counts, and an optional reject message. These go into the leave-in
 * request for the first argument. A non-empty message also triggers a separate reject-message
 * request for the second argument. The No callback ends the command without any request, and
 * success logs a leave-in analytics event with the passenger count.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Pair;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.fragments.dialogs.LeaveInDialogFragment;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceLeaveInRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripMessageCreateRejectSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceLeaveIn extends BaseCommand {

    public static final String COMMAND_TAG = "TRIP_INSTANCE_LEAVE_IN";
    private static final String TAG = TripInstanceLeaveIn.class.getSimpleName();

    public TripInstanceLeaveIn(BaseCommandControl commandControl, Context context) {
        super(commandControl, context);
    }

    @Override
    public void executeCommand(final String... arguments) {
        // Both ids are required; with fewer than two only an error is logged and no dialog is
        // shown.
        if (arguments.length < 2) {
            Log.e(TAG, "Expected Trip instance original id as first argument and original trip id as the second one");
        } else {
            onCommandStart();
            // mContext is cast to BaseActivity, so this command must be built with an activity of
            // that type; any other context fails here with a ClassCastException.
            FragmentTransaction ft = ((BaseActivity)mContext).getSupportFragmentManager().beginTransaction();
            Fragment prev = ((BaseActivity)mContext).getSupportFragmentManager().findFragmentByTag("dialog");
            // An existing fragment tagged dialog is removed in the same transaction that shows the
            // new one, so two fragments with that tag are not stacked.
            if (prev != null) {
                ft.remove(prev);
            }

            LeaveInDialogFragment newFragment = LeaveInDialogFragment.newInstance(
                    true,
                    false,
                    false,
                    true);

            newFragment.setOnCallbackListener(new LeaveInDialogFragment.Callback() {
                                                     @Override
                                                     public void onClickOK(int leaveIn,
                                                                           Integer seatsForSale,
                                                                           Integer donation,
                                                                           String rejectMessage) {
                                                         // seatsForSale and donation are boxed and may be
                                                         // null; they are passed on exactly as received from
                                                         // the dialog, together with the reject message.
                                                         TripInstanceLeaveInRetrofitSpiceRequest request = new TripInstanceLeaveInRetrofitSpiceRequest(
                                                                 arguments[0],
                                                                 leaveIn,
                                                                 seatsForSale,
                                                                 donation,
                                                                 rejectMessage);

                                                         request.executeRequest(new BaseAPICallback<ADTripInstance>() {
                                                             @Override
                                                             public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                                                                 super.onResponse(call, response);
                                                                 if (isResoponseOK()) {
                                                                     onCommandEnd();
                                                                     BaseActivity activity = (BaseActivity) AdedoApplication.getInstance().
                                                                             getCurrentActivity();
                                                                     if (activity != null) {
                                                                         activity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_LEAVE_IN.name(),
                                                                                 new Pair<String, String>("passengers", "" + response.body().getPassengers().size()));
                                                                     }
                                                                 } else {
                                                                     onCommandError();
                                                                 }
                                                             }

                                                             @Override
                                                             public void onFailure(Call<ADTripInstance> call, Throwable t) {
                                                                 super.onFailure(call, t);
                                                                 onCommandError();
                                                             }
                                                         });

                                                         // The reject message is sent right after the
                                                         // leave-in request is issued, without waiting for
                                                         // its result. It is sent only when the text is
                                                         // non-null and non-empty, so an empty string sends
                                                         // nothing.
                                                         if(rejectMessage != null && !rejectMessage.isEmpty()) {
                                                             TripMessageCreateRejectSpiceRequest rejectRequest
                                                                     = new TripMessageCreateRejectSpiceRequest(
                                                                     arguments[1],
                                                                     rejectMessage
                                                             );

                                                             // Its callback is a plain BaseAPICallback, so the
                                                             // outcome of this request does not change the
                                                             // command's end or error state.
                                                             rejectRequest.executeRequest(new BaseAPICallback<>());
                                                         }
                                                     }

                                                     @Override
                                                     public void onClickNO() {
                                                         // Declining the dialog ends the command normally
                                                         // rather than as an error, and no request is sent.
                                                         onCommandEnd();
                                                     }
                                                 });

            // show commits the transaction, including the removal queued above.
            newFragment.show(ft, "dialog");
        }
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }

}
