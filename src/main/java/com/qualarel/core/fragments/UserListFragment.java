package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.TripRequestsAdapter;
import com.qualarel.core.model.ADTrip;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

/**
 * Base of the lists of users tied to a trip (followers, passengers, join requests): a list of
 * user rows fed by the adapter getRequestAdapter() returns. Subclasses fill the trip id and the
 * parameters from their arguments in onCreate.
 */
public class UserListFragment extends Fragment {

    /**
     * Original id of the trip (or, for passengers, of the trip instance) the users belong to.
     */
    protected String tripOriginalId;
    protected long tripInstanceId;
    /**
     * Whether the rows show their OK and NO actions.
     */
    protected boolean showActionOK;
    protected boolean showActionNO;

    protected RecyclerView userList;
    protected TripRequestsAdapter mTripRequestsAdapter;

    public UserListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_list, container, false);
        userList = (RecyclerView) v.findViewById(R.id.user_list);
        userList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mTripRequestsAdapter = getRequestAdapter();
        if (mTripRequestsAdapter != null) {
            userList.setAdapter(mTripRequestsAdapter);
        }
        return v;
    }

    /**
     * The pending join requests of the trip; null while the trip is not stored yet.
     */
    protected TripRequestsAdapter getRequestAdapter() {
        Realm realm = ((BaseActivity) getActivity()).getRealm();
        if (realm.where(ADTrip.class).equalTo("original_id", tripOriginalId).findFirst() == null) {
            return null;
        }
        return new TripRequestsAdapter(realm, getActivity(), tripOriginalId);
    }
}
