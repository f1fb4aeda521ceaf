package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.qualarel.core.AdedoApplication;
import com.qualarel.mma_v3.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: the community theme, the activity's Realm, the toolbar with its
 * progress indicator and the standard snack bar.
 */
public abstract class BaseActivity extends AppCompatActivity implements RealmChangeListener {

    /**
     * A Realm change listener that lives as long as the activity's Realm.
     */
    public interface BaseActivityRealmChangeListener extends RealmChangeListener {
    }

    /**
     * Told the vertical offset of the activity's app bar (0 when fully expanded) as it moves.
     */
    public interface AppBarIndexListener {
        void onIndexChange(int index);
    }

    private Realm mRealm;
    private int mAppBarIndex;
    private final List<AppBarIndexListener> mAppBarIndexListeners = new ArrayList<>();
    private Toolbar mActionBarToolbar;
    private ProgressBar mActionProgressBar;
    private Snackbar mStandardSnackBar;

    /**
     * @return the tag the activity logs with.
     */
    public abstract String getActivityTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AdedoApplication.getInstance().getCurrentTheme());
        mRealm = AdedoApplication.getInstance().getRealm();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appbar);
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    mAppBarIndex = verticalOffset;
                    for (AppBarIndexListener listener : mAppBarIndexListeners) {
                        listener.onIndexChange(verticalOffset);
                    }
                }
            });
        }
    }

    /**
     * Public, so that code holding the current activity can refresh it.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

    public Realm getRealm() {
        return mRealm;
    }

    public void addChangeListener(BaseActivityRealmChangeListener listener) {
        mRealm.addChangeListener(listener);
    }

    /**
     * Subclasses that listen to Realm objects or results react to their changes here.
     */
    @Override
    public void onChange() {
    }

    public BaseActivity getSelf() {
        return this;
    }

    /**
     * @return the toolbar of the activity's layout (R.id.main_toolbar), set as the action bar the
     * first time it is asked for.
     */
    public Toolbar getActionBarToolbar() {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.main_toolbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    /**
     * Shows or hides an indeterminate progress indicator at the end of the toolbar.
     */
    public void setActionProgressBarPresence(boolean visible) {
        Toolbar toolbar = getActionBarToolbar();
        if (mActionProgressBar == null && toolbar != null) {
            mActionProgressBar = new ProgressBar(this);
            mActionProgressBar.setIndeterminate(true);
            toolbar.addView(mActionProgressBar, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        }
        if (mActionProgressBar != null) {
            mActionProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getAppBarIndex() {
        return mAppBarIndex;
    }

    public void addAppBarIndexListener(AppBarIndexListener listener) {
        mAppBarIndexListeners.add(listener);
    }

    /**
     * Analytics is an outside service, not rebuilt here: the event is only logged.
     */
    @SafeVarargs
    public final void logAnalyticsEvent(String eventName, Pair<String, String>... parameters) {
        StringBuilder event = new StringBuilder(eventName);
        for (Pair<String, String> parameter : parameters) {
            event.append(' ').append(parameter.first).append('=').append(parameter.second);
        }
        Log.d(getActivityTag(), "analytics: " + event);
    }

    /**
     * One bar per activity, shown again with the new text: a new bar made while the last one was
     * still going away would wait in the queue and come up after its dismissal.
     */
    public void showStandardSnackBar(String text) {
        if (mStandardSnackBar == null) {
            mStandardSnackBar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        }
        mStandardSnackBar.setText(text);
        mStandardSnackBar.show();
    }

    public void hideStandardSnackBar() {
        if (mStandardSnackBar != null) {
            mStandardSnackBar.dismiss();
        }
    }
}
