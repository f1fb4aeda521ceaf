/*
 * Shows the notification list screen. On first creation it adds a NotificationListFragment to the
 * container, and after recreation the fragment manager restores it. It sets the toolbar as the
 * action bar with an Up button and inflates the screen's menu. Up navigates to the declared parent
 * activity, and other menu items go to the superclass.
 */
package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.fragments.NotificationListFragment;

public class NotificationListActivity extends BaseActivity {

    private String name = "Notifications Screen";

    private String TAG = "NotificationListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdedoApplication app = (AdedoApplication) getApplication();
        // Progress ActionBar
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_notification_list);

        // Checking savedInstanceState keeps a second fragment from being added on top of the
        // restored one after recreation.
        if (savedInstanceState == null) {
            Fragment fragment = NotificationListFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();

        }

        setUpToolbar();

    }

    @Override
    public String getActivityTag() {
        return NotificationListActivity.class.getSimpleName();
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionProgressBarPresence(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification_list, menu);

        // Returning true makes the inflated menu appear in the action bar.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes to the parent activity declared for this screen rather than to whichever
                // screen came before.
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


}
