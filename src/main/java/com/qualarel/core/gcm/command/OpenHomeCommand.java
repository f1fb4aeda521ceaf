/*
 * Posts a notification for a home action. The verb is stored in a bundle under "action" and looked
 * up in NotificationActionCommand.MESSAGE_RECEIVERS. A verb with no entry shows nothing, and
 * extraData is never read.
 */
package com.qualarel.core.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.data.notification.NotificationActionCommand;
import com.qualarel.core.gcm.GCMCommand;

public class OpenHomeCommand extends GCMCommand {

	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		
		// create BUNDLE to save action id
		Bundle bundle = new Bundle();
		bundle.putString("action", verb);
		
		NotificationActionCommand command = NotificationActionCommand.MESSAGE_RECEIVERS.get(verb);
		if (command != null) {
			Intent intent = command.getIntent(context, "", "", bundle);
			generateNotification(context, message, bundle ,intent,null);
		} 
	}
}
