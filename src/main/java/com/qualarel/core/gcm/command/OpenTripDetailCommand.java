/*
 * Handles trip pushes in two stages. First, execute reads ids, trip instance ids and status from
 * the JSON extra data into a bundle, posts a notification through the action command mapped to the
 * verb, and then requests the trip by its original id. Second, when the locally stored instance
 * for the trip's current instance has ended, the callback writes the creator and the locally known
 * passengers as travel mates to Realm, along with a pending finished trip record. It then resumes
 * the current BaseActivity. A failed response or an empty body only triggers that resume.
 */
package com.qualarel.core.gcm.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.data.notification.NotificationActionCommand;
import com.qualarel.core.gcm.GCMCommand;
import com.qualarel.core.model.ADPendingFinishedTrip;
import com.qualarel.core.model.ADTravelMate;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.service.request.TripRetrofitSpiceRequest;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OpenTripDetailCommand extends GCMCommand {
	private static final String TAG = OpenTripDetailCommand.class.getSimpleName();

	@Override
	public void execute(Context context, String message, String verb, String extraData) {
		// -1 and empty strings stay as the values of any field the payload lacks or cannot parse,
		// and they go into the bundle unchanged.
		long actionId = -1;
		long actioTiid = -1;
		String status = "";
		String original_actionId = "";
		String original_actionTiid = "";
		
		// Fields are read in three separate try blocks, so a failure in one group does not drop
		// the others. Within a block a failure stops the rest, so a non-numeric "id" also leaves
		// "original_id" empty.
		try {
			JSONObject json = new JSONObject(extraData);
			
			actionId = Long.parseLong(json.getString("id"));
			original_actionId = json.getString("original_id");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
		
		try {
			JSONObject json = new JSONObject(extraData);
			
			// fall back to 0 for a non-numeric tiid so original_tiid is still read
			try {
				actioTiid = Long.parseLong(json.getString("tiid"));
			} catch (NumberFormatException e) {
				actioTiid = 0;
			}
			// A missing "tiid" throws before this line, which leaves tiid at -1 and original_tiid
			// empty.
			original_actionTiid = json.getString("original_tiid");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
		
		try {
			JSONObject json = new JSONObject(extraData);
			
			status = json.getString("status");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
		
		Log.d(TAG, "type "+verb);
		Log.d(TAG, "actionId "+actionId);
		Log.d(TAG, "actioTiid "+actioTiid);
		
		// create BUNDLE to save action id and tiid
		Bundle bundle = new Bundle();
		bundle.putString("action", verb);
		bundle.putLong("id", actionId);
		bundle.putLong("tiid", actioTiid);
		 
		bundle.putString("original_id", original_actionId);
		bundle.putString("original_tiid", original_actionTiid);
		bundle.putString("status", status);
		
		

		// The notification is posted before the trip request starts, whatever the request's
		// outcome.
		NotificationActionCommand command = NotificationActionCommand.MESSAGE_RECEIVERS.get(verb);
		if (command != null) {
			Intent intent = command.getIntent(context, message, verb, bundle);
			generateNotification(context, message,bundle ,intent, null);
		} 
		
		
		 TripRetrofitSpiceRequest request = new TripRetrofitSpiceRequest(original_actionId);
		 // original_actionTiid is reassigned above, so the anonymous callback can only read it
		 // through this final copy.
		 final String finalOriginal_actionTiid = original_actionTiid;
		 request.executeRequest(new BaseAPICallback<ADTrip>() {
			@Override
			public void onFailure(Call<ADTrip> call, Throwable t) {
				super.onFailure(call, t);
			}

			@Override
			public void onResponse(Call<ADTrip> call,
					Response<ADTrip> response) {
				super.onResponse(call, response);
				ADTrip trip = response.body();
				// if trip instance status is ended then retrieve passengers
	            
				if (isResoponseOK() && trip != null) {
				
					Realm realm = AdedoApplication.getInstance().getRealm();
					
					// Both lookups use the local Realm by original id. If the instance or the
					// creator is not stored locally, nothing is written.
					ADTripInstance tripInstance = realm.where(ADTripInstance.class).equalTo("original_id", trip.getCurrent_instance_id()).findFirst();
                    ADUser creator = realm.where(ADUser.class).equalTo("original_id", trip.getCreator_id()).findFirst();
                    
                    
					if(tripInstance != null && "ended".equals(tripInstance.getStatus())) {
						
						Log.d(TAG, "Ended instance found, retrieving passengers");
						
						
						// An empty original tiid or an unknown creator skips both the writes and
						// the activity refresh.
						if(!finalOriginal_actionTiid.isEmpty() && creator != null) {
							
							// Every upsert below runs in one transaction, committed after the
							// finished trip record, so all of them become visible together.
							realm.beginTransaction();
							//exploit ADPendingFinishedTrip structure to hold data
		                	ADTravelMate owner;
		                	owner = new ADTravelMate();
		                	owner.setAvatar(creator.getAvatar());
		                	owner.setFacebookID(creator.getFacebookID());
		            		owner.setFirst_name(creator.getFirst_name());
		            		owner.setLast_name(creator.getLast_name());
		            		owner.setUserID(creator.getOriginal_id());
		            		// The owner gets canQualify false while each passenger gets true, and
		            		// every mate gets "none" as previous qualification.
		            		owner.setPreviousQualification("none");
		            		owner.setCanQualify(false);
		            		
		            		// The mate id list starts with the owner and then adds each locally
		            		// found passenger in passenger order. Example: passengers p1 and p2
		            		// with only p2 stored give [owner, p2].
		            		RealmList<RealmString> travelMatesList = new RealmList<>();
		                	
		                	travelMatesList.add(new RealmString(owner.getUserID()));
		                	
		            		// copyToRealmOrUpdate inserts the travel mate, or overwrites the
		            		// stored one that has the same primary key.
		            		realm.copyToRealmOrUpdate(owner);
		                	
		            		if(tripInstance.getPassengers() != null) {
			                	ADUser mate;
			                	ADTravelMate newMate;
			                	for (RealmString matesOriginalId: tripInstance.getPassengers()) {
			                		 mate = realm.where(ADUser.class).equalTo("original_id", matesOriginalId.getString()).findFirst();
			                		 if (mate == null) {
			                			 continue;
			                		 }
			                		 
			                		 // create new TravelMate
			                		 newMate = new ADTravelMate();
			 		                	newMate.setAvatar(mate.getAvatar());
			 		                	newMate.setFacebookID(mate.getFacebookID());
			 		            		newMate.setFirst_name(mate.getFirst_name());
			 		            		newMate.setLast_name(mate.getLast_name());
			 		            		newMate.setUserID(mate.getOriginal_id());
			 		            		newMate.setPreviousQualification("none");
			 		            		newMate.setCanQualify(true);
			 		            		
			 		            		realm.copyToRealmOrUpdate(newMate);
			 		                	
			 		                	travelMatesList.add(new RealmString(newMate.getUserID()));	
			            		}                	
		            		}
		            		
		    				

		            		ADPendingFinishedTrip finishedTrip = new ADPendingFinishedTrip();
		            		finishedTrip.setId(trip.getOriginal_id());
		                	finishedTrip.setOwnerId(owner.getUserID());
		                	finishedTrip.setTravelMatesId(travelMatesList);
		                	
		                	// copy finished trip
		    				realm.copyToRealmOrUpdate(finishedTrip);
							realm.commitTransaction();
							
							// If the current activity is a BaseActivity, its onResume is invoked
							// directly as the refresh step after the commit.
							Activity currentActivity = AdedoApplication.getInstance().getCurrentActivity();
						    if(currentActivity != null) {
						        if(currentActivity instanceof BaseActivity) {
						        	((BaseActivity)currentActivity).onResume();
						        }
						    }
						    
						    if (realm != null && !realm.isClosed()) {
						    	realm.close();
				            }
						}
					}
				} else {
					// A failed response or an empty body still triggers the same refresh. An OK
					// response whose instance has not ended triggers none.
					Activity currentActivity = AdedoApplication.getInstance().getCurrentActivity();
				    if(currentActivity != null) {
				        if(currentActivity instanceof BaseActivity) {
				        	((BaseActivity)currentActivity).onResume();
				        }
				    }
				}
				
			}
        });
		 
	}
}
