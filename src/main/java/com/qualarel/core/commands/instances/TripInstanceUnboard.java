/*
 * Unboards a trip instance by sending the unboard request for the id in the first argument, then
 * reporting end or error to the command control from the result. It does not check the argument
 * count or call onCommandStart. The arguments must therefore hold at least one id, and listeners
 * see only the end or error callback.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceUnBoardRetrofitSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceUnboard extends BaseCommand {

    public static final String COMMAND_TAG = "TRIP_INSTANCE_UNBOARD";

    public TripInstanceUnboard(BaseCommandControl commandControl, Context context) {
        super(commandControl, context);
    }

    @Override
    public void executeCommand(final String... arguments) {

        TripInstanceUnBoardRetrofitSpiceRequest request = new TripInstanceUnBoardRetrofitSpiceRequest(
                arguments[0]);

        request.executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                super.onResponse(call, response);
                // An OK response ends the command; any other response, and transport failures
                // below, report an error.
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

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }
}
