/*
 * Builds the command control for trip-instance actions by registering each command under its
 * COMMAND_TAG in the inherited mCommandMap, so a command can be looked up by its tag.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;

import com.qualarel.core.commands.BaseCommandControl;

public class TripInstancesActions extends BaseCommandControl {


    public TripInstancesActions(Context context) {
        super(context);
        // Every command receives this control and the same context. Commands that show dialogs
        // therefore rely on that context being an activity, and leave-in casts it to BaseActivity.
        mCommandMap.put(TripInstanceConfirm.COMMAND_TAG, new TripInstanceConfirm(this, context));
        mCommandMap.put(TripInstanceLeave.COMMAND_TAG, new TripInstanceLeave(this, context));
        mCommandMap.put(TripInstanceLeaveIn.COMMAND_TAG, new TripInstanceLeaveIn(this, context));
        mCommandMap.put(TripInstanceEnd.COMMAND_TAG, new TripInstanceEnd(this, context));
        mCommandMap.put(TripInstanceBoard.COMMAND_TAG, new TripInstanceBoard(this, context));
        mCommandMap.put(TripInstanceUnboard.COMMAND_TAG, new TripInstanceUnboard(this, context));
        mCommandMap.put(TripInstanceCancel.COMMAND_TAG, new TripInstanceCancel(this, context));
        mCommandMap.put(TripNoInstanceLeaveIn.COMMAND_TAG, new TripNoInstanceLeaveIn(this, context));
    }

}
