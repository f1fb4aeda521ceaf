/*
 * Shows all events in a paged RecyclerView backed by the activity's Realm. The first page is
 * requested on every resume and on a swipe down. Further pages are requested by an endless scroll
 * listener as the user nears the end. A scroll listener turns swipe-to-refresh on only when the
 * list is at its very top and the activity's app bar index is 0. One callback class handles every
 * event request, and it always ends by clearing both the adapter's progress flag and the spinner.
 */
package com.qualarel.core.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.EndlessRecyclerOnScrollListener;
import com.qualarel.core.adapters.EventsListAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.service.request.EventsListRequest;
import com.qualarel.core.utilities.SwipeRefreshLayoutWORKAROUND;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * EventsListFragment is responsible to show list of events. number of events requested is 20 at a
 * time. uses RecyclerView with infinite list, hence endless list till the last element.
 */

public class EventsListFragment extends Fragment {

    /**
     * Created in onAttach and registered as a Realm change listener there; onDestroy removes it.
     */
    private EventsListAdapter eventListAdapter;
    private RecyclerView eventsList;
    private SwipeRefreshLayoutWORKAROUND eventsRefresh;
    private static final String TAG = EventsListFragment.class.getSimpleName();
    private EndlessRecyclerOnScrollListener onScrollListener;

    public static Fragment newInstance() {
        EventsListFragment fragment = new EventsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_list_fragment, container, false);

        this.eventsList = (RecyclerView) view.findViewById(R.id.events_recycler_view);
        this.eventsRefresh = (SwipeRefreshLayoutWORKAROUND) view.findViewById(R.id.events_swipe_refresh);

        // Starts disabled and already spinning, because onResume fires the first request at once;
        // the scroll listener and the response turn swipe-to-refresh on later.
        this.eventsRefresh.setEnabled(false);
        this.eventsRefresh.setRefreshing(true);
        this.eventsRefresh.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        this.eventsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshEventsList();
            }
        });

        if (eventListAdapter != null) {
            eventsList.setAdapter(eventListAdapter);
        }

        eventsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        eventsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.bottom = 6;
                outRect.top = 6;

            }
        });
        eventsList.setItemAnimator(new DefaultItemAnimator());

        // The listener counts loaded items and calls onLoadMore with that count, which is also
        // used as the offset of the next request.
        this.onScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) this.eventsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {

                // only ask for more when the loaded count is a whole number of pages
                if ((current_page % 20 <= 0)) {
                    eventListAdapter.setIsInProgress(true);
                    Log.d(TAG, "Calling server with offset : " + current_page);
                    // Same page size of 20 as refreshEventsList, with the count as offset: at 40
                    // the request starts at item 40, while at 35 (35 % 20 = 15) no request is
                    // sent.
                    EventsListRequest request = new EventsListRequest(20, current_page, ((BaseActivity) getActivity()).getRealm());
                    EventRequestListener listener = new EventRequestListener();
                    request.executeRequest(listener);

                }

            }

        };
        this.eventsList.addOnScrollListener(this.onScrollListener);
        eventsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //here we check the scroll position and enable/disable the refresh layout for first item of recyclerview as necessary
                int currentTopItemVerticalPosition = (recyclerView == null || recyclerView.getLayoutManager().getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Swipe-to-refresh is allowed only when the first child's top is not above the
                // list edge, the app bar index is 0 and item 0 is the first visible one, so a
                // swipe inside the list scrolls it instead of refreshing.
                LinearLayoutManager layoutManager = (LinearLayoutManager) eventsList.getLayoutManager();

                eventsRefresh.setEnabled(currentTopItemVerticalPosition >= 0 && ((BaseActivity) getActivity()).getAppBarIndex() == 0 && layoutManager.findFirstVisibleItemPosition() == 0);
            }
        });

        return view;

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs a BaseActivity, which supplies the Realm and accepts the adapter as a change
        // listener.
        eventListAdapter = new EventsListAdapter(((BaseActivity) activity).getRealm(), getActivity());
        eventListAdapter.setContext(activity);
        ((BaseActivity) activity).addChangeListener(eventListAdapter);

        if (this.eventsList != null) {
            eventsList.setAdapter(eventListAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 on each resume, which also clears the spinner turned on in
        // onCreateView once the answer arrives.
        refreshEventsList();
    }

    /**
     * Always asks for the first 20 events, whether called from onResume or from a swipe.
     */
    public void refreshEventsList() {

        this.eventsRefresh.setRefreshing(true);
        EventsListRequest request = new EventsListRequest(20, 0, ((BaseActivity) getActivity()).getRealm());
        EventRequestListener listener = new EventRequestListener();
        request.executeRequest(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).getRealm().removeChangeListener(eventListAdapter);
    }

    /**
     * Shared by first-page and next-page requests; it updates only the adapter and the spinner,
     * and leaves the list data to the adapter's Realm listener.
     */
    private class EventRequestListener extends BaseAPICallback<ADEvent.EventList> {

        @Override
        public void onResponse(Call<ADEvent.EventList> call, Response<ADEvent.EventList> response) {
            super.onResponse(call, response);
            if (this.isResoponseOK()) {

                if (getActivity() != null) {
                    eventListAdapter.setIsInProgress(false);
                    eventsRefresh.setRefreshing(false);

                    // Checks the same three conditions as onScrolled, so that swipe-to-refresh
                    // also becomes available when a load finishes without any scrolling.
                    int currentTopItemVerticalPosition = (eventsList == null || eventsList.getLayoutManager().getChildCount() == 0) ? 0 : eventsList.getChildAt(0).getTop();
                    LinearLayoutManager layoutManager = (LinearLayoutManager) eventsList.getLayoutManager();

                    eventsRefresh.setEnabled(currentTopItemVerticalPosition >= 0 && ((BaseActivity) getActivity()).getAppBarIndex() == 0 && layoutManager.findFirstVisibleItemPosition() == 0);
                }
            }
            // Runs on every response, successful or not, so the list never stays in its loading
            // state.
            eventListAdapter.setIsInProgress(false);
            eventsRefresh.setRefreshing(false);
        }

        @Override
        public void onFailure(Call<ADEvent.EventList> call, Throwable t) {
            super.onFailure(call, t);
            // A failed call ends the loading state in the same way as a response does.
            eventListAdapter.setIsInProgress(false);
            eventsRefresh.setRefreshing(false);
        }
    }
}
