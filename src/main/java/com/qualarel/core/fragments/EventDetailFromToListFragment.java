/*
 * Shows the trips going from or to one event, using TripsListFragment's list machinery with its
 * own layout, request and Realm-backed adapter. newInstance stores the event id and direction in
 * both fields and arguments, and onCreate reads them back and builds the first-page request.
 * onResume reloads that page through refreshTripList, which drives the swipe spinner and the
 * activity progress bar. getRequestForOffset builds requests for later pages with the same
 * direction, id and filters. The direction also picks which Realm order column the adapter filters
 * and sorts on, so the list and the requests always follow the same direction.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.BaseTripRequest;
import com.qualarel.core.service.request.EventFromToRequest;
import com.qualarel.mma_v3.R;

import io.realm.Sort;

import retrofit2.Call;
import retrofit2.Response;

public class EventDetailFromToListFragment extends TripsListFragment {

    /**
     * First-page request reused by every refreshTripList call; getRequestForOffset builds separate
     * requests for later pages instead of changing this one.
     */
    private EventFromToRequest request;
    private EventFromToRequest.EVENT_DIR eventDir;
    private String eventId;
    private static final String TAG = EventDetailFromToListFragment.class.getSimpleName();
    private Button publishTripButton;
    private Button findTripButton;
    private LinearLayout noResultsLayout;

    /**
     * eventDir and eventId are stored in fields and in the arguments bundle. onCreate builds the
     * request from them, so both must be set before the fragment is added.
     */
    public static EventDetailFromToListFragment newInstance(String eventId, EventFromToRequest.EVENT_DIR dir) {

        EventDetailFromToListFragment detailFromToListFragment = new EventDetailFromToListFragment();

        Bundle args = new Bundle();
        args.putBoolean("refresh", true);
        args.putString("eventId", eventId);
        args.putSerializable("eventDir", dir);
        detailFromToListFragment.setArguments(args);
        detailFromToListFragment.setEventDir(dir);
        detailFromToListFragment.setEventId(eventId);

        // Also set in onCreate when arguments are present, so a recreated fragment keeps the event
        // layout too.
        detailFromToListFragment.tripListLayout = R.layout.event_trips_list_layout;

        return detailFromToListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // After recreation only the arguments survive, so direction and id are read back from
        // them. The layout is assigned before super.onCreate runs, so it is already in place while
        // the superclass is creating the fragment.
        if (args != null && args.containsKey("eventDir")) {
            eventDir = (EventFromToRequest.EVENT_DIR) args.getSerializable("eventDir");
            eventId = args.getString("eventId");
            tripListLayout = R.layout.event_trips_list_layout;
        }
        super.onCreate(savedInstanceState);
        // Offset 0 with a page of 10 items; getRequestForOffset uses the same page size for the
        // pages after it.
        request = new EventFromToRequest(eventDir, eventId, 0, 10);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        // The refresh item is consumed here and returns true, so the superclass handler never sees
        // it; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_refresh) {

            Log.d(TAG, "onOptionsItemSelected");

            returnValue = true;

        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the first page with the current
        // filters.
        refreshTripList();
    }

    @Override
    protected void refreshTripList() {
        super.refreshTripList();
        Log.d(TAG, "Refreshing event trips");

        // Marks a download in progress and shows both spinners; both callbacks below clear them
        // again, whether the call succeeds or fails.
        isDownloading = true;
        swipeLayout.setRefreshing(true);
        ((BaseActivity) getActivity()).setActionProgressBarPresence(true);

        // Filters are applied again on each refresh, so changes made since the last load reach the
        // request.
        request.processFilters(getCurrentFilters());
        request.executeRequest(new BaseAPICallback<ADTrip.TripList>() {
            @Override
            public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                super.onResponse(call, response);
                if (isResoponseOK()) {
                    Log.d(TAG, "Received event trips > " + response.body().getObjects().size());
                    // Only ever sets canGetMoreTrips to true; when the server reports no next page
                    // the flag keeps its previous value.
                    if (response.body().getMeta().ifThereIsANextPage()) {
                        canGetMoreTrips = true;
                    }
                }
                isDownloading = false;

                // The activity is checked because the response can arrive after the fragment has
                // been detached.
                swipeLayout.setRefreshing(false);
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setActionProgressBarPresence(false);
                    ((BaseActivity) getActivity()).hideStandardSnackBar();
                }
            }

            @Override
            public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                super.onFailure(call, t);
                Log.d(TAG, "Received event trips failed with error >" + t.getMessage());

                isDownloading = false;
                swipeLayout.setRefreshing(false);
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setActionProgressBarPresence(false);
                    ((BaseActivity) getActivity()).hideStandardSnackBar();
                }

            }
        });
    }

    @Override
    protected BaseTripRequest<ADTrip.TripList, Adedo> getRequestForOffset(int offset) {

        Log.d(TAG, "Requesting more trips for event : " + eventId);
        // Shadows the field: a new request is built for each offset, for example offset 20 asks
        // for items 20 onward in pages of 10.
        EventFromToRequest request = new EventFromToRequest(eventDir, eventId, offset, 10);
        request.processFilters(getCurrentFilters());
        return request;
    }

    @Override
    protected TripsAdapter getTripsAdapter() {
        Log.d(TAG, "Getting event trips adapter");
        // EVENT_FROM lists trips with a non-null event_from_order in ascending order; any other
        // value, null included, uses event_to_order.
        if (eventDir == EventFromToRequest.EVENT_DIR.EVENT_FROM) {
            return new TripsAdapter(getActivity(), ((BaseActivity) getActivity()).getRealm().where(ADTrip.class).isNotNull("event_from_order").findAllSorted("event_from_order", Sort.ASCENDING), false);

        } else {
            return new TripsAdapter(getActivity(), ((BaseActivity) getActivity()).getRealm().where(ADTrip.class).isNotNull("event_to_order").findAllSorted("event_to_order", Sort.ASCENDING), false);
        }
    }

    public void setEventDir(EventFromToRequest.EVENT_DIR eventDir) {
        this.eventDir = eventDir;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
