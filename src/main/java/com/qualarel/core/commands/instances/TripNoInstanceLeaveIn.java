/*
 * Asks the user for leave-in details of a stored trip through a dialog and sends them to the
 * server. executeCommand looks up the trip in the activity's Realm by the original id passed as
 * the first parameter, decides which optional fields the dialog should suggest, and shows the
 * dialog. The dialog's OK callback sends the leave-in request and, when comments were typed, a
 * separate message request; only the leave-in result leads to onCommandEnd or onCommandError.
 * mContext must be a BaseActivity, because it is cast to one for both the fragment manager and
 * Realm.
 */
package com.qualarel.core.commands.instances;

import android.support.v4.app.DialogFragment;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.fragments.dialogs.LeaveInDialogFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripLeaveInRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripMessageCreateRejectSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

public class TripNoInstanceLeaveIn extends BaseCommand{

    private static final String TAG = TripNoInstanceLeaveIn.class.getSimpleName();

    public static final String COMMAND_TAG = "TRIP_NO_INSTANCE_LEAVE_IN";

    public TripNoInstanceLeaveIn(BaseCommandControl controller, Context context) {
        super(controller, context);
    }

    @Override
    public void executeCommand(String... parameters) {
        // With no parameters nothing starts: the error is logged and onCommandStart is never
        // called.
        if (parameters.length < 1) {
            Log.e(TAG, "Expected Trip original id as first argument");
            return;
        } else {
            onCommandStart();
            // Any dialog already shown under the shared "dialog" tag is dismissed first, so the
            // new one shown under the same tag at the end does not stack on top of it.
            DialogFragment prev = (DialogFragment)((BaseActivity)mContext).getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                prev.dismiss();
            }

            // The trip is read synchronously from the activity's Realm, and the first match on
            // original_id is used.
            final ADTrip trip = (ADTrip)
                    ((BaseActivity)mContext).getRealm().where(ADTrip.class)
                            .equalTo("original_id", parameters[0]).findFirst();
            if (trip == null) {
                Log.e(TAG, "Expected Trip original id as first argument");
                return;
            } else {
                String transport = trip.getTransport();
                boolean suggestSeats = false;
                boolean suggestContribution = false;

                // Seats and contribution are each suggested only when the trip lacks that value
                // and its transport equals this exact resource path. For example, null seats, a
                // set contribution and the matching transport give suggestSeats true and
                // suggestContribution false.
                if (trip.getNum_seats() == null && transport != null &&
                        transport.equals("/api/v1/resources/transport/1/")) {
                    suggestSeats = true;
                }
                if (trip.getContribution() == null && transport != null &&
                        transport.equals("/api/v1/resources/transport/1/")) {
                    suggestContribution = true;
                }

                LeaveInDialogFragment newFragment =
                        LeaveInDialogFragment.newInstance(true, suggestSeats, suggestContribution, true);

                newFragment.setOnCallbackListener(new LeaveInDialogFragment.Callback() {
                    @Override
                    public void onClickOK(int leaveIn, Integer seats, Integer contribution, String comments) {
                        // trip is final so this callback can still read its original id later,
                        // when OK is pressed.
                        TripLeaveInRetrofitSpiceRequest tripLeaveInRequest =
                                new TripLeaveInRetrofitSpiceRequest(trip.getOriginal_id(), leaveIn, seats, contribution, comments);
                        tripLeaveInRequest.executeRequest(new BaseAPICallback<ADTripInstance>() {
                            @Override
                            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                                super.onResponse(call, response);
                                // A successful reply ends the command and, if an activity is
                                // current, logs the analytics event with the passenger count as a
                                // string. For example, three passengers give "3".
                                if (isResoponseOK()) {
                                    TripNoInstanceLeaveIn.this.onCommandEnd();
                                    final BaseActivity activity = (BaseActivity) AdedoApplication.getInstance()
                                            .getCurrentActivity();
                                    if (activity != null) {
                                        activity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_NO_INSTANCE_LEAVE_IN.name(),
                                                new Pair<>("passengers", response.body().getPassengers().size() + ""));
                                    }
                                } else {
                                    // A non-OK reply here and a transport failure below both end
                                    // the command as an error.
                                    TripNoInstanceLeaveIn.this.onCommandError();
                                }
                            }

                            @Override
                            public void onFailure(Call<ADTripInstance> call, Throwable t) {
                                super.onFailure(call, t);
                                TripNoInstanceLeaveIn.this.onCommandError();
                            }
                        });

                        // The comment goes out as its own message request, started right after the
                        // leave-in request without waiting for it, and its result is ignored by
                        // the plain callback.
                        if (comments != null && !comments.isEmpty()) {
                            TripMessageCreateRejectSpiceRequest tripMessageRequest =
                                    new TripMessageCreateRejectSpiceRequest(trip.getOriginal_id(), comments);
                            tripMessageRequest.executeRequest(new BaseAPICallback<>());

                        }
                    }

                    // Cancelling sends nothing.
                    @Override
                    public void onClickNO() {

                    }
                });
                // The "dialog" tag is what the next run looks up to dismiss this fragment.
                newFragment.show(((BaseActivity)mContext).getSupportFragmentManager(), "dialog");
            }
        }
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }

}
