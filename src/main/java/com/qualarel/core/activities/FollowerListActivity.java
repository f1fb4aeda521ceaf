package com.qualarel.core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.qualarel.core.fragments.TripFollowerListFragment;

/**
 * Hosts TripFollowerListFragment for one trip. The trip id and original id come from the launching
 * intent's extras.
 */
public class FollowerListActivity extends BaseActivity {
    public static final String ARG_TRIP_INSTANCE_ID = "param1";
    public final static String ORIGINAL_ID = "original_id";
    protected long tripInstanceId;
    protected String original_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_generic_adedo);
        TripFollowerListFragment fragment = (TripFollowerListFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        // getLong yields 0 when the extra is absent. Read on every creation, as Up passes them on.
        tripInstanceId = bundle.getLong(ARG_TRIP_INSTANCE_ID);
        original_id = bundle.getString(ORIGINAL_ID);
        // After a recreation the fragment manager restores the existing fragment, and adding
        // another one here would stack a duplicate in ui_container.
        if (fragment == null) {
            // The two boolean flags are fixed for this screen.
            fragment = TripFollowerListFragment.newInstance(original_id, tripInstanceId, false, true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.ui_container, fragment);
            ft.commit();
        }
        setUpToolbar();

    }

    @Override
    public String getActivityTag() {
        return FollowerListActivity.class.getSimpleName();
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
        getMenuInflater().inflate(R.menu.menu_follower_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        Intent intent = null;
        switch (id) {
            case android.R.id.home:
                // Builds the parent activity's intent from its manifest declaration. It passes the
                // trip ids back and asks for the followers tab, so up navigation lands on that tab
                // rather than the parent's default view.
                intent = NavUtils.getParentActivityIntent(this);
                intent.putExtra("trip_instance_id", tripInstanceId);
                intent.putExtra(ORIGINAL_ID, original_id);
                intent.putExtra("TAB_KEY", "followers");
                NavUtils.navigateUpTo(this, intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
