/*
 * Routes each Retrofit response by HTTP status. A 401 logs the error details, shows a session
 * toast and starts ScreenSlidePagerActivity. A 503 or any other code of 400 or more is only
 * logged. Every other code opens one Realm transaction, runs the optional pre-task, persists the
 * body, runs the post-task, then commits, closes and sets the flag read by isResoponseOK.
 */
package com.qualarel.core.api;

import android.content.Intent;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.widget.Toast;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.ScreenSlidePagerActivity;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of the retrofit Callback class. Successful responses are persisted to realm; optional
 * special tasks can be executed inside the same transaction. For special behaviour, a developer can have
 * a new class which extends this one and provide whatever is needed.
 */
public class BaseAPICallback<T> implements Callback<T> {

    private static final String TAG = BaseAPICallback.class.getSimpleName();

    /**
     * "special behaviour" methods which need realm object in a transaction
     */
    public interface SpecialTasks {
        /**
         * Both hooks receive the Realm with the transaction already open; preExecution runs before
         * the body is persisted, postExecution after.
         */
        void preExecution(Realm specialTaskRealm);
        void postExecution(Realm specialTaskRealm);
    }

    private SpecialTasks mSpecialTasks;
    /**
     * Only the success branch sets this flag and nothing resets it, so a reused callback keeps
     * reporting true after one success.
     */
    private boolean mResponseOK = false;

    @Override
    @CallSuper
    public void onResponse(Call<T> call, Response<T> response) {
        // 401 and 503 are tested before the generic code of 400 or more check, so they get their
        // own handling rather than the plain log.
        if (response.code() == 401) {
            Log.e(TAG, "Response not authorized! > " + response.message());
            Log.e(TAG, "Response not authorized! > " + response.headers());
            Log.e(TAG, "Response not authorized! > " + response.raw().message());
            try {
                Log.e(TAG, "Response not authorized! > " + response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(AdedoApplication.getInstance().getApplicationContext(), AdedoApplication.getInstance().getApplicationContext().getString(R.string.session_over), Toast.LENGTH_LONG).show();

            Intent logoutIntent = new Intent(AdedoApplication.getInstance().getApplicationContext(), ScreenSlidePagerActivity.class);
            // The application context is not an activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdedoApplication.getInstance().getApplicationContext().startActivity(logoutIntent);
        } else if (response.code() == 503) {
            Log.d(TAG, "[503] server in maintenance mode : " + response.raw().toString());
        } else if (response.code() >= 400) {
            Log.d(TAG, "["+response.code()+"] Bad response from server : " + response.raw().toString());
        } else {
            // Codes below 400, 3xx included, reach this branch.
            Realm basicRealm = AdedoApplication.getInstance().getRealm();
            basicRealm.beginTransaction();

            // default behaviour
            if (response.body() != null) {
                if (mSpecialTasks != null) {
                    mSpecialTasks.preExecution(basicRealm);
                }

                BaseCachePersister.persist(basicRealm, response.body());

                if (mSpecialTasks != null) {
                    mSpecialTasks.postExecution(basicRealm);
                }
            }

            // The commit also runs for a null body, so mResponseOK becomes true even when nothing
            // was persisted.
            basicRealm.commitTransaction();
            basicRealm.close();
            mResponseOK = true;
        }
    }

    @Override
    @CallSuper
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "Error while calling ADedo API > " + t.getLocalizedMessage());
        t.printStackTrace();
    }

    public boolean isResoponseOK() {
        return mResponseOK;
    }

    public void includeSpecialTasks(SpecialTasks specialTasks) {
        // Replaces any earlier hooks; passing null turns them off for later responses.
        mSpecialTasks = specialTasks;
    }
}
