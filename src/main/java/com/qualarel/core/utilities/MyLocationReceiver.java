/*
 * Callback used by MyLocationHelper to deliver a formatted address together with the latest
 * location fix.
 */
package com.qualarel.core.utilities;

import android.location.Location;

public interface MyLocationReceiver {

    void onMyLocationUpdated(String address, Location location);
}
