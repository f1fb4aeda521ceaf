/*
 * Shows the user's own trips from the local Realm store, ordered by own_list_order, and refreshes
 * them from the network each time the fragment resumes. onCreate builds two requests once, and
 * they are reused on every refresh. onResume configures the adapter and calls refreshTripList,
 * which sets the downloading flag and spinner before it fires both requests. The two buttons in
 * the no-results layout open trip creation and trip search.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.activities.TripCreate;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.request.PrivateTripsListRequest;
import com.qualarel.core.service.request.TripMyTripsListRetrofitSpiceRequest;
import com.qualarel.mma_v3.R;

import io.realm.Sort;

/**
 * A public Fragment to list user's trips.
 */
public class MyTripsListFragment extends TripsListFragment {
    private static final String TAG = MyTripsListFragment.class.getSimpleName();
    private TripMyTripsListRetrofitSpiceRequest request;
    private PrivateTripsListRequest mPrivateRequest;

    private Button publishTripButton, findTripButton;
    private LinearLayout noResultsLayout;

    /**
     * Stores the flag under the key "refresh" in the arguments Bundle, which is kept when the
     * fragment is re-created.
     */
    public static MyTripsListFragment newInstance(boolean refresh) {
        MyTripsListFragment f = new MyTripsListFragment();
        Bundle args = new Bundle();
        args.putBoolean("refresh", refresh);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout, so the no-results layout and both buttons must exist
        // in it; otherwise findViewById returns null and the setOnClickListener calls below throw.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        noResultsLayout = (LinearLayout) v.findViewById(R.id.no_results_layout);

        publishTripButton = (Button) v.findViewById(R.id.publish_trip_button);
        findTripButton = (Button) v.findViewById(R.id.find_trip_button);

        publishTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TripCreate.class);
                startActivity(intent);
            }
        });

        findTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        return v;
    }

    @Override
    protected TripsAdapter getTripsAdapter() {
        // Only trips whose own_list_order is not null are listed, sorted ascending by that field;
        // the cast requires the host activity to be a BaseActivity.
        return new TripsAdapter(getActivity(), ((BaseActivity)getActivity()).getRealm().where(ADTrip.class).isNotNull("own_list_order").findAllSorted("own_list_order", Sort.ASCENDING), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both requests are built once here and reused by every refreshTripList call, which
        // reapplies the current filters to the first one before each run.
        request = new TripMyTripsListRetrofitSpiceRequest(0);
        mPrivateRequest = new PrivateTripsListRequest();
        refresh = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh menu item is consumed with only a log entry; every other item is left to the
        // superclass.
        if (item.getItemId() == R.id.action_refresh) {
            Log.d(TAG, "onOptionsItemSelected");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Custom items are enabled and the callback is replaced on every resume, before the list
        // is refreshed.
        mTripsAdapter.setCanShowCustom(true);
        mTripsAdapter.setCallbackListener(new TripsAdapterCallback());
        refreshTripList();
    }

    @Override
    protected void refreshTripList() {
        super.refreshTripList();
        // The downloading flag and the swipe spinner are set before either request starts, so they
        // are already in place when a response arrives.
        isDownloading = true;
        swipeLayout.setRefreshing(true);

        request.processFilters(getCurrentFilters());
        request.executeRequest(new ListTripRequestListener());
        mPrivateRequest.executeRequest(new PrivateListListener());
    }
}
