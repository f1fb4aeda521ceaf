/*
 * Finds the user's location on a GoogleMap and turns it into a readable address for a
 * MyLocationReceiver. getMyLocation checks for, or requests, the fine-location permission; the
 * hosting activity must forward its permission result to onRequestPermissionsResult. Once
 * permitted, the map's my-location layer reports fixes, and each fix is sent as a "lat,lng" string
 * through DirectionSpiceRequest. The first formatted address of a good response goes to the
 * receiver together with latestLocation. Updates stop on a later fix accurate to 50 metres or
 * better.
 */
package com.qualarel.core.utilities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.object.google.Direction;
import com.qualarel.core.service.request.DirectionSpiceRequest;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.GoogleMap;

import retrofit2.Call;
import retrofit2.Response;

public class MyLocationHelper {
	private final String TAG = "MyLocationHelper";
	/**
	 * Identifies this helper's permission request when the result comes back through
	 * onRequestPermissionsResult.
	 */
	private static final int MY_LOCATION_REQUEST_CODE = 3;


	private Location latestLocation;
	private String latestAddress;
	private GoogleMap targetMap;
	private MyLocationReceiver targetFragment;
	private BaseActivity targetActivity;

	public MyLocationHelper(GoogleMap targetMap, MyLocationReceiver targetFragment, BaseActivity activity) {
		this.targetMap = targetMap;
		this.targetFragment = targetFragment;
		this.targetActivity = activity;
	}

	public void getMyLocation() {


		// If permission is already granted, location starts at once. Otherwise the system prompt
		// is shown, and location starts only from onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(targetActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			getMyLocationWithPermissions();
		} else {
			ActivityCompat.requestPermissions(targetActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE);
		}

	}

	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_LOCATION_REQUEST_CODE:
			{
				// An empty grantResults array counts as a denial and shows the toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getMyLocationWithPermissions();
				}else{
					Toast.makeText(targetActivity, targetActivity.getResources().getString(R.string.access_fine_location_permission_denied), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	public void getMyLocationWithPermissions() {
		// The services check only shows a dialog and does not block, so the map listener is still
		// attached. latestLocation is reset so the next fix is always taken.
		checkIfLocationServiceIsEnabled();
		latestLocation = null;
		if (targetMap != null) {
			targetMap.setMyLocationEnabled(true);
			targetMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
				@Override
				public void onMyLocationChange(Location newLocation) {
					Log.d(TAG, "Accuracy received : " + newLocation.getAccuracy());
					// Every fix replaces latestLocation and triggers an address lookup.
					// getAccuracy is a radius in metres. The first fix after a reset takes the
					// first branch even at 10 m, so it never stops updates. A later fix of 30 m is
					// used and then stops updates, while one of 80 m keeps them running.
					if(latestLocation == null || newLocation.getAccuracy() > 50){
						latestLocation = newLocation;
						updateAddress();
					}else if (newLocation.getAccuracy() <= 50){
						latestLocation = newLocation;
						updateAddress();
						disableMyLocationUpdate();
					}
				}
			});
		}
	}

	public void checkIfLocationServiceIsEnabled() {

		Context context = targetActivity;

		checkIfLocationIsEnabledFor(context);
	}

	/**
	 * Each provider is checked in its own try, so an exception from one counts as that provider
	 * being off without skipping the other. A null context does nothing.
	 */
	public static void checkIfLocationIsEnabledFor(final Context context) {
		if(context != null){
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean gps_enabled = false;
			boolean network_enabled = false;
			try {
				gps_enabled = lm.isProviderEnabled(lm.GPS_PROVIDER);
			} catch (Exception ex) {
			}

			try {
				network_enabled = lm.isProviderEnabled(lm.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}

			if (!gps_enabled && !network_enabled) {
				// notify user
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setMessage(context.getResources().getString(R.string.gps_network_not_enabled));
				// The positive button opens the system location settings; the negative button only
				// closes the dialog.
				dialog.setPositiveButton(context.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(myIntent);
					}
				});
				dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});
				dialog.show();

			}
		}

	}

	private void updateAddress() {
		if (latestLocation != null) {

			// Each new fix starts its own lookup for the "latitude,longitude" string built below.
			DirectionSpiceRequest request =  new DirectionSpiceRequest(transformLocationForRequest(latestLocation), targetActivity);
			request.executeRequest(new SpiceRequestListener());
		}
	}

	private String transformLocationForRequest (Location location){
		// Doubles are appended with their default string form, so 40.4 and -3.7 become
		// "40.4,-3.7".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(location.getLatitude());
		stringBuilder.append(",");
		stringBuilder.append(location.getLongitude());
		return stringBuilder.toString();
	}

	protected final class SpiceRequestListener extends BaseAPICallback<Direction>{

		@Override
		public void onFailure(Call<Direction> call, Throwable t) {
			super.onFailure(call, t);
		}

		@Override
		public void onResponse(Call<Direction> call, Response<Direction> response) {
			super.onResponse(call, response);
			if(isResoponseOK() && response.body() != null) {
				Direction d = response.body();
				Log.d(TAG, response.message());
				// latestLocation is read when the response is handled, not captured with the
				// request, and the first result's formatted address is used.
				if (d.results.size() > 0 && latestLocation != null) {
					String address = d.results.get(0).formatted_address;
					targetFragment.onMyLocationUpdated(address, latestLocation);
				}
			}
		}
	}
	
	public void disableMyLocationUpdate(){
		// Turn off the my-location layer; the location is accurate enough.
		Log.d(TAG, "Disabling location updates...");
		// Within this class, this is only reached from the listener attached while targetMap was
		// non-null.
		targetMap.setMyLocationEnabled(false);
	}
}
