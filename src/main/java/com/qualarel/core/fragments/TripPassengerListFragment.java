/*
 * Shows a trip's confirmed passengers in the user list inherited from UserListFragment and lets
 * the driver act on each row. newInstance packs the trip instance id, the trip's original id and
 * two action-visibility flags into the argument bundle, and onCreate copies them into inherited
 * fields. onCreateView, which the framework runs after onCreate, passes the flags to the inherited
 * adapter and registers this fragment as its row callback. Through TripRequestsAdapter.Callback,
 * the NO action sends a passenger removal request and an avatar tap opens that user's profile.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.TripPassengersAdapter;
import com.qualarel.core.adapters.TripRequestsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.TripPassengerRemoveSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

public class TripPassengerListFragment extends UserListFragment implements TripRequestsAdapter.Callback {

    protected static final String ARG_TRIP_INSTANCE_ID = "param1";
    protected static final String ARG_SHOW_ACTION_OK = "param2";
    protected static final String ARG_SHOW_ACTION_NO = "param3";
    protected static final String ORIGINAL_INSTANCE_ID = "original_instance_id";

    private static final String TAG = TripPassengerListFragment.class
            .getSimpleName();

    public TripPassengerListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tripInstanceId Parameter 1.
     * @return A new instance of fragment TripPassengerListFragment.
     */
    public static TripPassengerListFragment newInstance(long tripInstanceId, String originalInstanceId, boolean showActionOK, boolean showActionNO) {
        // The values go into the arguments rather than fields so the framework can restore them
        // when it recreates the fragment through its empty constructor.
        TripPassengerListFragment fragment = new TripPassengerListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TRIP_INSTANCE_ID, tripInstanceId);
        args.putString(ORIGINAL_INSTANCE_ID, originalInstanceId);
        args.putBoolean(ARG_SHOW_ACTION_OK, showActionOK);
        args.putBoolean(ARG_SHOW_ACTION_NO, showActionNO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments the inherited fields keep their previous values; a missing key
            // reads as 0, false or null.
            tripInstanceId = getArguments().getLong(ARG_TRIP_INSTANCE_ID);
            showActionOK = getArguments().getBoolean(ARG_SHOW_ACTION_OK);
            showActionNO = getArguments().getBoolean(ARG_SHOW_ACTION_NO);
            tripOriginalId = getArguments().getString(ORIGINAL_INSTANCE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Configuration is skipped when the inherited adapter is null, and row clicks then reach
        // no callback in this fragment.
        if (mTripRequestsAdapter != null) {
            userList.setAdapter(mTripRequestsAdapter);
            mTripRequestsAdapter.setShowActionOK(showActionOK);
            mTripRequestsAdapter.setShowActionNO(showActionNO);
            mTripRequestsAdapter.setCallbackListener(this);
        }
        return v;
    }

    @Override
    public TripRequestsAdapter getRequestAdapter() {
        // Builds the adapter from the hosting activity's Realm and the trip's original id, so the
        // host must be a BaseActivity or the cast throws ClassCastException, and tripOriginalId
        // must already have been read in onCreate.
        return new TripPassengersAdapter(((BaseActivity) getActivity()).getRealm(), getActivity(), tripOriginalId);
    }

    @Override
    public void onClickOK(ADUser user) {

    }

    @Override
    public void onClickNO(ADUser user) {
        if (user != null) {
            String originalUserId = user.getOriginal_id();
            // The removal names the trip by its original id, not by tripInstanceId, paired with
            // the passenger's original id.
            TripPassengerRemoveSpiceRequest request = new TripPassengerRemoveSpiceRequest(tripOriginalId, originalUserId);
            // The progress indicator is switched on before sending, and off on the reply.
            getActivity().setProgressBarIndeterminateVisibility(true);
            request.executeRequest(new BaseAPICallback<ADUser>() {
                @Override
                public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                    super.onResponse(call, response);
                    // The reply can arrive after the fragment has left its activity, when
                    // getActivity() returns null; this check avoids a NullPointerException in that
                    // case.
                    if (getActivity() != null) {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                    }
                }

                @Override
                public void onFailure(Call<ADUser> call, Throwable t) {
                    super.onFailure(call, t);
                    if (getActivity() != null) {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                    }
                }
            });
        }
    }

    @Override
    public void onClickAvatar(ADUser user) {
        if (user != null) {
            String userId = user.getOriginal_id();
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            // The extra key is "trip_id" even though the value is a user's original id, so
            // whatever reads this intent must use that key.
            intent.putExtra("trip_id", userId);
            startActivity(intent);
        }
    }
}
