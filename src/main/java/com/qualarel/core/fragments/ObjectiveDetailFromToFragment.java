/*
 * Lists the trips linked to one objective in one direction, from or to, and loads them from the
 * server page by page. newInstance puts the objective id and direction into both fields and
 * arguments, and onCreate reads them back from the arguments before it builds the first request,
 * so a re-created fragment keeps them. Each resume calls refreshTripList, which fetches from
 * offset 0 and clears the downloading flag, the spinner and the progress bar on both success and
 * failure. getRequestForOffset builds the requests for later pages, and getTripsAdapter chooses
 * the Realm ordering field from the direction.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.BaseTripRequest;
import com.qualarel.core.service.request.ObjectiveFromToRequest;
import com.qualarel.mma_v3.R;

import io.realm.Sort;

import retrofit2.Call;
import retrofit2.Response;

public class ObjectiveDetailFromToFragment extends TripsListFragment {
    private static final String TAG = ObjectiveDetailFromToFragment.class.getSimpleName();
    private ObjectiveFromToRequest request;
    private String objectiveId;
    private ObjectiveFromToRequest.OBJECTIVE_DIR objectiveDir;

    /**
     * The direction and id are kept in fields and in the arguments Bundle. They must be set
     * before onCreate builds the first request.
     */
    public static ObjectiveDetailFromToFragment newInstance(String objectiveId, ObjectiveFromToRequest.OBJECTIVE_DIR ObjectiveDir) {
        // tripListLayout is set here for the first creation. onCreate sets it again from the
        // arguments path, because a re-created instance starts from the default constructor with
        // none of these fields set.
        ObjectiveDetailFromToFragment f = new ObjectiveDetailFromToFragment();

        Bundle args = new Bundle();
        args.putBoolean("refresh", true);
        args.putString("objectiveId", objectiveId);
        args.putSerializable("objectiveDir", ObjectiveDir);
        f.setArguments(args);
        f.setObjectiveDir(ObjectiveDir);
        f.setObjectiveId(objectiveId);
        f.tripListLayout = R.layout.objective_trips_list_layout;

        return f;
    }

    public void setObjectiveDir(ObjectiveFromToRequest.OBJECTIVE_DIR objectiveDir) {
        this.objectiveDir = objectiveDir;
    }

    public void setObjectiveId(String objectiveId) {
        this.objectiveId = objectiveId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The direction key marks arguments built by newInstance; without it, the fields keep
        // whatever the setters assigned. All of this happens before super.onCreate runs.
        if (args != null && args.containsKey("objectiveDir")) {
            objectiveDir = (ObjectiveFromToRequest.OBJECTIVE_DIR) args.getSerializable("objectiveDir");
            objectiveId = args.getString("objectiveId");
            tripListLayout = R.layout.objective_trips_list_layout;
        }
        super.onCreate(savedInstanceState);

        // The third argument is the offset, as getRequestForOffset shows, so this first request
        // starts at 0; the same 10 is passed for every page.
        request = new ObjectiveFromToRequest(objectiveDir, objectiveId, 0, 10);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            Log.d(TAG, "onOptionsItemSelected");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTripList();
    }

    @Override
    protected void refreshTripList() {
        super.refreshTripList();
        isDownloading = true;
        swipeLayout.setRefreshing(true);
        ((BaseActivity)getActivity()).setActionProgressBarPresence(true);

        request.processFilters(getCurrentFilters());
        // Both outcomes clear isDownloading and the spinner, so a failed fetch does not leave the
        // list stuck in the loading state.
        request.executeRequest(new BaseAPICallback<ADTrip.TripList>() {
            @Override
            public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                super.onFailure(call, t);
                Log.d(ObjectiveDetailFromToFragment.TAG, "Received objective trips failed with error >" + t.getMessage());

                isDownloading = false;
                swipeLayout.setRefreshing(false);

                // The instanceof test is false for a null activity as well as for a host that is
                // not a BaseActivity, so the casts below run only when they can succeed.
                if ((getActivity() != null) && (getActivity() instanceof BaseActivity)) {
                    ((BaseActivity)getActivity()).setActionProgressBarPresence(false);
                    ((BaseActivity)getActivity()).hideStandardSnackBar();
                }
            }

            @Override
            public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                super.onResponse(call, response);

                // canGetMoreTrips is only ever set to true here, when the response's meta reports
                // another page; it is not set back to false in this method.
                if (isResoponseOK()) {
                    Log.d(ObjectiveDetailFromToFragment.TAG, "Received objective trips > " + response.body().getObjects().size());
                    if (response.body().getMeta().ifThereIsANextPage()) {
                        canGetMoreTrips = true;
                    }
                }
                isDownloading = false;
                swipeLayout.setRefreshing(false);
                if ((getActivity() != null) && (getActivity() instanceof BaseActivity)) {
                    ((BaseActivity)getActivity()).setActionProgressBarPresence(false);
                    ((BaseActivity)getActivity()).hideStandardSnackBar();
                }
            }
        });
    }

    @Override
    protected BaseTripRequest<ADTrip.TripList, Adedo> getRequestForOffset(int offset) {
        Log.d(TAG, "Requesting more trips for objective : " + objectiveId);
        ObjectiveFromToRequest request = new ObjectiveFromToRequest(objectiveDir, objectiveId, offset, 10);
        request.processFilters(getCurrentFilters());
        return request;
    }

    @Override
    protected TripsAdapter getTripsAdapter() {
        Log.d(TAG, "Getting event trips adapter");
        // OBJECTIVE_FROM sorts by objective_from_order; any other value, including null, uses
        // objective_to_order. Trips with a null value in the chosen field are left out.
        if (objectiveDir == ObjectiveFromToRequest.OBJECTIVE_DIR.OBJECTIVE_FROM) {
            return new TripsAdapter(getActivity(), ((BaseActivity)getActivity()).getRealm().where(ADTrip.class).isNotNull("objective_from_order").findAllSorted("objective_from_order", Sort.ASCENDING), false);
        } else {
            return new TripsAdapter(getActivity(), ((BaseActivity)getActivity()).getRealm().where(ADTrip.class).isNotNull("objective_to_order").findAllSorted("objective_to_order", Sort.ASCENDING), false);
        }
    }
}
