/*
 * Logs the message, verb and extra data of a received push at debug level and does nothing else.
 */
package com.qualarel.core.gcm.command;

import android.content.Context;
import android.util.Log;

import com.qualarel.core.gcm.GCMCommand;

public class TestCommand extends GCMCommand {
	private static String TAG = "TestCommand";
	
	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		Log.d(TAG, "Received GCM title: " + message);
		Log.d(TAG, "Received GCM verb: " + verb);
		Log.d(TAG, "Received GCM extraData: " + extraData);
	}
}
