/*
 * Lists the users asking to join a trip and lets the driver approve or reject each one, reusing
 * the list and adapter inherited from UserListFragment. newInstance stores only the trip's
 * original id, which onCreate copies into the inherited tripOriginalId. onCreateView then
 * registers this fragment as the adapter's row callback. Approve and reject each build a request
 * from the activity, the trip's original id and the requester's original id, switch on the
 * activity's progress indicator, and send the request with a plain BaseAPICallback.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.TripRequestsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.TripRequestApproveSpiceRequest;
import com.qualarel.core.service.request.TripRequestRejectSpiceRequest;

public class TripRequestListFragment extends UserListFragment implements
        TripRequestsAdapter.Callback {

    protected static final String ARG_PARAM1 = "param1";
    protected static final String ORIGINAL_ID = "trip_original_id";

    private static final String TAG = TripRequestListFragment.class.getSimpleName();

    public static TripRequestListFragment newInstance(String original_id) {
        TripRequestListFragment fragment = new TripRequestListFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_ID, original_id);
        fragment.setArguments(args);
        return fragment;
    }

    public TripRequestListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, tripOriginalId keeps its inherited value, and the approve and
            // reject requests are built with that value.
            this.tripOriginalId = getArguments().getString(ORIGINAL_ID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Unlike the passenger list, no action-visibility flags are set here. Only the callback is
        // registered, and only when the inherited adapter exists.
        if (mTripRequestsAdapter != null) {
            mTripRequestsAdapter.setCallbackListener(this);
        }

        return v;
    }

    @Override
    public void onClickOK(ADUser user) {
        if (user != null) {
            String userOriginalId = user.getOriginal_id();

            // Both the trip and the requesting user are identified by original ids.
            TripRequestApproveSpiceRequest request = new TripRequestApproveSpiceRequest(getActivity(), tripOriginalId,
                    userOriginalId);
            // The indicator is switched on here, and the raw BaseAPICallback passed below handles
            // the reply with only its default behaviour.
            getActivity().setProgressBarIndeterminateVisibility(true);
            //noinspection unchecked
            request.executeRequest(new BaseAPICallback());
        }
    }

    @Override
    public void onClickNO(ADUser user) {
        if (user != null) {
            String userOriginalId = user.getOriginal_id();
            TripRequestRejectSpiceRequest request = new TripRequestRejectSpiceRequest(getActivity(), tripOriginalId,
                    userOriginalId);
            getActivity().setProgressBarIndeterminateVisibility(true);
            //noinspection unchecked
            request.executeRequest(new BaseAPICallback());
        }
    }

    @Override
    public void onClickAvatar(ADUser user) {
        if (user != null) {
            String userId = user.getOriginal_id();
            // The user's original id is passed under the extra key "trip_id", which is the key a
            // reader of this intent must use.
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra("trip_id", userId);
            startActivity(intent);
        }
    }

}
