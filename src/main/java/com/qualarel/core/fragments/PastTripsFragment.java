/*
 * Lists past trips and past reservations on top of TripsListFragment's list and swipe-refresh
 * handling. The adapter shows trips with a non-null past_list_order, plus reservations whose
 * pick-up time is more than two hours before now, both sorted ascending. Every resume calls
 * refreshTripList, which shows the spinner and requests past trips with the current filters, as
 * well as past reservations. The trips callback hides the spinner and progress indicators and
 * flags when the server reports another page.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.BaseTripRequest;
import com.qualarel.core.service.request.PastReservationsRequest;
import com.qualarel.core.service.request.PastTripsRequest;

import io.realm.Sort;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Response;

public class PastTripsFragment extends TripsListFragment {

    private static final String TAG = PastTripsFragment.class.getSimpleName();

    public static PastTripsFragment newInstance() {

        PastTripsFragment fragment = new PastTripsFragment();

        return fragment;
    }

    @Override
    protected TripsAdapter getTripsAdapter() {
        // The cutoff is taken once, when the adapter is made. If it is made at 14:00, a
        // reservation at 11:30 is listed but one at 12:30 is not.
        return
                new TripsAdapter(getActivity(),
                        ((BaseActivity) getActivity()).getRealm().where(ADTrip.class).isNotNull("past_list_order").findAllSorted("past_list_order",
                                Sort.ASCENDING),
                        ((BaseActivity) getActivity()).getRealm().where(ADReservation.class).lessThan("pickUpDate", DateTime.now().minusHours(2).toDate()).findAllSorted("pickUpDate", Sort.ASCENDING));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =super.onCreateView(inflater, container, savedInstanceState);

        // The callback listener is attached only if the base class has already created an adapter.
        if(mTripsAdapter != null)
            mTripsAdapter.setCallbackListener(new TripsAdapterCallback());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every resume, returning to the screen always fetches again.
        refreshTripList();
    }

    @Override
    protected void refreshTripList() {
        super.refreshTripList();

        // The spinner is turned on here and turned off in both the success and failure paths of
        // CreatedTripsListRequestListener.
        swipeLayout.setRefreshing(true);
        PastTripsRequest request = new PastTripsRequest();
        request.processFilters(getCurrentFilters());
        request.executeRequest(new CreatedTripsListRequestListener());

       //Retrieve past bookings
        PastReservationsRequest reservationsRequest = new PastReservationsRequest();
        // The plain BaseAPICallback adds no handling of its own, so this screen does not react to
        // the reservations response beyond what the base callback does.
        reservationsRequest.executeRequest(new BaseAPICallback<>());

    }

    @Override
    protected BaseTripRequest<ADTrip.TripList, Adedo> getRequestForOffset(int nextOffset) {
        return null;

    }

    /**
     * Handles the past-trips response by clearing the refresh spinner, the activity progress
     * indicator and the standard snack bar.
     */
    private class CreatedTripsListRequestListener extends BaseAPICallback<ADTrip.TripList>{

        @Override
        public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
            super.onFailure(call,t);
            swipeLayout.setRefreshing(false);

            // The activity can be gone by the time the response arrives, hence the null check
            // before touching it.
            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(false);
                ((BaseActivity) getActivity()).hideStandardSnackBar();
            }
        }

        @Override
        public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
            super.onResponse(call, response);

            swipeLayout.setRefreshing(false);

            // canGetMoreTrips is only ever set to true here; it is not reset to false when no next
            // page exists.
            if(isResoponseOK())
            {
                if (response.body().getMeta().ifThereIsANextPage())
                    canGetMoreTrips = true;
            }

            if(getActivity() != null) {
                ((BaseActivity) getActivity()).hideStandardSnackBar();
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }

}
