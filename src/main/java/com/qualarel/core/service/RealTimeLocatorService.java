/*
 * Android started service that streams the device's position to the server while a trip is under
 * way. onStartCommand decides for each intent whether to listen, stop or refuse. startPublishing
 * registers one listener on the platform location providers. Each fix reaches publish, which sends
 * it as its own request tagged with the current trip and instance ids. The listener field doubles
 * as the listening flag that both startPublishing and stopPublishing test.
 */
package com.qualarel.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.SendLocationRTLRetrofitSpiceRequest;

import io.realm.Realm;

import java.util.List;

/**
 * Publishes the device's location fixes for the ongoing trip. START_REAL_TIME_LOCATOR (with the
 * extras ORIGINAL_TRIP_ID and ORIGINAL_INSTANCE_ID) listens to the platform LocationManager's GPS
 * and network providers and sends every fix through SendLocationRTLRetrofitSpiceRequest, unless
 * the stored trip instance says the user does not share the location (then it stops listening).
 * STOP_REAL_TIME_LOCATOR stops listening and ends the service.
 */
public class RealTimeLocatorService extends Service {

    public static final String TAG = RealTimeLocatorService.class.getSimpleName();

    /**
     * These are the intent actions checked in onStartCommand; any other action, or none, is
     * handled as a stop.
     */
    public static final String START_REAL_TIME_LOCATOR = "START_REAL_TIME_LOCATOR";
    public static final String STOP_REAL_TIME_LOCATOR = "STOP_REAL_TIME_LOCATOR";
    public static final String ORIGINAL_TRIP_ID = "ORIGINAL_TRIP_ID";
    public static final String ORIGINAL_INSTANCE_ID = "ORIGINAL_INSTANCE_ID";

    /** Fixes closer together than this (ms and metres) are not asked for. */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 5f;

    private LocationManager mLocationManager;
    /**
     * Non-null exactly while updates are registered, so startPublishing and stopPublishing use it
     * as the on/off flag.
     */
    private LocationListener mLocationListener;
    /**
     * Read by publish at every fix, so replacing the ids while listening redirects later fixes
     * without re-registering. For example, a start for trip B after trip A sends the next fixes
     * under B's ids.
     */
    private String mTripOriginalId;
    private String mInstanceOriginalId;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (START_REAL_TIME_LOCATOR.equals(action)) {
            String tripId = intent.getStringExtra(ORIGINAL_TRIP_ID);
            String instanceId = intent.getStringExtra(ORIGINAL_INSTANCE_ID);
            if (tripId == null || instanceId == null) {
                Log.e(TAG, "Start without trip or instance id, nothing to publish");
                stopPublishing();
                stopSelf();
            } else if (!sharesLocation(instanceId)) {
                Log.d(TAG, "The user does not share the location of instance " + instanceId);
                stopPublishing();
                stopSelf();
            } else {
                mTripOriginalId = tripId;
                mInstanceOriginalId = instanceId;
                startPublishing();
            }
        } else {
            // STOP_REAL_TIME_LOCATOR, or a restart without intent, which carries no trip.
            stopPublishing();
            stopSelf();
        }
        // With START_NOT_STICKY, the system does not recreate the service on its own after the
        // process is killed. Publishing resumes only when a new start intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPublishing();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * An instance not stored, or stored without a choice, counts as shared, as the share switch
     * shows it checked then.
     */
    private boolean sharesLocation(String instanceOriginalId) {
        Realm realm = AdedoApplication.getInstance().getRealm();
        try {
            ADTripInstance instance = realm.where(ADTripInstance.class)
                    .equalTo("original_id", instanceOriginalId).findFirst();
            // There are three cases. No stored instance gives true, and a stored instance with a
            // null Boolean gives true; otherwise the stored value decides. The value is computed
            // before the finally block closes the Realm.
            return instance == null || instance.isShouldShareLocation() == null
                    || instance.isShouldShareLocation();
        } finally {
            realm.close();
        }
    }

    private void startPublishing() {
        if (mLocationListener != null) {
            // Already listening: the new ids apply to the next fixes.
            return;
        }
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                publish(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Only providers the device has are requested, because asking for an absent one makes
        // requestLocationUpdates throw. With both present, the fixes of each provider are
        // published, so steady movement may send about two updates every five seconds.
        List<String> providers = mLocationManager.getAllProviders();
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider)) {
                    mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
                            mLocationListener, Looper.getMainLooper());
                }
            }
            Log.d(TAG, "Publishing location of trip " + mTripOriginalId + " instance " + mInstanceOriginalId);
        } catch (SecurityException e) {
            Log.e(TAG, "No location permission, cannot publish the location");
            stopPublishing();
            stopSelf();
        }
    }

    private void stopPublishing() {
        // The guard makes stopping idempotent, since it is called from failed starts, stop intents
        // and onDestroy.
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
            Log.d(TAG, "Location publishing stopped");
        }
    }

    private void publish(Location location) {
        Adedo.LocationBody body = new Adedo.LocationBody();
        body.setLatitude(location.getLatitude());
        body.setLongitude(location.getLongitude());
        SendLocationRTLRetrofitSpiceRequest request =
                new SendLocationRTLRetrofitSpiceRequest(mTripOriginalId, mInstanceOriginalId, body);
        // Each fix becomes one request sent without waiting. The callback's result is not
        // inspected here, and nothing retries a failed send.
        request.executeRequest(new BaseAPICallback<Void>());
    }
}
