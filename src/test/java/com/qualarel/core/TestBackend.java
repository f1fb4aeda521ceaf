package com.qualarel.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qualarel.core.api.BackendSettings;
import com.qualarel.core.api.ServiceGenerator;
import com.qualarel.core.managers.OngoingTripsManager;

import io.realm.Realm;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The tests' backend: one replacement server for the test run, the app pointed at it, and a
 * seed user signed in as LoginActivity leaves a signed-in device.
 */
public final class TestBackend {

    /** Seed users of stubs/stubserver/seed.json: e-mail, password, API key, id. */
    public static final String[] ANA = {"ana@norte.example", "secreto1", "a1b2c3d4e5f60718293a4b5c6d7e8f9012345678", "000000000000000000000003"};
    public static final String[] LUIS = {"luis@norte.example", "secreto2", "b2c3d4e5f60718293a4b5c6d7e8f901234567890", "000000000000000000000004"};

    private static StubServer sServer;
    /** The application of the test whose device the Realm store belongs to. */
    private static Object sDevice;

    public static synchronized StubServer server() {
        nameNetworks();
        freshRealm();
        if (sServer == null) {
            sServer = StubServer.start(0);
            System.setProperty(BackendSettings.BACKEND_URL, sServer.getBaseUrl());
            System.setProperty(BackendSettings.GOOGLE_URL, sServer.getBaseUrl());
            // Retrofit hands its callbacks to the main thread only on Android's VM.
            System.setProperty("java.vm.name", "Dalvik");
        }
        return sServer;
    }

    /**
     * Robolectric's networks have no type name, which Utils.getStateConexion reads ("WIFI",
     * "MOBILE"): names them as the platform does.
     */
    private static void nameNetworks() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            String name = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
            ReflectionHelpers.setField(info, "mTypeName", name);
        }
    }

    /**
     * Each test is a fresh device, as Realm's files would be in Robolectric's fresh app folders:
     * the stand-in's store starts empty, and screens of earlier tests no longer hear its changes
     * nor stay with the live-trip manager, which starts anew as in a new process.
     */
    private static void freshRealm() {
        if (sDevice == RuntimeEnvironment.getApplication()) {
            return;
        }
        sDevice = RuntimeEnvironment.getApplication();
        ReflectionHelpers.<Map<?, ?>>getStaticField(Realm.class, "sTables").clear();
        ReflectionHelpers.setStaticField(Realm.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(Realm.class, "sInTransaction", false);
        ReflectionHelpers.setStaticField(OngoingTripsManager.class, "instance", null);
    }

    /** Stores the device account and the API credentials of a seed user. */
    public static Account signIn(String[] user) {
        server();
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(user[0], "com.qualarel.mma_v3");
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, "Full access", user[2]);
        accountManager.setUserData(account, "authUserID", user[3]);
        accountManager.setUserData(account, "authResourceURI", "/api/v1/resources/user/" + user[3] + "/");
        accountManager.setUserData(account, "authUserName", user[0]);
        ServiceGenerator.setAuthTokenAndUser(user[2], user[0]);
        return account;
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    public static void await(BooleanSupplier condition) {
        await(condition, 0);
    }

    /** The same, and with a non-zero time (ms) only runs the looper that long, whatever holds. */
    public static void await(BooleanSupplier condition, long forMillis) {
        long end = System.currentTimeMillis() + (forMillis > 0 ? forMillis : 10000);
        while (!condition.getAsBoolean()) {
            if (forMillis > 0 && System.currentTimeMillis() >= end) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
