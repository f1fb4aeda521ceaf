/*
 * Tracks the one trip the user is currently on and passes its state to two kinds of listeners. A
 * trip id arrives through informOnGoingTrip. refreshOngoingTrip stores the activity whose Realm is
 * queried. queryContentProvider then looks up the trip, its current instance and its creator, and
 * either tears tracking down or notifies trip listeners, starts RealTimeLocatorService and
 * requests the latest locations. Each location received passes through receiveData, which keeps
 * one entry per user and pushes the whole list to data listeners. The trip id, the stored activity
 * and the location list are shared mutable state held by one lazily created instance.
 */
package com.qualarel.core.managers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.object.ADLatestLocations;
import com.qualarel.core.service.RealTimeLocatorService;
import com.qualarel.core.service.request.GetLatestLocationsRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripMyTripsListRetrofitSpiceRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class OngoingTripsManager {
    private static OngoingTripsManager instance = null;
    public static final String TAG = OngoingTripsManager.class.toString();

    /**
     * Notified with the whole location list on every accepted update and once immediately on
     * registration.
     */
    private ArrayList<OngoingTripLocationDataListener> dataListeners;
    /**
     * One entry per user for the tracked trip. It is replaced by a new empty list, not cleared,
     * whenever the tracked trip changes or is cleaned up.
     */
    private ArrayList<OngoingTripData> ongoingTripData;

    /**
     * The last activity passed to refreshOngoingTrip, or null before the first call. Its Realm
     * serves every lookup and it starts the locator service, so queryContentProvider must not run
     * while it is null.
     */
    private BaseActivity currentActivity = null;
    /**
     * Id of the trip being tracked. Null means none, and any id that doesn't match it is treated
     * as stale in receiveData.
     */
    private String ongoingOriginalTripId;
    private ArrayList<OngoingTripListener> listeners = null;

    /**
     * Created on first call and then shared, so all callers see the same trip state and listeners.
     */
    public static OngoingTripsManager getInstance(){
        if(instance == null){
            instance=new OngoingTripsManager();
        }
        return instance;
    }

    private OngoingTripsManager(){
        listeners = new ArrayList<>();
        dataListeners = new ArrayList<>();
        ongoingTripData = new ArrayList<>();
    }

    /**
     * Repeating the tracked id is a no-op. For example, informing "A" twice refreshes only once,
     * while informing "B" after "A" drops A's locations and refreshes. The refresh reuses the
     * stored activity, so before any activity was given it only logs an error.
     */
    public void informOnGoingTrip(long tripId, String tripOriginalId) {
        Log.d(TAG, "Informing ongoing trip : " + tripOriginalId);
        if(tripOriginalId != null && tripOriginalId.equals(ongoingOriginalTripId)){
            Log.d(TAG, "Trip already informed, skiping update");
        }
        else{
            ongoingOriginalTripId = tripOriginalId;
            ongoingTripData = new ArrayList<>();
            refreshOngoingTrip(currentActivity);
        }
    }

    /**
     * Stores the activity even when the id is missing, so a later informOnGoingTrip can use it.
     */
    public void refreshOngoingTrip(BaseActivity context) {
        currentActivity = context;
        if(currentActivity != null && ongoingOriginalTripId != null) {
            queryContentProvider();
        }
        else{
            Log.e(TAG, "Cannot refresh ongoing trip data without an activity or valid TripID");
        }
    }

    /**
     * Listeners are not told. Data listeners that kept the old list reference still see its old
     * entries.
     */
    public void cleanUpOngoingTrip() {
        ongoingOriginalTripId = null;
        ongoingTripData = new ArrayList<>();
    }

    public boolean hasOngoingTrip(){
        // True only for a non-null, non-empty id.
        return !"".equals(ongoingOriginalTripId) && ongoingOriginalTripId != null;
    }

    /**
     * Resolves the tracked trip in the local Realm and picks one of four outcomes: a missing trip
     * or missing instance stops the locator and forgets the trip silently, a status other than
     * "leave" also notifies that the trip finished, and "leave" means tracking is on.
     */
    public void queryContentProvider() {

        ADTrip trip = currentActivity.getRealm().where(ADTrip.class).equalTo("original_id", ongoingOriginalTripId).findFirst();

        if (trip == null) {
            Log.d(TAG, "Trip not found, or it had problems with loader.");
            Intent stopIntent = new Intent(currentActivity, RealTimeLocatorService.class);
            stopIntent.setAction("STOP_REAL_TIME_LOCATOR");
            currentActivity.startService(stopIntent);

            cleanUpOngoingTrip();
        } else {
            ADTripInstance instance = currentActivity.getRealm().where(ADTripInstance.class).equalTo("original_id", trip.getCurrent_instance_id()).findFirst();
            ADUser creator = currentActivity.getRealm().where(ADUser.class).equalTo("original_id", trip.getCreator_id()).findFirst();

            // The creator lookup is never checked, so listeners may receive a null creator.
            if (instance == null) {
                Log.d(TAG, "TripInstance not found, or it had problems with loader.");
                Intent stopIntent = new Intent(currentActivity, RealTimeLocatorService.class);
                stopIntent.setAction("STOP_REAL_TIME_LOCATOR");
                currentActivity.startService(stopIntent);

                cleanUpOngoingTrip();
            } else if (!"leave".equals(instance.getStatus())) {
                Log.d(TAG, "Trip was informed as ongoing, but the status is not 'Leave', cleaning up and broadcasting it as finished");
                // Cleared before notifying, so listeners that query hasOngoingTrip already get
                // false.
                cleanUpOngoingTrip();
                for (OngoingTripListener l : listeners) {
                    l.onOngoingTripFinished();
                }

                Intent stopIntent = new Intent(currentActivity, RealTimeLocatorService.class);
                stopIntent.setAction("STOP_REAL_TIME_LOCATOR");
                currentActivity.startService(stopIntent);
            } else {
                Log.d(TAG, "Broadcasting to all listener we have an ongoing trip");
                for (OngoingTripListener l : listeners) {
                    l.onOngoingTripFound(trip, instance, creator);
                }
                // Passed to the service and the location request, so both work on the same
                // instance as the listeners were given.
                String originalTripInstanceId = instance.getOriginal_id();

                Intent startIntent = new Intent(currentActivity, RealTimeLocatorService.class);
                startIntent.setAction("START_REAL_TIME_LOCATOR");
                startIntent.putExtra("ORIGINAL_TRIP_ID", ongoingOriginalTripId);
                startIntent.putExtra("ORIGINAL_INSTANCE_ID", originalTripInstanceId);
                currentActivity.startService(startIntent);

                // get the latest locations available
                GetLatestLocationsRetrofitSpiceRequest gllr = new GetLatestLocationsRetrofitSpiceRequest(ongoingOriginalTripId, originalTripInstanceId);
                // The response arrives later through LatestLocationsCallback, which feeds each
                // location into receiveData.
                gllr.executeRequest(new LatestLocationsCallback());
            }
        }

    }

    /**
     * Handles the latest-locations response by turning each server location into an
     * OngoingTripData and passing it on.
     */
    private class LatestLocationsCallback extends BaseAPICallback<ADLatestLocations> {
        @Override
        public void onFailure(Call<ADLatestLocations> call, Throwable t) {
            super.onFailure(call, t);
        }

        @Override
        public void onResponse(Call<ADLatestLocations> call, Response<ADLatestLocations> response) {
            super.onResponse(call, response);

            if (isResoponseOK()) {
                // Trip and instance are looked up again because tracking may have changed or been
                // cleaned up while the request was in flight.
                ADTrip trip = currentActivity.getRealm().where(ADTrip.class).equalTo("original_id", ongoingOriginalTripId).findFirst();
                if (trip != null) {
                    ADTripInstance instance = currentActivity.getRealm().where(ADTripInstance.class).equalTo("original_id", trip.getCurrent_instance_id()).findFirst();
                    if (instance != null) {
                        ADLatestLocations latestLocations = response.body();
                        Log.d(TAG, "latest locations received : " + latestLocations.getLocations().size());
                        for (ADLatestLocations.ADLocation location : latestLocations.getLocations()) {
                            OngoingTripData data = new OngoingTripData();
                            data.setUserId(location.getUserOriginalId());
                            Log.d(TAG, "Latest location for user : " + location.getUserOriginalId() + " " + location.getLatLng()[0] + " " + location.getLatLng()[1]);
                            // the server sends [longitude, latitude]
                            data.setLocation(new LatLng(location.getLatLng()[1], location.getLatLng()[0]));
                            data.setTripId(ongoingOriginalTripId);
                            data.setTripInstanceId(instance.getOriginal_id());
                            // Each location goes through receiveData separately, so data listeners
                            // are called once per location rather than once per response.
                            receiveData(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts a location only for the tracked trip. A null or different trip id instead triggers a
     * server refresh of the user's trips, and the update itself is dropped.
     */
    public void receiveData(OngoingTripData presence) {
        if(presence.getTripId() == null || !presence.getTripId().equals(ongoingOriginalTripId)){
            Log.e(TAG, "Error, received push notification for a trip we're not tracking!");
            Log.e(TAG, "Refreshing trips, to look if client is behind keeping data updated");
            TripMyTripsListRetrofitSpiceRequest request = new TripMyTripsListRetrofitSpiceRequest(0);

            // Use the activity currently in view from the application, not the one kept by this singleton
            final Activity localCurrentActivity = AdedoApplication.getInstance().getCurrentActivity();
            Log.d(TAG, "Activity found on application singleton : " + localCurrentActivity);
            // Without a current BaseActivity nothing is requested, and the stray update is simply
            // discarded.
            if(localCurrentActivity != null && localCurrentActivity instanceof BaseActivity) {
                Log.d(TAG, "Calling server to update trip data");
                request.executeRequest(new BaseAPICallback<ADTrip.TripList>() {
                    @Override
                    public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                        super.onResponse(call, response);

                        // Resumes the activity only if it is still the one in view and not
                        // finishing, so the refresh never reaches a screen the user has left.
                        if(localCurrentActivity != null && !localCurrentActivity.isFinishing() && localCurrentActivity == AdedoApplication.getInstance().getCurrentActivity()) {
                            ((BaseActivity) localCurrentActivity).onResume();
                        }
                    }
                });
            }
        }
        else {
            // Update in place by user id, otherwise append. For example, with entries [u1, u2], a
            // presence for u2 replaces index 1 and the size stays 2, while one for u3 is appended
            // and the size becomes 3.
            boolean hasBeenFound = false;
            for (int i = 0; i < ongoingTripData.size(); i++) {
                if (ongoingTripData.get(i).getUserId().equals(presence.getUserId())) {
                    hasBeenFound = true;
                    ongoingTripData.set(i, presence);
                    break;
                }
            }

            if (!hasBeenFound) {
                ongoingTripData.add(presence);
            }

            for (OngoingTripLocationDataListener l : dataListeners) {
                // Every listener gets the manager's own list object, not a copy, so later updates
                // change what it holds.
                l.onDataUpdate(ongoingTripData);
            }
        }
    }

    public String getCurrentOngoingTripId() {
        return ongoingOriginalTripId;
    }

    public void addOngoingTripListener(OngoingTripListener listener){
        listeners.add(listener);
    }

    public void removeOngoingTripListener(OngoingTripListener listener){
        listeners.remove(listener);
    }

    /**
     * Only trip listeners are removed. Location data listeners stay registered.
     */
    public void cleanUpOngoingTripListeners(){
        listeners.clear();
    }

    /**
     * Add a listener for getting dynamic user data for a trip
     */
    public void addOngoingTripLocationDataListener(OngoingTripLocationDataListener listener) {
        this.dataListeners.add(listener);
        // Return synchronous response, with the current data
        listener.onDataUpdate(ongoingTripData);
    }

    /**
     * Remove a listener for getting dynamic user data for a trip
     */
    public void removeOngoingTripLocationDataListener(OngoingTripLocationDataListener listener) {
        this.dataListeners.remove(listener);
    }


    /**
     * Receives the trip, its current instance and a creator that may be null.
     */
    public interface OngoingTripListener {
        public void onOngoingTripFound(ADTrip trip, ADTripInstance instance, ADUser creator);
        /**
         * Fires only when the instance status is not "leave", not when the trip or instance is
         * missing from Realm.
         */
        public void onOngoingTripFinished();
    }

    public interface OngoingTripLocationDataListener {
        /**
         * The list passed in is the manager's live list and is swapped for a new one on cleanup.
         */
        public void onDataUpdate(ArrayList<OngoingTripData> data);
    }
}
