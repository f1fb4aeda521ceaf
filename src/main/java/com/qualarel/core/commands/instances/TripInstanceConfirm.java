/*
 * Confirms a trip instance, first showing a one-time explanation dialog when a stored flag says it
 * has not been shown yet. The flag is read from the app's private preferences under DIALOG_KEY.
 * When it is unset, the dialog's OK choice continues into ifEverythingIsOK, while its No choice
 * ends the command and logs a confirm-cancel analytics event. When the flag is already set,
 * ifEverythingIsOK runs at once. ifEverythingIsOK sends the confirm request, and on success it
 * ends the command and logs a confirm event with the passenger count.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceConfirmRetrofitSpiceRequest;
import com.qualarel.core.widgets.ShowOneTimeDialog;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceConfirm extends BaseCommand {

    public static final String COMMAND_TAG = "TRIP_INSTANCE_CONFIRM";
    private static final String TAG = TripInstanceConfirm.class.getSimpleName();
    private static final String DIALOG_KEY = "TRIP_CONFIRM_POST_DIALOG";

    public TripInstanceConfirm(BaseCommandControl commandControl, Context context) {
        super(commandControl, context);
    }

    @Override
    public void executeCommand(final String... arguments) {
        // Without an id only an error is logged and the command never starts.
        if (arguments.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
        } else {
            onCommandStart();
            // The current activity hosts the dialog and supplies the preferences; when there is
            // none the command reports an error.
            final BaseActivity activity = (BaseActivity)AdedoApplication.getInstance().
                    getCurrentActivity();

            if(activity != null) {
                SharedPreferences sharedPreferences = activity.
                        getSharedPreferences("Adedo_settings_internal_storage", Context.MODE_PRIVATE);

                // A missing entry reads as false, so the dialog is shown until true is stored
                // under DIALOG_KEY, the same key that is handed to the dialog below.
                boolean notShown = !sharedPreferences.getBoolean(DIALOG_KEY, false);

                if(notShown) {
                    ShowOneTimeDialog dialog = ShowOneTimeDialog.newInstance(DIALOG_KEY,mContext.getResources().getString(R.string.trip_confirm_dialog_title),
                            mContext.getResources().getString(R.string.trip_confirm_dialog_message));
                    dialog.setDialogListener(new ShowOneTimeDialog.DialogListener() {
                        @Override
                        public void onNoOption() {
                            onCommandEnd();
                            // The current activity is looked up again at click time rather than
                            // reusing the one captured above.
                            BaseActivity activity = (BaseActivity)AdedoApplication.getInstance().
                                    getCurrentActivity();
                            activity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_CONFIRM_CANCEL.name());
                        }

                        @Override
                        public void onOKOption() {
                            ifEverythingIsOK(arguments);
                        }
                    });
                    // The dialog is attached to the activity's support fragment manager under the
                    // tag dialog, and the command stays started until one of its options is
                    // chosen.
                    dialog.show(activity.getSupportFragmentManager(),"dialog");
                } else {
                    ifEverythingIsOK(arguments);
                }

            } else {
                onCommandError();
            }
        }
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }

    /**
     * Sends the confirm request for arguments[0]. This public method is also called directly when
     * the dialog is skipped, so the arguments must hold at least one element on that path too.
     */
    public void ifEverythingIsOK(final String... arguments) {
        TripInstanceConfirmRetrofitSpiceRequest request = new TripInstanceConfirmRetrofitSpiceRequest(
                arguments[0]);

        request.executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                super.onResponse(call, response);
                if (isResoponseOK()) {
                    // onCommandEnd is reported before the analytics event, and the event is
                    // skipped when no activity is current. The passengers value is the size of the
                    // returned passenger list as a string, so three passengers give "3".
                    onCommandEnd();
                    BaseActivity activity = (BaseActivity)AdedoApplication.getInstance().
                            getCurrentActivity();
                    if(activity != null) {
                        activity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_CONFIRM.name(),
                                new Pair<String, String>("passengers",
                                        "" + response.body().getPassengers().size()));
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
    }
}
