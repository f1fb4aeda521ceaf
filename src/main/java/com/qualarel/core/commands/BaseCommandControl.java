/*
 * Dispatches commands by tag and passes their start, end and error events on to registered
 * listeners.
 */
package com.qualarel.core.commands;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseCommandControl {

    private static final String TAG = BaseCommandControl.class.getSimpleName();

    /**
     * Subclasses fill this map. Each tag maps to one command, and a later put under the same tag
     * replaces the earlier one.
     */
    protected HashMap<String, BaseCommand> mCommandMap;
    private Context mContext;

    //Listeners
    protected ArrayList<BaseCommandListener> mListeners;

    public BaseCommandControl(Context context){
        mListeners = new ArrayList<>();
        mContext = context;
        mCommandMap = new HashMap<>();
    }

    public void executeCommand(String commandTag, String ... objects){
        // An unknown tag is only logged, and no exception reaches the caller.
        if(mCommandMap.containsKey(commandTag)){
            mCommandMap.get(commandTag).executeCommand(objects);
        }else{
            Log.e(TAG, "Command not recognized > " + commandTag );
        }

    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice, and each remove call
     * drops only one occurrence.
     */
    public void addCommandListener(BaseCommandListener listener){
        mListeners.add(listener);
    }

    public void removeCommandListener(BaseCommandListener listener){
        mListeners.remove(listener);
    }

    public void clearCommandListeners(){
        mListeners.clear();
    }

    /**
     * Listeners are called in the order they were added. Adding or removing a listener during this
     * loop makes the ArrayList iteration throw.
     */
    public void informCommandStart(String commandTag){
        for(BaseCommandListener listener : mListeners){
            listener.onCommandStart(commandTag);
        }
    }

    public void informCommandEnd(String commandTag){
        for(BaseCommandListener listener : mListeners){
            listener.onCommandEnd(commandTag);
        }
    }

    public void informCommandError(String commandTag){
        for(BaseCommandListener listener : mListeners){
            listener.onCommandError(commandTag);
        }
    }
}
