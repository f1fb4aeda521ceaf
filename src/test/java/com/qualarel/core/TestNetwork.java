package com.qualarel.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's networks have no type name, which Utils.getStateConexion reads ("WIFI",
 * "MOBILE"): names them as the platform does.
 */
public final class TestNetwork {

    public static void nameNetworks() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            String name = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
            ReflectionHelpers.setField(info, "mTypeName", name);
        }
    }
}
