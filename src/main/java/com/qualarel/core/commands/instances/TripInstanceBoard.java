/*
 * Boards a trip instance by sending the board request for the id passed as first argument, with no
 * confirmation step. The command reports onCommandStart before the request, then onCommandEnd or
 * onCommandError when the callback arrives, so listeners on the command control see a bracketed
 * run.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceBoardRetrofitSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceBoard extends BaseCommand {

    public static final String COMMAND_TAG = "TRIP_INSTANCE_BOARD";
    private static final String TAG = TripInstanceBoard.class.getSimpleName();

    public TripInstanceBoard(BaseCommandControl commandControl, Context context) {
        super(commandControl, context);
    }

    @Override
    public void executeCommand(final String... arguments) {
        // With no arguments only an error is logged; onCommandStart is never called, so no end or
        // error callback follows either.
        if (arguments.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
        } else {
            onCommandStart();

            TripInstanceBoardRetrofitSpiceRequest request = new TripInstanceBoardRetrofitSpiceRequest(
                    arguments[0]);

            request.executeRequest(new BaseAPICallback<ADTripInstance>() {
                @Override
                public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                    // The base handling runs first, and isResoponseOK is read only after it.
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
                    // A transport or conversion failure is reported the same way as a response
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
