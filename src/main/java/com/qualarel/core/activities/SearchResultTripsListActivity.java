package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.maps.model.LatLng;
import com.qualarel.core.fragments.SearchResultTripsListFragment;
import com.qualarel.mma_v3.R;

/**
 * The list of trips from one point to another (SearchResultTripsListFragment), as a pushed trip
 * recommendation opens it: the points in the extras "frompoint" and "topoint" (LatLng), and
 * "refresh" true to search them at once.
 */
public class SearchResultTripsListActivity extends BaseActivity {

    private static final String TAG = SearchResultTripsListActivity.class.getSimpleName();
    private static final String FRAGMENT_TAG = "search_results";

    private SearchResultTripsListFragment mResultsFragment;
    private boolean mSearchPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_adedo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.home_search_results_title);
        setActionProgressBarPresence(false);

        mResultsFragment = (SearchResultTripsListFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mResultsFragment == null) {
            mResultsFragment = SearchResultTripsListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ui_container, mResultsFragment, FRAGMENT_TAG).commit();
            // A recreated screen keeps the trips it listed (they are in Realm) without a new search.
            mSearchPending = getIntent().getBooleanExtra(SearchResultTripsListFragment.ARG_REFRESH, false);
        }
    }

    /**
     * The search needs the fragment's view, which exists once the activity has started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mSearchPending) {
            mSearchPending = false;
            LatLng from = getIntent().getParcelableExtra(SearchResultTripsListFragment.ARG_FROM);
            LatLng to = getIntent().getParcelableExtra(SearchResultTripsListFragment.ARG_TO);
            if (from != null && to != null) {
                mResultsFragment.refreshSearchWith(from, to);
            }
        }
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
