/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has. There is no push server: a push is
 * delivered by sending the app's receiver the intent GCM would send.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Registration tokens and message types. The token is a random string made once per install and
 * kept in the app's SharedPreferences.
 */
public final class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";
    private static final String MESSAGE_TYPE_EXTRA = "message_type";
    private static final String PREFERENCES = "gcm_stand_in";
    private static final String TOKEN_KEY = "registration_token";

    private static final Object TOKEN_LOCK = new Object();

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    /**
     * A new instance each time: all state is in SharedPreferences, so none is held across
     * application instances (as Robolectric makes one per test).
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        Context application = context.getApplicationContext();
        return new GoogleCloudMessaging(application != null ? application : context);
    }

    /**
     * The install's registration token, the same for every call and every sender; the first call
     * makes it.
     */
    public String register(String... senderIds) throws IOException {
        synchronized (TOKEN_LOCK) {
            SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String token = preferences.getString(TOKEN_KEY, null);
            if (token == null) {
                byte[] random = new byte[32];
                new SecureRandom().nextBytes(random);
                token = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                preferences.edit().putString(TOKEN_KEY, token).commit();
            }
            return token;
        }
    }

    /**
     * For an intent with the GCM receive action: its message_type extra, or MESSAGE_TYPE_MESSAGE
     * when it has none (a data message). For any other intent, null.
     */
    public String getMessageType(Intent intent) {
        if (!RECEIVE_ACTION.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(MESSAGE_TYPE_EXTRA);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
