package com.qualarel.core.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the app's account authenticator for the AccountManager.
 */
public class AdedoAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AdedoAuthenticator(this).getIBinder();
    }
}
