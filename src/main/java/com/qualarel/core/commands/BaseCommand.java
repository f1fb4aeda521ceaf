/*
 * Base class for commands that report start, end and error to their BaseCommandControl under their
 * own tag, and the control relays each report to its listeners.
 */
package com.qualarel.core.commands;

import android.content.Context;

public abstract class BaseCommand {

    protected BaseCommandControl mCommandControl;
    protected Context mContext;

    public BaseCommand(BaseCommandControl control, Context context){
        this.mCommandControl = control;
        this.mContext = context;
    }

    public void onCommandStart(){
        mCommandControl.informCommandStart(getCommandTag());
    }

    public void onCommandEnd(){
        mCommandControl.informCommandEnd(getCommandTag());
    }

    public void onCommandError(){
        mCommandControl.informCommandError(getCommandTag());
    }

    /**
     * Receives the varargs given to BaseCommandControl.executeCommand, unchanged.
     */
    public abstract void executeCommand(String ... objects);

    public abstract String getCommandTag();
}
