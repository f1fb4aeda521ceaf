/*
 * Lists a trip's followers, read from the host's Realm through a TripFollowersAdapter keyed by the
 * trip's original id. newInstance packs the original id, instance id and two action flags into the
 * arguments. onCreate copies them into fields inherited from UserListFragment, and onCreateView
 * passes the flags to the adapter after the superclass builds the view. The fragment is also the
 * adapter's callback: OK does nothing, NO sends a request to remove that follower, and tapping an
 * avatar opens the user's profile.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.TripFollowersAdapter;
import com.qualarel.core.adapters.TripRequestsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.TripFollowerRemoveSpiceRequest;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TripFollowerListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripFollowerListFragment extends UserListFragment implements TripRequestsAdapter.Callback {

    private final static String TAG = TripFollowerListFragment.class.getSimpleName();
    protected static final String ORIGINAL_ID = "original_id";
    protected static final String ARG_TRIP_INSTANCE_ID = "param1";
    protected static final String ARG_SHOW_ACTION_OK = "param2";
    protected static final String ARG_SHOW_ACTION_NO = "param3";

    /**
     * showActionOK is stored under ARG_SHOW_ACTION_OK and showActionNO under ARG_SHOW_ACTION_NO. onCreateView
     * hands both to the adapter.
     */
    public static TripFollowerListFragment newInstance(String original_id, long tripInstanceId, boolean showActionOK, boolean showActionNO) {
        TripFollowerListFragment fragment = new TripFollowerListFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_ID, original_id);
        args.putLong(ARG_TRIP_INSTANCE_ID, tripInstanceId);
        args.putBoolean(ARG_SHOW_ACTION_OK, showActionOK);
        args.putBoolean(ARG_SHOW_ACTION_NO, showActionNO);
        fragment.setArguments(args);
        return fragment;
    }

    public TripFollowerListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These fields are not declared here, so they come from UserListFragment.
            tripOriginalId = getArguments().getString(ORIGINAL_ID);
            tripInstanceId = getArguments().getLong(ARG_TRIP_INSTANCE_ID);
            showActionOK = getArguments().getBoolean(ARG_SHOW_ACTION_OK);
            showActionNO = getArguments().getBoolean(ARG_SHOW_ACTION_NO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass builds the view first; the adapter is only configured after that.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The adapter is configured only when super.onCreateView left one in mTripRequestsAdapter.
        if (this.mTripRequestsAdapter != null) {
            this.mTripRequestsAdapter.setShowActionOK(this.showActionOK);
            this.mTripRequestsAdapter.setShowActionNO(this.showActionNO);
            this.mTripRequestsAdapter.setCallbackListener(this);
        }
        
        return v;
    }

    @Override
    public TripRequestsAdapter getRequestAdapter() {
        // Needs a BaseActivity host for the Realm; the rows are limited to the trip with
        // tripOriginalId.
        return new TripFollowersAdapter(((BaseActivity) getActivity()).getRealm(), getActivity(), tripOriginalId);
    }

    @Override
    public void onClickOK(ADUser user) {
        // no action -> only NO
    }

    @Override
    public void onClickNO(ADUser user) {
        // remove
        if (user != null) {
            String userId = user.getOriginal_id();
            // The removal request names the trip by its original id and the user by theirs.
            TripFollowerRemoveSpiceRequest request = new TripFollowerRemoveSpiceRequest(getActivity(), tripOriginalId, userId);
            // The progress indicator is turned on before the request is sent.
            getActivity().setProgressBarIndeterminateVisibility(true);
            request.executeRequest(new BaseAPICallback<>());
        }
    }

    @Override
    public void onClickAvatar(ADUser user) {
        if (user != null) {
            String userId = user.getOriginal_id();
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            // The user's original id goes under the extra key "trip_id".
            intent.putExtra("trip_id", userId);
            this.startActivity(intent);
        }
    }

}
