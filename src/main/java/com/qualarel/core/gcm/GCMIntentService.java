package com.qualarel.core.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualarel.core.gcm.command.AnnouncementCommand;
import com.qualarel.core.gcm.command.MessageReceivedCommand;
import com.qualarel.core.gcm.command.ObjectiveCompleteCommand;
import com.qualarel.core.gcm.command.ObjectiveProgressCommand;
import com.qualarel.core.gcm.command.OpenHomeCommand;
import com.qualarel.core.gcm.command.OpenTripDetailCommand;
import com.qualarel.core.gcm.command.OpenTripDetailCommentsCommand;
import com.qualarel.core.gcm.command.OpenTripInstancePassengersCommand;
import com.qualarel.core.gcm.command.OpenTripRecommendationCommand;
import com.qualarel.core.gcm.command.OpenTripSearchCommand;
import com.qualarel.core.gcm.command.OpenURLCommand;
import com.qualarel.core.gcm.command.RealTimeLocationUpdate;
import com.qualarel.core.gcm.command.TestCommand;
import com.qualarel.core.gcm.command.TransferAssignedCommand;
import com.qualarel.core.gcm.command.TransferEndCommand;
import com.qualarel.core.gcm.command.TransferLocationCommand;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code MyGCMBroadcastReceiver} (a {@code BroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GCMIntentService extends IntentService {
	/**
	 * Maps lower-cased "action" values to commands. Several keys are aliases for the same command
	 * class. Each instance is shared by every message with that key, so instance fields carry over
	 * between messages.
	 */
	private static final Map<String, GCMCommand> MESSAGE_RECEIVERS;
	private static final String TAG = GCMIntentService.class.getSimpleName();


	static {
		Map<String, GCMCommand> receivers = new HashMap<String, GCMCommand>();
		receivers.put("test", new TestCommand());
		receivers.put("announcement", new AnnouncementCommand());
		receivers.put("open_mytrips", new OpenHomeCommand());
		receivers.put("open_home", new OpenHomeCommand());
		receivers.put("open_trip_detail", new OpenTripDetailCommand());
		receivers.put("open_trip_followers", new OpenTripInstancePassengersCommand());
		receivers.put("open_trip_comments", new OpenTripDetailCommentsCommand());
		receivers.put("open_tripinstance_detail", new OpenTripDetailCommand());
		receivers.put("open_trip_instance_detail", new OpenTripDetailCommand());
		receivers.put("open_trip_instance_passengers", new OpenTripInstancePassengersCommand());
		receivers.put("open_trip_search", new OpenTripSearchCommand());
		receivers.put("open_trip_recomendation", new OpenTripRecommendationCommand());
		receivers.put("real_time_location_update", new RealTimeLocationUpdate());
		receivers.put("objective_complete",new ObjectiveCompleteCommand());
		receivers.put("objective_progress",new ObjectiveProgressCommand());
		receivers.put("transferassigned",new TransferAssignedCommand());
		receivers.put("transferposition",new TransferLocationCommand());
		receivers.put("transferend",new TransferEndCommand());
		receivers.put("open_url",new OpenURLCommand());
		receivers.put("open_messages",new MessageReceivedCommand());
		// Unmodifiable, so the shared table cannot change after class initialisation.
		MESSAGE_RECEIVERS = Collections.unmodifiableMap(receivers);
	}

	public GCMIntentService() {
		// IntentService uses this string only as the name of its worker thread.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		Log.d(TAG, "onHandleIntent "+ messageType);

		// Empty extras skip all handling but still reach the wake-lock release below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotificationError("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotificationError("Deleted messages on server: "
						+ extras.toString());
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				// Only data messages reach a command; send errors and deletions are just logged.
				sendNotification(intent);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		MyGCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	@SuppressWarnings("deprecation")
	private void sendNotification(Intent intent) {
		Log.d(TAG, intent.getExtras().toString());
		try {
			String title =  intent.getStringExtra("title") ;
			String extraData = intent.getStringExtra("u");
			// A missing "u" is only logged here; processing still continues.
			if(extraData == null){
				Log.e(TAG, "No extraData received");
			}
			// A missing title drops the message, and no command runs.
			if(title == null){
				Log.e(TAG, "No title received");
			}else {
				JSONObject jsObj = new JSONObject(extraData);
				// "action" is required; if it is missing, getString throws JSONException, which is
				// caught below, and nothing is shown.
				String key = jsObj.getString("action");
				key = key.toLowerCase();

				GCMCommand cmd = MESSAGE_RECEIVERS.get(key);

				if (cmd == null) {
					Log.e(TAG, "Unknown command received: " + key);
					// Unknown commands fall back to the test command
					cmd = MESSAGE_RECEIVERS.get("test");
					if (cmd != null) {
						// The unrecognised key is passed through, so the test command receives the
						// original action.
						cmd.execute(this, title, key, extraData);
					}
				} else {
					cmd.execute(this, title, key, extraData);
				}
			}
		} catch (JSONException e) {
			// Malformed payloads are only printed; the user sees no notification.
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void sendNotificationError(String msg) {
		Log.e(TAG, msg);
	}
}
