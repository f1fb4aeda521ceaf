/*
 * Lists the news of one event in a RecyclerView, with an adapter that reads from the activity's
 * Realm. Attaching to the activity and creating the view can happen in either order, so each step
 * sets the adapter on the list if the other has already run. The adapter is registered as a change
 * listener in onAttach and removed from the Realm in onDestroy.
 */
package com.qualarel.core.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.EventNewsListAdapter;
import com.qualarel.core.model.ADEvent;
import com.qualarel.mma_v3.R;

public class EventDetailNewsListFragment extends Fragment {

    private static final String TAG = EventDetailNewsListFragment.class.getSimpleName();
    private static final String ARG_EVENT_ID = "event_id";

    private RecyclerView eventNewsList;
    private EventNewsListAdapter eventNewsListAdapter;
    private String eventId;

    /**
     * eventId is kept in a field and in the arguments. onAttach passes it to the adapter, so it must
     * be set before the fragment is attached.
     */
    public static Fragment newInstance(String eventId) {
        EventDetailNewsListFragment listFragment = new EventDetailNewsListFragment();
        // The field is filled directly, and the argument copy lets onAttach recover the id after
        // recreation, when fields start out null.
        listFragment.eventId = eventId;
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_news_list_fragment, container, false);

        this.eventNewsList = (RecyclerView) view.findViewById(R.id.event_news_recycler_view);
        // The adapter exists only once onAttach has run; otherwise onAttach sets it when it runs.
        if (eventNewsListAdapter != null) {
            eventNewsList.setAdapter(eventNewsListAdapter);
        }

        eventNewsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        eventNewsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Adds 6 px above and below every row, so neighbouring rows are 12 px apart.
                outRect.bottom = 6;
                outRect.top = 6;

            }
        });
        eventNewsList.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A field set by newInstance or setEventId takes priority over the argument.
        if (eventId == null && getArguments() != null) {
            eventId = getArguments().getString(ARG_EVENT_ID);
        }
        // Needs the activity to be a BaseActivity, because both the Realm and the change-listener
        // registration come from it.
        eventNewsListAdapter = new EventNewsListAdapter(((BaseActivity) activity).getRealm(), eventId);
        eventNewsListAdapter.setContext(activity);
        ((BaseActivity) activity).addChangeListener(eventNewsListAdapter);

        if (this.eventNewsList != null) {
            eventNewsList.setAdapter(eventNewsListAdapter);
        }
    }

    /**
     * Removes the adapter from the Realm that it was registered with, through the activity, in
     * onAttach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).getRealm().removeChangeListener(eventNewsListAdapter);
    }

    /**
     * Only hides the adapter's progress state; the event list passed in is not read.
     */
    public void onRequestSuccess(ADEvent.EventList eventList) {
        eventNewsListAdapter.setIsInProgress(false);
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
