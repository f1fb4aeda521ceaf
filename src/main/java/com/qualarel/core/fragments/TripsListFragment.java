/*
 * Shows the user's trips from the host activity's Realm database in a RecyclerView, with
 * pull-to-refresh, paging on scroll and a row of filter chips. onCreateView builds the adapter and
 * views, and onActivityCreated then attaches the refresh and scroll listeners, so both must run
 * before any list interaction. The filter dialog reports changes through
 * onTripFilterStatusChanged, which edits the chip list; the chip list is the only place the active
 * filters are kept, and it is read back whenever a page request is built. Paging goes from the
 * adapter through TripsAdapterCallback.onGetMoreTrips to getRequestForOffset, and
 * ListTripRequestListener ends the loading state and records whether another page exists. Taps on
 * list rows are turned into instance commands or network requests, depending on the trip's type,
 * relationship and current instance status.
 */
package com.qualarel.core.fragments;

import adedo.materialchiplist.model.ChipData;
import adedo.materialchiplist.views.ChipList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.MessagesActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.activities.TripDetailActivity;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.instances.TripInstancesActions;
import com.qualarel.core.fragments.dialogs.TripFiltersDialog;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.BaseTripRequest;
import com.qualarel.core.service.request.MessageRequest;
import com.qualarel.core.service.request.TripMyTripsListRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripRequestSpiceRequest;
import com.qualarel.core.service.request.TripUnFollowRetrofitSpiceRequest;
import com.qualarel.core.service.request.UserRequest;
import com.qualarel.core.utilities.SwipeRefreshLayoutWORKAROUND;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Abstract base for trip lists; subclasses can swap the Realm query through getTripsAdapter, the
 * page request through getRequestForOffset and the layout through tripListLayout. The host must be
 * a BaseActivity, because onAttach and several callbacks cast the activity to it without checking.
 */
public abstract class TripsListFragment extends Fragment implements
        BaseActivity.AppBarIndexListener,
        TripFiltersDialog.TripFilterListener,
        ChipList.ChipActionListener {

    /**
     * Used for logging by the outer class and by TripsAdapterCallback, which has no tag of its
     * own.
     */
    private static final String TAG = TripsListFragment.class.getSimpleName();
    //keys for bundle
    protected static final String ARG_REFRESH = "refresh";
    /**
     * Assigned in onActivityCreated, not in onAttach; TripsAdapterCallback casts it to
     * BaseActivity to reach the Realm, so it is null before that point.
     */
    protected Context context;
    protected RecyclerView tripsListView;
    protected TripsAdapter mTripsAdapter;
    /**
     * Its spinner starts on in onCreateView, and only the list responses in
     * ListTripRequestListener turn it off.
     */
    protected SwipeRefreshLayoutWORKAROUND swipeLayout;
    RecyclerView.OnScrollListener tempListener;
    /**
     * Cleared on the first onResume; nothing in this class reads it afterwards.
     */
    protected boolean firstTime = true;
    /**
     * Reset to false when a list response or failure arrives, and when the join-request response
     * in onClickOK arrives; no code here sets it to true.
     */
    protected boolean isDownloading = false;
    protected boolean refresh = true;
    public boolean canShowTutorials = true;
    /**
     * Layout inflated in onCreateView. It must contain spinner, recycle_list, no_results_layout,
     * filtersView, filters_layout and swipe_container, since each is looked up and used without a
     * null check.
     */
    protected int tripListLayout = R.layout.trips_pull_to_refresh;
    /**
     * Stays false until a successful list response reports a next page, so the scroll listener
     * never asks for more before the first page has loaded.
     */
    protected boolean canGetMoreTrips = false;
    private LinearLayout noTripsLayout;
    /**
     * The chip list is the store of active filters; every chip's data is a TripFilterData, and
     * clearChipType, getTripFilterStatus, getTripFilterData and getCurrentFilters all cast it
     * back.
     */
    private ChipList filtersChipsView;
    private LinearLayout filtersView;
    /**
     * Kept as a field so the paging check in onScrolled can read child and item counts without a
     * cast.
     */
    private LinearLayoutManager tripListLayoutManager;
    /**
     * These three counters are only written and read inside onScrolled; they are fields rather
     * than locals.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * Created in onCreateView and used by the row callbacks to send named instance commands such
     * as TRIP_INSTANCE_CONFIRM.
     */
    private TripInstancesActions mInstanceActions;

    /**
     * Selecting a chip has no effect on filtering; only deleting a chip or changing a filter in
     * the dialog does.
     */
    @Override
    public void onChipSelected(ChipData chipSelected, boolean selected) {
    }

    @Override
    public void onChipDeleted(ChipData chipDeleted) {
        // Removing a chip removes that filter from getCurrentFilters, so the list is reloaded to
        // match.
        this.refreshTripList();
    }

    /**
     * Called by BaseActivity when the app bar index changes. Pull-to-refresh is enabled only when
     * the app bar index is 0 and the list sits at its top.
     */
    @Override
    public void onIndexChange(int index) {
        // The top pixel offset of the first attached child is used; a negative value means that
        // row is partly scrolled off. For example, a top of -12 disables the swipe even if the
        // first visible position is 0.
        int firstVisiblePosition = 0;
        if (tripsListView != null && tripsListView.getLayoutManager().getChildCount() != 0) {
            firstVisiblePosition = tripsListView.getChildAt(0).getTop();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) tripsListView.getLayoutManager();
        // NO_POSITION is accepted here so an empty list can still be refreshed; the similar check
        // in onScrolled does not accept it.
        swipeLayout.setEnabled((firstVisiblePosition >= 0) && (index == 0) && ((layoutManager.findFirstVisibleItemPosition() == 0) || (layoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION)));
    }


    /**
     * A status of true adds a chip for the filter, and false removes one chip of that type; in
     * both cases the list is then reloaded with the new filter set.
     */
    @Override
    public void onTripFilterStatusChanged(TripFiltersDialog.TripFilter filter, boolean status, String data, String internalData) {
        if (status) {
            ChipData newFilter;
            switch (filter) {
                case NON_RECURRENT_DATETIME_FILTER:
                    // The two date filters exclude each other. Both kinds are cleared before the
                    // new chip is added, so at most one date chip exists; for example, choosing a
                    // one-off date removes an existing recurring-date chip.
                    clearChipType(filter);
                    clearChipType(TripFiltersDialog.TripFilter.RECURRENT_DATETIME_FILTER);
                    newFilter = new ChipData();
                    // The chip id is the enum constant's name, and the chip's info text is the
                    // display string received from the dialog.
                    newFilter.setUniqueId(filter.name());
                    newFilter.setIconDrawable(getResources().getDrawable(R.drawable.ic_status_time));
                    newFilter.setInfo(data);
                    // internalData becomes the filter's data for the request, and the chip's
                    // display text is kept as its label.
                    newFilter.setData(new TripFilterData(TripFiltersDialog.TripFilter.NON_RECURRENT_DATETIME_FILTER, internalData, newFilter.getInfo()));
                    filtersChipsView.addChip(newFilter);
                    break;
                case RECURRENT_DATETIME_FILTER:
                    clearChipType(filter);
                    clearChipType(TripFiltersDialog.TripFilter.NON_RECURRENT_DATETIME_FILTER);
                    //create a new filter
                    newFilter = new ChipData();
                    newFilter.setUniqueId(filter.name());
                    newFilter.setIconDrawable(getResources().getDrawable(R.drawable.ic_status_time));
                    newFilter.setInfo(data);
                    newFilter.setData(new TripFilterData(TripFiltersDialog.TripFilter.RECURRENT_DATETIME_FILTER, internalData, newFilter.getInfo()));
                    filtersChipsView.addChip(newFilter);
                    break;
                // The travel-mode chips carry a fixed localized label and empty data; only their
                // type is used by the request.
                case CAR_FILTER:
                    newFilter = new ChipData();
                    newFilter.setUniqueId(filter.name());
                    newFilter.setIconDrawable(getResources().getDrawable(R.drawable.ic_directions_car_black_24dp));
                    newFilter.setInfo(getResources().getString(R.string.filter_chip_car));
                    newFilter.setData(new TripFilterData(TripFiltersDialog.TripFilter.CAR_FILTER, "", newFilter.getInfo()));
                    filtersChipsView.addChip(newFilter);
                    break;
                case BIKE_FILTER:
                    newFilter = new ChipData();
                    newFilter.setUniqueId(filter.name());
                    newFilter.setIconDrawable(getResources().getDrawable(R.drawable.ic_directions_bike_black_48dp));
                    newFilter.setInfo(getResources().getString(R.string.filter_chip_bike));
                    newFilter.setData(new TripFilterData(TripFiltersDialog.TripFilter.BIKE_FILTER, "", newFilter.getInfo()));
                    filtersChipsView.addChip(newFilter);
                    break;
                case PEDESTRIAN_FILTER:
                    newFilter = new ChipData();
                    newFilter.setUniqueId(filter.name());
                    newFilter.setIconDrawable(getResources().getDrawable(R.drawable.ic_pasajero));
                    newFilter.setInfo(getResources().getString(R.string.filter_chip_passenger));
                    newFilter.setData(new TripFilterData(TripFiltersDialog.TripFilter.PEDESTRIAN_FILTER, "", newFilter.getInfo()));
                    filtersChipsView.addChip(newFilter);
                    break;
            }
        } else clearChipType(filter);
        refreshTripList();
    }

    /**
     * Removes only the first chip whose type matches and then stops iterating; if no chip matches,
     * nothing changes.
     */
    public void clearChipType(TripFiltersDialog.TripFilter filter) {
        for (ChipData filterData : filtersChipsView.getChipList()) {
            TripFilterData d = (TripFilterData) filterData.getData();
            if (d.type == filter) {
                filtersChipsView.removeChip(filterData);
                break;
            }
        }
    }

    /**
     * Reports whether any chip of the given type exists, by scanning the chip list in order.
     */
    @Override
    public boolean getTripFilterStatus(TripFiltersDialog.TripFilter filter) {
        for (ChipData filterData : filtersChipsView.getChipList()) {
            TripFilterData data = (TripFilterData) filterData.getData();
            if (data.type == filter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the TripFilterData of the first chip of that type, or null when no such chip exists.
     */
    @Override
    public TripFilterData getTripFilterData(TripFiltersDialog.TripFilter filter) {
        for (ChipData filterData : filtersChipsView.getChipList()) {
            TripFilterData data = (TripFilterData) filterData.getData();
            if (data.type == filter) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        // The registration below is what makes onIndexChange fire; a host that is not a
        // BaseActivity causes a ClassCastException here.
        super.onAttach(activity);
        ((BaseActivity) activity).addAppBarIndexListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Default adapter over every Realm trip with a non-null own_list_order, sorted by it in
     * ascending order; subclasses override this to list a different set of trips.
     */
    protected TripsAdapter getTripsAdapter() {
        return new TripsAdapter(getActivity(), ((BaseActivity) this.getActivity()).getRealm().where(ADTrip.class).isNotNull("own_list_order").findAllSorted("own_list_order", Sort.ASCENDING), false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The adapter is built before the views because it is attached to the RecyclerView and
        // given its callback further down.
        mTripsAdapter = getTripsAdapter();
        // Inflate the list layout, which holds the SwipeRefreshLayout
        final View v = inflater.inflate(tripListLayout, container, false);
        // Needs the activity, which is available here because onCreateView runs after onAttach.
        mInstanceActions = new TripInstancesActions(getActivity());

        // The spinner is filled from the trip_filter_array resource, but no selection listener is
        // set on it in this class.
        Spinner spinner = (Spinner) v.findViewById(R.id.spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.trip_filter_array,
                android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        // Make sure to find and set the RecyclerView, property.
        tripsListView = (RecyclerView) v.findViewById(R.id.recycle_list);
        noTripsLayout = (LinearLayout) v.findViewById(R.id.no_results_layout);

        // The chip prompt and the filters layout open the same dialog, with this fragment as its
        // listener.
        filtersChipsView = (ChipList) v.findViewById(R.id.filtersView);
        filtersChipsView.setChipActionListener(this);
        // Captured because, inside the anonymous click listeners, this refers to the listener
        // object, not the fragment.
        final TripsListFragment fragment = this;
        filtersChipsView.getChipsPromptView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity check guards against clicks that arrive after the fragment has been
                // detached.
                if (getActivity() != null) {
                    TripFiltersDialog.newInstance(fragment).show(getActivity().getSupportFragmentManager(), "dialog");
                }
            }
        });
        // A second tap target for the same filter dialog.
        filtersView = (LinearLayout) v.findViewById(R.id.filters_layout);
        filtersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    TripFiltersDialog.newInstance(fragment).show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });

        tripListLayoutManager = new LinearLayoutManager(getActivity());
        tripsListView.setLayoutManager(tripListLayoutManager);

        tripsListView.setAdapter(mTripsAdapter);
        // Row taps, the empty and non-empty states and paging requests from the adapter all arrive
        // through this callback.
        mTripsAdapter.setCallbackListener(new TripsAdapterCallback());

        tripsListView.setItemAnimator(new DefaultItemAnimator());

        // Swipe layout; its refresh listener is set in onActivityCreated
        swipeLayout = (SwipeRefreshLayoutWORKAROUND) v.findViewById(R.id.swipe_container);


        // Configure the refreshing colors
        swipeLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        // Shown right away because the first load is in progress; ListTripRequestListener clears
        // it on response or failure.
        swipeLayout.setRefreshing(true);
        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here rather than in onCreateView, so the row callbacks depend on this step having
        // run.
        context = this.getActivity();
        // Pull-to-refresh goes through refreshTripList, the same entry point used by filter
        // changes.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTripList();
            }
        });

        // This listener does two things: it keeps the swipe-enable rule up to date and it triggers
        // paging.
        tripsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same rule as onIndexChange, but the app bar index is read from the activity and
                // an empty list (NO_POSITION) leaves the swipe disabled.
                int firstVisiblePosition = 0;
                if (recyclerView != null && recyclerView.getLayoutManager().getChildCount() != 0) {
                    firstVisiblePosition = recyclerView.getChildAt(0).getTop();
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) tripsListView.getLayoutManager();
                swipeLayout.setEnabled((firstVisiblePosition >= 0) && (((BaseActivity) getActivity()).getAppBarIndex() == 0) && (layoutManager.findFirstVisibleItemPosition() == 0));

                // Paging is checked only on downward scrolls; upward or horizontal movement never
                // loads more.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = tripListLayoutManager.getChildCount();
                    totalItemCount = tripListLayoutManager.getItemCount();
                    pastVisibleItems = tripListLayoutManager.findFirstVisibleItemPosition();
                    // True when the last item is on screen. For example, 5 attached children with
                    // the first at position 15 out of 20 items gives 5 + 15 = 20, which is at
                    // least 20, so more trips are requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        //get more data
                        if (canGetMoreTrips) {
                            mTripsAdapter.getMoreTrips();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstTime)
            firstTime = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Overrides must call super, which shows the loading snackbar; the snackbar is hidden again by
     * ListTripRequestListener. The base version shows the snackbar only and sends no request
     * itself.
     */
    @CallSuper
    protected void refreshTripList() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showStandardSnackBar(getActivity().getResources().getString(R.string.loading_trips));
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void cleanListView() {

    }

    public interface Callback {
        /**
         * DetailTrip Callback for when an item has been selected.
         */
        void onItemSelected(long tripId, String orig_id);
    }


    /**
     * Inner class used to update adapter with data received
     */
    protected class ListTripRequestListener extends BaseAPICallback<ADTrip.TripList> {

        /**
         * Shadows the outer TAG inside this listener.
         */
        private final String TAG = ListTripRequestListener.class
                .getSimpleName();


        public ListTripRequestListener() {
        }


        /**
         * Hides the loading snackbar and spinner, updates the paging flag, and then tells the
         * adapter to re-read its data.
         */
        @Override
        public void onResponse(Call<ADTrip.TripList> call,
                               Response<ADTrip.TripList> response) {
            super.onResponse(call, response);
            if (TripsListFragment.this.getActivity() != null && TripsListFragment.this.getActivity() instanceof BaseActivity) {
                ((BaseActivity) TripsListFragment.this.getActivity()).hideStandardSnackBar();
            }

            isDownloading = false;
            swipeLayout.setRefreshing(false);
            // The next-page flag is updated only on an OK response, so a failed response keeps its
            // previous value.
            if (isResoponseOK()) {
                canGetMoreTrips = response.body().getMeta().ifThereIsANextPage();
            }

            // Called whether or not the response was OK, so the adapter refreshes in both cases.
            mTripsAdapter.onChange();
        }

        /**
         * A transport failure clears the loading state only; the paging flag and the adapter stay
         * as they were.
         */
        @Override
        public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
            super.onFailure(call, t);
            if (TripsListFragment.this.getActivity() != null && TripsListFragment.this.getActivity() instanceof BaseActivity) {
                ((BaseActivity) TripsListFragment.this.getActivity()).hideStandardSnackBar();
            }

            isDownloading = false;
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Inner class used to log the reservations received
     */
    protected class PrivateListListener extends BaseAPICallback<ADReservation.ReservationList> {

        /**
         * Takes its name from ListTripRequestListener, so these log lines carry that class's tag.
         */
        private final String TAG = ListTripRequestListener.class
                .getSimpleName();


        public PrivateListListener() {
        }


        /**
         * Only logs how many reservations came back; no view or Realm data is changed.
         */
        @Override
        public void onResponse(final Call<ADReservation.ReservationList> call,
                               final Response<ADReservation.ReservationList> response) {
            super.onResponse(call, response);
            if (isResoponseOK()) {
                Log.d(TAG, "Received reservations > " + response.body().getObjects().size());
            }

        }

        @Override
        public void onFailure(final Call<ADReservation.ReservationList> call, final Throwable t) {
            super.onFailure(call, t);
        }

    }

    /**
     * Inner class used to open a chat with the user received
     */
    protected class UserRequestListener extends BaseAPICallback<ADUser> {

        /**
         * Works in two steps: once the user arrives, a MessageRequest for that user's original id
         * fetches the chat, and an OK chat response opens MessagesActivity with the chat's
         * original id under CHAT_ID.
         */
        @Override
        public void onResponse(Call<ADUser> call,
                               Response<ADUser> response) {
            super.onResponse(call, response);
            if (isResoponseOK() && response.body() != null) {

                MessageRequest req = new MessageRequest(response.body().getOriginal_id());

                req.executeRequest(new BaseAPICallback<ADChat>() {
                    @Override
                    public void onResponse(retrofit2.Call<ADChat> call, retrofit2.Response<ADChat> response) {
                        super.onResponse(call, response);
                        // The context check skips opening the screen if the fragment was detached
                        // before the second response arrived.
                        if (isResoponseOK() && TripsListFragment.this.getContext() != null) {
                            Intent intent = new Intent(TripsListFragment.this.getContext(), MessagesActivity.class);
                            intent.putExtra("CHAT_ID", response.body().getOriginal_id());
                            TripsListFragment.this.startActivity(intent);
                        }
                    }
                });

            } else {
                // A non-OK status or an empty body shows a short toast with the error body text,
                // or with the HTTP code when there is no error body.
                Toast.makeText(TripsListFragment.this.getActivity(), "Falla en la petición : " + (response.errorBody() != null ? response.errorBody().toString() : String.valueOf(response.code())), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ADUser> call,
                              Throwable t) {
            super.onFailure(call, t);
            // A transport failure shows the throwable's text in a toast.
            Toast.makeText(TripsListFragment.this.getActivity(), "Falla en la petición : " + t.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inner class for adapter callbacks
     */
    protected class TripsAdapterCallback implements TripsAdapter.Callback {

        /**
         * Decides the confirm action from the trip's type, its relationship and the status of its
         * current instance; a null trip does nothing.
         */
        @Override
        public void onClickOK(ADTrip trip) {

            // Realm variables
            Realm realm;
            ADTripInstance tripInstance;
            // Server variables
            String original_trip_id;

            if (trip == null) {
                return;
            }

            original_trip_id = trip.getOriginal_id();
            realm = ((BaseActivity) context).getRealm();
            // The instance is looked up only when the trip has a current instance id; otherwise it
            // is null, which leads to the no-instance branch for owners.
            tripInstance = (!TextUtils.isEmpty(trip.getCurrent_instance_id())) ? realm
                    .where(ADTripInstance.class)
                    .equalTo("original_id",
                            trip.getCurrent_instance_id())
                    .findFirst() : null;

            final String type = trip.getType();

            Log.d(TAG, "Trip type > " + type + " | instance > " + tripInstance + " | instance id > " + trip.getCurrent_instance_id());

            // Driver trips are handled here; every other type goes to the messaging branch at the
            // end.
            if (type.equals("driver")) {
                String relationship = trip.getRelationship();
                Log.d(TAG, "Trip relationship > " + relationship);
                // The owner moves the instance forward one step per tap.
                if ((!TextUtils.isEmpty(relationship))
                        && (relationship
                        .equals("owner"))) {
                    if (tripInstance != null) {
                        String status_string;
                        Log.d(TAG, "TripInstance status > " + tripInstance.getStatus());
                        status_string = tripInstance.getStatus();
                        // A null status is mapped to "" because a switch on a null String throws a
                        // NullPointerException; any status not listed does nothing.
                        switch (status_string != null ? status_string : "") {
                            // The status chain runs published to confirmed, then confirmed to the
                            // leave-in notice, ready to leave, and leave to ended; each tap sends
                            // the command for the current step.
                            case "published":
                                // Change instance status to "confirmed"
                                mInstanceActions.executeCommand("TRIP_INSTANCE_CONFIRM", tripInstance.getOriginal_id());
                                break;
                            case "confirmed":
                                // Announce that the trip leaves soon
                                mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE_IN", tripInstance.getOriginal_id(), tripInstance.getTrip_original_id());
                                break;
                            case "ready":
                                // Change instance status to "leaving"
                                mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE", tripInstance.getOriginal_id(), tripInstance.getTrip_original_id());
                                break;
                            case "leave":
                                // Change instance status to "ended"
                                mInstanceActions.executeCommand("TRIP_INSTANCE_END", tripInstance.getOriginal_id());
                                break;
                        }
                    } else {
                        // With no instance, only basic trips or trips with no start time (null or
                        // epoch 0) send TRIP_NO_INSTANCE_LEAVE_IN; other owner trips do nothing.
                        if (Utils.isBasic(trip) || trip.getStart_datetime() == null || trip.getStart_datetime().getTime() == 0) {
                            mInstanceActions.executeCommand("TRIP_NO_INSTANCE_LEAVE_IN", trip.getOriginal_id());
                        }
                    }
                } else if (TextUtils.isEmpty(relationship) || !relationship.equals("requested")) {
                    // get followed relationship
                    if (!TextUtils.isEmpty(relationship) && relationship.equals("followed")) {
                        // Followers can board only when an instance exists; a relationship of
                        // "requested" reaches none of these branches, so a tap does nothing for
                        // it.
                        if (tripInstance != null) {
                            String status_string = tripInstance.getStatus();
                            // Boarding is skipped when the user is already boarded on the instance
                            // or owns it.
                            String ci_relationship = tripInstance.getRelationship();
                            //check for board status
                            if (!(ci_relationship != null && ci_relationship.equals("boarded")) && !(ci_relationship != null && ci_relationship.equals("owner"))) {
                                //check whether the trip already left
                                if (status_string != null && status_string.equals("leave")) {
                                    // An instance whose status is leave has already departed, so
                                    // an information dialog with a single OK button is shown
                                    // instead of boarding.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(R.string.trip_leave_warning).setTitle(R.string.trip_leave_warning_title);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Nothing to do, the dialog just closes
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                } else {
                                    // Set relationship "boarded"
                                    mInstanceActions.executeCommand("TRIP_INSTANCE_BOARD", tripInstance.getOriginal_id());
                                }
                            }
                        }
                    } else if (TextUtils.isEmpty(relationship)) {
                        // With no relationship yet, a join request is sent for the trip; its
                        // response resets isDownloading but does not reload the list.
                        TripRequestSpiceRequest request = new TripRequestSpiceRequest(getActivity(), original_trip_id);
                        request.executeRequest(new BaseAPICallback<ADTrip>() {
                            @Override
                            public void onResponse(retrofit2.Call<ADTrip> call, retrofit2.Response<ADTrip> response) {
                                super.onResponse(call, response);
                                isDownloading = false;
                            }

                            @Override
                            public void onFailure(retrofit2.Call<ADTrip> call, Throwable t) {
                                super.onFailure(call, t);
                            }
                        });
                    }
                }
            } else {
                // For non-driver trips the user can only message the creator, and only when there
                // is no relationship yet; UserRequestListener carries on to open the chat.
                Log.d(TAG, "Sending message!");
                //Send message to trip owner
                String relationship = trip.getRelationship();
                if (TextUtils.isEmpty(relationship)) {
                    UserRequest request = new UserRequest(trip.getCreator_id());
                    request.executeRequest(new UserRequestListener());
                }

            }
        }


        /**
         * Decline or cancel action; it acts only when the current instance exists locally and the
         * trip is a driver trip.
         */
        @Override
        public void onClickNO(final ADTrip trip) {

            // Realm variables
            Realm realm;
            ADTripInstance tripInstance;

            Log.d(TAG, "onClickNO");
            // Server variables
            String original_trip_id = trip.getOriginal_id();

            trip.isRecurrent();

            realm = ((BaseActivity) context).getRealm();
            // Unlike onClickOK, the instance is looked up even when the current instance id is
            // empty.
            tripInstance = realm.where(ADTripInstance.class)
                    .equalTo("original_id",
                            trip.getCurrent_instance_id())
                    .findFirst();

            if (tripInstance != null && trip.getType().equals("driver")) {
                String relationship = trip.getRelationship();
                // Driver Trip
                if (!TextUtils.isEmpty(relationship)) {
                    // The owner cancels the current instance; a follower unboards or unfollows,
                    // depending on the instance relationship.
                    if (relationship
                            .equals("owner")) {
                        // Cancel
                        mInstanceActions.executeCommand("TRIP_INSTANCE_CANCEL", tripInstance.getOriginal_id());
                    } else if (!TextUtils.isEmpty(relationship) && relationship.equals("followed")) {
                        String ci_original_id = tripInstance.getOriginal_id();
                        // This branch needs a non-empty instance original id.
                        if (ci_original_id != null && !ci_original_id.isEmpty()) {
                            //check for ci relationship boarded
                            String ci_relationship = tripInstance.getRelationship();
                            Log.d(TAG, "ciRelationship " + ci_relationship);
                            // A boarded follower is unboarded first; a follower who is neither
                            // boarded nor owner unfollows the whole trip.
                            if (ci_relationship != null && ci_relationship.equals("boarded")) {
                                mInstanceActions.executeCommand("TRIP_INSTANCE_UNBOARD", tripInstance.getOriginal_id());
                            } else if (ci_relationship == null || !ci_relationship.equals("owner")) {
                                TripUnFollowRetrofitSpiceRequest req = new TripUnFollowRetrofitSpiceRequest(getActivity().getApplicationContext(), original_trip_id);
                                req.executeRequest(new BaseAPICallback<ADUser>() {
                                    @Override
                                    public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                                        super.onResponse(call, response);
                                        // Realm requires deletes inside a write transaction; the
                                        // trip is removed locally only after an OK unfollow
                                        // response with a body.
                                        if (isResoponseOK() && response.body() != null) {
                                            //remove this trip
                                            realm.beginTransaction();
                                            trip.removeFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ADUser> call, Throwable t) {
                                        super.onFailure(call, t);
                                    }
                                });
                            }
                        } else if (Utils.isBasic(trip)) {
                            TripUnFollowRetrofitSpiceRequest req = new TripUnFollowRetrofitSpiceRequest(getActivity().getApplicationContext(), original_trip_id);
                            req.executeRequest(new BaseAPICallback<>());
                        }
                    }
                }
            }
        }

        @Override
        public void onClickAvatar(ADTrip trip) {

            // The creator's id is passed to ProfileActivity under the key trip_id.
            String userId = trip.getCreator_id();
            // Creates intent and starts the activity.
            Intent intent = new Intent(getActivity(),
                    ProfileActivity.class);
            intent.putExtra("trip_id", userId);
            startActivity(intent);
        }

        /**
         * Opens the trip detail screen on its trip messages tab and asks it to refresh; the local
         * numeric id goes under trip_instance_id and the server id under original_id.
         */
        @Override
        public void onClickChatIcon(ADTrip trip) {
            // Server variables
            String original_trip_id = trip.getOriginal_id();

            // Long version.
            long tripId = trip.getId();

            // Activity go!
            Intent intent = new Intent(getActivity(),
                    TripDetailActivity.class)
                    .putExtra("trip_instance_id",
                            tripId)
                    .putExtra("original_id",
                            original_trip_id)
                    .putExtra("TAB_KEY", "tripmessages")
                    .putExtra("REFRESH_KEY", true);

            startActivity(intent);
        }

        /**
         * Same extras as onClickChatIcon but without TAB_KEY, so the detail screen opens on its
         * default tab.
         */
        @Override
        public void onItemClick(ADTrip trip) {
            // Server variables
            String original_trip_id = trip.getOriginal_id();

            // Long version.
            long tripId = trip.getId();
            Intent intent = new Intent(getActivity(),
                    TripDetailActivity.class)
                    .putExtra("trip_instance_id",
                            tripId)
                    .putExtra("original_id",
                            original_trip_id)
                    .putExtra("REFRESH_KEY", true);
            startActivity(intent);
        }

        /**
         * The adapter reports an empty result, so the empty-state layout replaces the list.
         */
        @Override
        public void onNoTripsToShow() {
            Log.d(TAG, "NOT showing trips!");
            noTripsLayout.setVisibility(View.VISIBLE);
            tripsListView.setVisibility(View.GONE);
        }

        @Override
        public void onTripsToShow() {
            Log.d(TAG, "Showing trips!");
            noTripsLayout.setVisibility(View.GONE);
            tripsListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTutorialCheckpointDetected(int position, TripsAdapter.TUTORIAL_TYPE tutorialTypeDetected) {
            // Tutorial checkpoints are only logged here.
            Log.d(TAG, "Tutorial detected in position > " + position + " | type > " + tutorialTypeDetected.name());
        }

        /**
         * The adapter passes how many trips it already holds; the filters are applied again here
         * so they are attached even when an override of getRequestForOffset leaves them out.
         */
        @Override
        public BaseTripRequest<ADTrip.TripList, Adedo> onGetMoreTrips(int tripCount) {
            BaseTripRequest<ADTrip.TripList, Adedo> request = getRequestForOffset(tripCount);
            // A null request is handed back to the adapter unchanged.
            if (request != null) {
                request.processFilters(getCurrentFilters());
            }
            return request;
        }


    }

    /**
     * Default page request for the user's own trips, built from the number of trips already
     * loaded; for example, after 20 trips the request is built with 20.
     */
    protected BaseTripRequest<ADTrip.TripList, Adedo> getRequestForOffset(int tripCount) {
        Log.d(TAG, "Base request method for more trips");
        TripMyTripsListRetrofitSpiceRequest tripRequest = new TripMyTripsListRetrofitSpiceRequest(tripCount);
        tripRequest.processFilters(getCurrentFilters());
        return tripRequest;
    }

    /**
     * Returns a new list of the active filters' data in chip order; with no chips it is empty,
     * never null.
     */
    public ArrayList<TripFilterData> getCurrentFilters() {
        ArrayList<TripFilterData> ret = new ArrayList<>();
        for (ChipData filter : filtersChipsView.getChipList()) {
            ret.add(((TripFilterData) filter.getData()));
        }
        return ret;
    }

    /**
     * The payload stored on each filter chip: type identifies the filter, data holds the request
     * value and label holds the text shown on the chip.
     */
    public static class TripFilterData {
        private final String label;
        /**
         * Public as well as having accessors; the chip lookups read it directly.
         */
        public TripFiltersDialog.TripFilter type;
        /**
         * The dialog's internal value for date filters, and an empty string for the travel-mode
         * filters.
         */
        private String data;

        public TripFilterData(TripFiltersDialog.TripFilter type, String data, String label) {
            this.type = type;
            this.data = data;
            this.label = label;
        }

        public TripFiltersDialog.TripFilter getType() {
            return type;
        }

        public void setType(TripFiltersDialog.TripFilter type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getLabel() {
            return label;
        }
    }
}
