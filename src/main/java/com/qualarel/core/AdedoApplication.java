package com.qualarel.core;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualarel.mma_v3.R;

import io.realm.Realm;

/**
 * The application: a singleton that keeps the activity in front and the community theme.
 */
public class AdedoApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String PREFS = "adedo_application";
    private static final String PREF_THEME = "current_theme";

    private static AdedoApplication sInstance;

    private Activity mCurrentActivity;

    public static AdedoApplication getInstance() {
        return sInstance;
    }

    public static AdedoApplication getApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * @return the default Realm; each caller closes the instance it gets.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Stores the name of the community's theme; it must be the name of a style resource.
     */
    public void setCurrentTheme(String themeName) {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PREF_THEME, themeName).apply();
    }

    /**
     * @return the style resource of the stored theme, or AdedoAbierto when there is none.
     */
    public int getCurrentTheme() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        int theme = getResources().getIdentifier(prefs.getString(PREF_THEME, ""), "style", getPackageName());
        return theme != 0 ? theme : R.style.AdedoAbierto;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
