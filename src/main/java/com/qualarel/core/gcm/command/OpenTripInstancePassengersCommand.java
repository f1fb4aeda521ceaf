/*
 * Reuses the trip detail push handling but overrides the base getPendingIntent hook. The mapped
 * notification intent is stacked on top of TripDetailActivity for the bundle's trip instance.
 */
package com.qualarel.core.gcm.command;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.qualarel.core.activities.TripDetailActivity;

public class OpenTripInstancePassengersCommand extends OpenTripDetailCommand {
	@Override
	protected PendingIntent getPendingIntent(Context context,
			String message, Bundle bundle, Intent notificationIntent) {
		
		// The millisecond clock truncated to int gives each call its own request code, so
		// FLAG_UPDATE_CURRENT does not overwrite the stack of an earlier notification.
		int iUniqueId = (int) (System.currentTimeMillis());
		long idParam = -1;
		String original_idParam = "";
		// With no bundle, the parent screen gets id -1 and an empty original id.
		if (bundle != null) {
			idParam = bundle.getLong("id");
			original_idParam = bundle.getString("original_id");
		}

		Intent parentIntent = new Intent(context, TripDetailActivity.class);
		parentIntent.putExtra("trip_instance_id", idParam);
		parentIntent.putExtra("original_id", original_idParam);

		
		PendingIntent intent = TaskStackBuilder
				.create(context).addNextIntentWithParentStack(parentIntent)
				.addNextIntent(notificationIntent)
				.getPendingIntent(iUniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
		return intent;
	}	
}
