package com.qualarel.core.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.qualarel.core.accounts.AccountUtils;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.MainFragment;
import com.qualarel.core.object.ADMobileDevice;
import com.qualarel.core.service.request.RegisterDeviceRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import java.io.IOException;

/**
 * The signed-in home: MainFragment's tabs ("My trips" and "Nearby") under the toolbar, whose menu
 * (R.menu.my, inflated by MainFragment) opens the app's other sections. At start it registers
 * the device for push. Without a signed-in account it shows the welcome screen instead.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Boolean extra the screens that return here send: true to have the lists reloaded.
     */
    public static final String EXTRA_REFRESH = "refresh";
    private static final String FRAGMENT_TAG = "main";
    /**
     * The sender id the app's push handling names.
     */
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AccountUtils.getAccount(this) == null) {
            startActivity(new Intent(this, ScreenSlidePagerActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setActionProgressBarPresence(false);

        MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mainFragment == null) {
            mainFragment = MainFragment.newInstance(getIntent().getBooleanExtra(EXTRA_REFRESH, false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, mainFragment, FRAGMENT_TAG)
                    .commit();
        }
        // The home menu is MainFragment's; a restored fragment does not keep this flag.
        mainFragment.setHasOptionsMenu(true);

        if (savedInstanceState == null) {
            new RegisterDeviceTask(getApplicationContext()).execute();
        }
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_events:
                intent = new Intent(this, EventsActivity.class);
                break;
            case R.id.action_objectives:
                intent = new Intent(this, ObjectivesActivity.class);
                break;
            case R.id.action_private_service:
                intent = new Intent(this, PrivateServiceActivity.class);
                break;
            case R.id.action_notifications:
                intent = new Intent(this, NotificationListActivity.class);
                break;
            case R.id.action_messages:
                // Without a chat id, the chat list.
                intent = new Intent(this, MessagesActivity.class);
                break;
            case R.id.action_profile:
                intent = new Intent(this, ProfileActivity.class);
                intent.putExtra(ProfileActivity.ID_KEY, Utils.getUserId(this));
                break;
            case R.id.action_past_trips:
                intent = new Intent(this, CreatedTripsActivity.class);
                intent.putExtra(CreatedTripsActivity.EXTRA_PAST_TRIPS, true);
                break;
            case R.id.action_search:
                intent = new Intent(this, SearchActivity.class);
                break;
            case R.id.action_publish:
                intent = new Intent(this, TripCreate.class);
                break;
            default:
                // Other items (e.g. the lists' own) go on to the fragments.
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    /**
     * Location permission is asked for by the lists' location helper in the activity's name, so
     * the answer comes here: every fragment, down the tabs, is told.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatchPermissionsResult(getSupportFragmentManager(), requestCode, permissions, grantResults);
    }

    private static void dispatchPermissionsResult(FragmentManager fragmentManager, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                dispatchPermissionsResult(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Gets the push token (GCM's register blocks, so off the main thread), then registers it with
     * the backend under this device's id.
     */
    private static class RegisterDeviceTask extends AsyncTask<Void, Void, String> {

        private final Context mContext;

        RegisterDeviceTask(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return GoogleCloudMessaging.getInstance(mContext).register(GCM_SENDER_ID);
            } catch (IOException e) {
                Log.e(TAG, "Push registration failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String token) {
            if (token == null) {
                return;
            }
            String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            new RegisterDeviceRetrofitSpiceRequest(token, deviceId).executeRequest(new BaseAPICallback<ADMobileDevice>());
        }
    }
}
