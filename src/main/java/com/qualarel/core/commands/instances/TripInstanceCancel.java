/*
 * Cancels a trip instance only after the user confirms in an alert dialog. onCommandStart fires
 * before the dialog is shown, and the flow then ends in one of three ways. OK sends the cancel
 * request for the first argument and reports end or error from its result. The No button, or
 * dismissing the dialog, reports onCommandEnd without sending any request, so declining is treated
 * as a normal finish rather than as an error.
 */
package com.qualarel.core.commands.instances;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceCancelRetrofitSpiceRequest;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceCancel extends BaseCommand {

    public static final String COMMAND_TAG = "TRIP_INSTANCE_CANCEL";
    private static final String TAG = TripInstanceCancel.class.getSimpleName();

    public TripInstanceCancel(BaseCommandControl commandControl, Context context) {
        super(commandControl, context);
    }

    @Override
    public void executeCommand(final String... arguments) {
        // Without an id only an error is logged; the dialog is not shown and no start, end or
        // error callback is reported.
        if (arguments.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
        } else {
            // Start is reported before the dialog appears, so the command counts as running for as
            // long as the user is deciding.
            onCommandStart();
            // The builder shows its window on mContext, so this command needs a context that can
            // host a dialog, such as an Activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.cancel_trip_dialog).setTitle(R.string.cancel_trip_title);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // The request is built only when OK is pressed, reading the id from the final
                    // arguments array captured by this listener.
                    TripInstanceCancelRetrofitSpiceRequest request = new TripInstanceCancelRetrofitSpiceRequest(arguments[0]);

                    request.executeRequest(new BaseAPICallback<ADTripInstance>() {
                        @Override
                        public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                            super.onResponse(call, response);
                            if (isResoponseOK()) {
                                onCommandEnd();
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
            });
            // Both the No button and a cancel by back press or outside touch end the command
            // without an error, so the control sees the same outcome for either way of declining.
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Log.d(TAG, "Operation canceled by the user");
                    onCommandEnd();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    Log.d(TAG, "Operation canceled by the user");
                    onCommandEnd();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }
}
