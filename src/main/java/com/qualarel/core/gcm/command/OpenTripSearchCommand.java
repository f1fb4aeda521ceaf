/*
 * Posts a notification for a trip search push. Only the verb goes into the bundle, and the mapped
 * action command builds the intent with empty message and verb. Unmapped verbs show nothing, and
 * extraData is ignored.
 */
package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.data.notification.NotificationActionCommand;
import com.qualarel.core.gcm.GCMCommand;

public class OpenTripSearchCommand extends GCMCommand {

	@Override
	public void execute(Context context, String message, String verb, String extraData) {

		// create BUNDLE to save action id
		Bundle bundle = new Bundle();
		bundle.putString("action", verb);

		NotificationActionCommand command = NotificationActionCommand.MESSAGE_RECEIVERS.get(verb);
		if (command != null) {
			Intent intent = command.getIntent(context, "", "", bundle);
			generateNotification(context, message, bundle, intent, null);
		} 
	}
}
