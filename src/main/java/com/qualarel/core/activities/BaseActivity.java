package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.qualarel.core.AdedoApplication;
import com.qualarel.mma_v3.R;

/**
 * Base of the app's activities: the community theme, the toolbar with its progress indicator and
 * the standard snack bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressBar mActionProgressBar;
    private Snackbar mStandardSnackBar;

    /**
     * @return the tag the activity logs with.
     */
    public abstract String getActivityTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AdedoApplication.getInstance().getCurrentTheme());
        super.onCreate(savedInstanceState);
    }

    public BaseActivity getSelf() {
        return this;
    }

    /**
     * @return the toolbar of the activity's layout (R.id.main_toolbar).
     */
    public Toolbar getActionBarToolbar() {
        return (Toolbar) findViewById(R.id.main_toolbar);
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

    public void showStandardSnackBar(String text) {
        hideStandardSnackBar();
        mStandardSnackBar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        mStandardSnackBar.show();
    }

    public void hideStandardSnackBar() {
        if (mStandardSnackBar != null) {
            mStandardSnackBar.dismiss();
            mStandardSnackBar = null;
        }
    }
}
