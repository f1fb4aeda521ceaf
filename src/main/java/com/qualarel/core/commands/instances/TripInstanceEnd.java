/*
 * Ends a trip instance by sending the end request for the id in the first argument, then reporting
 * end or error to the command control. On success it also logs a trip-end analytics event carrying
 * the number of passengers in the returned trip instance, provided some activity is current at
 * that moment.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceEndRetrofitSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceEnd extends BaseCommand {

    public static final String COMMAND_TAG = "TRIP_INSTANCE_END";
    private static final String TAG = TripInstanceEnd.class.getSimpleName();

    public TripInstanceEnd(BaseCommandControl commandControl, Context context) {
        super(commandControl, context);
    }

    @Override
    public void executeCommand(final String... arguments) {
        // Without an id only an error is logged, and no start, end or error callback is reported.
        if (arguments.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
        } else {
            onCommandStart();

            TripInstanceEndRetrofitSpiceRequest request = new TripInstanceEndRetrofitSpiceRequest(
                    arguments[0]);

            request.executeRequest(new BaseAPICallback<ADTripInstance>() {
                @Override
                public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                    super.onResponse(call, response);
                    if (isResoponseOK()) {
                        // End is reported before the analytics call, so control listeners are
                        // notified even when logging is skipped because no activity is current.
                        onCommandEnd();
                        BaseActivity activity = (BaseActivity)AdedoApplication.getInstance().
                                getCurrentActivity();
                        if(activity != null) {
                            activity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_END.name(),
                                    new Pair<String, String>("passengers", ""+response.body().getPassengers().size()));
                        }
                    } else {
                        onCommandError();
                    }
                }

                @Override
                public void onFailure(Call<ADTripInstance> call, Throwable t) {
                    super.onFailure(call, t);
                    // Network or conversion failures map to the same error callback as a response
                    // that is not OK.
                    onCommandError();
                }
            });

        }
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }
}
