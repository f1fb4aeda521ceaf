/*
 * Specialises TripsListFragment to list the trips of one user id. newInstance stores the id in the
 * fragment arguments, onCreate reads it back, and getTripsAdapter uses it to choose which locally
 * stored list ordering to show. Each resume calls refreshTripList, which sends a request for
 * offset zero with the current filters. getRequestForOffset builds the same request for later
 * offsets. CreatedTripsListRequestListener handles both outcomes: it ends the swipe-refresh
 * indicator and hides the activity snackbar and progress, and on success it enables further paging
 * when the response metadata reports a next page.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.BaseTripRequest;
import com.qualarel.core.service.request.OtherTripMyTripsListRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;

import io.realm.Sort;

import retrofit2.Call;
import retrofit2.Response;

public class CreatedTripsFragment extends TripsListFragment {
    private static final String TAG = CreatedTripsFragment.class.getSimpleName();

    // Initialising Constants and Log tags
    private static final int TRIP_LOADER = 0;
    /**
     * Bundle key shared by newInstance and onCreate; because the id travels in the fragment
     * arguments, it survives the fragment being recreated.
     */
    private static final String ARG_USER_ID = "param1";

    /**
     * Stays null when no arguments were set. A null id is still passed into every request, and it
     * never matches the logged-in user.
     */
    private String userId;

    public CreatedTripsFragment() {
    }

    public static CreatedTripsFragment newInstance(String userId) {
        CreatedTripsFragment fragment = new CreatedTripsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TripsAdapter getTripsAdapter(){

        // When the id equals the one from Utils.getUserId, the user is viewing their own trips:
        // Realm trips with a non-null own_list_order, sorted ascending, with the adapter flag set
        // to true. Any other id, or null, shows trips ordered by other_list_order with the flag
        // set to false.
        if (userId != null && userId.equals(Utils.getUserId(getActivity()))) {
            return new TripsAdapter(
                    getActivity(),
                    ((BaseActivity)getActivity()).getRealm().where(ADTrip.class).isNotNull("own_list_order").findAllSorted("own_list_order", Sort.ASCENDING),
                    true);
        }
        else {
            return new TripsAdapter(
                    getActivity(),
                    ((BaseActivity)getActivity()).getRealm().where(ADTrip.class).isNotNull("other_list_order").findAllSorted("other_list_order", Sort.ASCENDING),
                    false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, userId stays null.
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter may be absent after the base view setup, so the callback is attached only
        // when an adapter exists.
        if (mTripsAdapter != null) {
            mTripsAdapter.setCallbackListener(new TripsAdapterCallback());
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning to the screen reloads from the
        // first page.
        refreshTripList();
    }

    @Override
    protected void refreshTripList(){
        super.refreshTripList();
        // The indicator stays on until the listener's onResponse or onFailure turns it off.
        swipeLayout.setRefreshing(true);
        // Offset 0 requests the first page; later pages are built by getRequestForOffset.
        OtherTripMyTripsListRetrofitSpiceRequest otherUserTripsRequest = new OtherTripMyTripsListRetrofitSpiceRequest(userId, 0);
        otherUserTripsRequest.processFilters(getCurrentFilters());
        otherUserTripsRequest.executeRequest(new CreatedTripsListRequestListener());
    }

    @Override
    protected BaseTripRequest<ADTrip.TripList, Adedo> getRequestForOffset(int numTrips){
        // numTrips is passed as the request offset, in the same position as the 0 in
        // refreshTripList.
        OtherTripMyTripsListRetrofitSpiceRequest otherUserTripsRequest = new OtherTripMyTripsListRetrofitSpiceRequest(userId, numTrips);
        otherUserTripsRequest.processFilters(getCurrentFilters());
        return otherUserTripsRequest;
    }

    private class CreatedTripsListRequestListener extends BaseAPICallback<ADTrip.TripList> {

        @Override
        public void onFailure(final Call<ADTrip.TripList> call, final Throwable t) {
            super.onFailure(call, t);

            // The indicator is cleared unconditionally. The activity calls below need a null check
            // because getActivity returns null once the fragment is detached.
            swipeLayout.setRefreshing(false);

            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(false);
                ((BaseActivity)getActivity()).hideStandardSnackBar();
            }
        }

        @Override
        public void onResponse(final Call<ADTrip.TripList> call, final Response<ADTrip.TripList> response) {
            super.onResponse(call, response);

            swipeLayout.setRefreshing(false);
            // canGetMoreTrips is only ever set to true here and this class never clears it; when
            // the base callback does not report the response as OK, the metadata is not read.
            if (isResoponseOK()) {
                if (response.body().getMeta().ifThereIsANextPage()){
                    canGetMoreTrips = true;
                }
            }

            // Runs for both OK and failed responses, after the paging flag has been decided.
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).hideStandardSnackBar();
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
