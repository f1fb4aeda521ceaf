/*
 * Leaves for a trip instance and, when the server returns the instance with status leave, opens
 * the real-time screen for that trip. It needs two arguments: the trip instance id used for the
 * request and the original trip id used for the screen. It first shows a one-time dialog when the
 * preference flag under DIALOG_KEY is unset. It then proceeds through ifEverythingIsOK, either
 * after OK or directly when the flag is already set. A No choice ends the command and logs a
 * leave-cancel event.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceLeaveRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.core.widgets.ShowOneTimeDialog;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceLeave extends BaseCommand {


    public static final String COMMAND_TAG = "TRIP_INSTANCE_LEAVE";
    private static final String TAG = TripInstanceLeave.class.getSimpleName();
    private static final String DIALOG_KEY = "TRIP_LEAVE_POST_DIALOG";

    public TripInstanceLeave(BaseCommandControl commandControl, Context context) {
        super(commandControl, context);
    }

    @Override
    public void executeCommand(final String... arguments) {
        // Both ids are required; with fewer than two only an error is logged and the command never
        // starts.
        if (arguments.length < 2) {
            Log.e(TAG, "Expected Trip instance original id as first argument and original trip id as the second one");
        } else {
            onCommandStart();

            final BaseActivity activity = (BaseActivity)AdedoApplication.getInstance().
                    getCurrentActivity();

            if(activity != null) {
                SharedPreferences sharedPreferences = activity.
                        getSharedPreferences("Adedo_settings_internal_storage", Context.MODE_PRIVATE);

                // A missing entry counts as not shown, so on first use the dialog is displayed.
                boolean notShown = !sharedPreferences.getBoolean(DIALOG_KEY, false);

                if(notShown) {
                    ShowOneTimeDialog dialog = ShowOneTimeDialog.newInstance(DIALOG_KEY,mContext.getResources().getString(R.string.trip_leave_dialog_title),
                            mContext.getResources().getString(R.string.trip_leave_dialog_message));
                    dialog.setDialogListener(new ShowOneTimeDialog.DialogListener() {
                        @Override
                        public void onNoOption() {
                            onCommandEnd();
                            BaseActivity activity = (BaseActivity)AdedoApplication.getInstance().
                                    getCurrentActivity();
                            activity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_LEAVE_CANCEL.name());
                        }

                        @Override
                        public void onOKOption() {
                            // The full arguments array is forwarded, because the original trip id
                            // in arguments[1] is needed after a successful response.
                            ifEverythingIsOK(arguments);
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager(),"dialog");
                } else {
                    ifEverythingIsOK(arguments);
                }

            } else {
                // With no current activity there is nothing to host the dialog or read preferences
                // from, so the command reports an error right after starting.
                onCommandError();
            }
        }
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }

    /**
     * Runs the leave request and the follow-up navigation. Callers must pass both ids, because
     * arguments[1] is read on success.
     */
    public void ifEverythingIsOK(final String... arguments) {
        TripInstanceLeaveRetrofitSpiceRequest request = new TripInstanceLeaveRetrofitSpiceRequest(
                arguments[0]);

        request.executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                super.onResponse(call, response);
                if (isResoponseOK()) {
                    // The body is kept so its status can be checked after end is reported and
                    // analytics are logged.
                    ADTripInstance adTripInstance = response.body();
                    onCommandEnd();
                    BaseActivity activity = (BaseActivity)AdedoApplication.getInstance().
                            getCurrentActivity();
                    if(activity != null) {
                        activity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_LEAVE.name(),
                                new Pair<String, String>("passengers", ""+response.body().getPassengers().size()));
                    }
                    Log.d(TAG, "Starting RTL activity...");
                    // Navigation happens only when the returned instance's status equals the
                    // literal leave. A null body or any other status finishes without opening a
                    // screen.
                    if(adTripInstance != null && "leave".equals(adTripInstance.getStatus())) {
                        Log.d(TAG, "Setting intent for RTL activity!");
                        Intent intent = new Intent(mContext, RealTimeActivity.class);
                        // The screen receives two forms of the trip id: the value derived by
                        // Utils.extractShortIdFrom under TRIP_ID, and the unchanged second
                        // argument under ORIGINAL_TRIP_ID.
                        intent.putExtra("TRIP_ID", Utils.extractShortIdFrom(arguments[1]));
                        intent.putExtra("ORIGINAL_TRIP_ID", arguments[1]);
                        mContext.startActivity(intent);
                    }
                } else {
                    onCommandError();
                }
            }

            @Override
            public void onFailure(Call<ADTripInstance> call, Throwable t) {
                super.onFailure(call, t);
                // A failed call reports an error and opens no screen.
                onCommandError();
            }
        });
    }
}
