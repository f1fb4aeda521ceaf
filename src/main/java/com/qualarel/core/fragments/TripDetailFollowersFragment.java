/*
 * Shows the people linked to one trip: its followers and, for the trip's owner, its pending
 * requesters. The arguments carry a numeric instance id and an original id, and both are read in
 * onCreate. On every resume, loadData looks the trip up in the host's Realm by original id. It
 * acts only on "driver" trips, choosing the views and child list fragments by the trip's
 * relationship. Each child fragment is added only when its container is empty, so repeated resumes
 * do not stack duplicates.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.model.ADTrip;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TripDetailFollowersFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripDetailFollowersFragment extends Fragment {
    private final static String TAG = TripDetailFollowersFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_TRIP_INSTANCE_ID = "trip_instance_id";
    /**
     * Key "original_id"; bundles given to createInstance must use it too.
     */
    private static final String ORIGINAL_TRIP_INSTANCE_ID = "original_id";

    private TextView text;
    private LinearLayout requesters;
    private TextView requesters_tv;
    private RelativeLayout followersContainer;
    private RelativeLayout requestersContainer;

    /**
     * Stays 0 when the argument is absent, because Bundle.getLong defaults to 0. It is passed on
     * to the follower list.
     */
    private long tripInstanceId;
    private String instanceOriginalId;

    private Fragment fragmentFollowers;
    private Fragment fragmentRequesters;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tripInstanceId  Instancia que se necesita.
     */
    public static TripDetailFollowersFragment newInstance(long tripInstanceId, String original_id) {
        // Both values go into the arguments bundle so the fragment gets them back in onCreate
        // after being recreated.
        TripDetailFollowersFragment fragment = new TripDetailFollowersFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TRIP_INSTANCE_ID, tripInstanceId);
        args.putString(ORIGINAL_TRIP_INSTANCE_ID, original_id);
        fragment.setArguments(args);
        return fragment;
    }

    public TripDetailFollowersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tripInstanceId = getArguments().getLong(ARG_TRIP_INSTANCE_ID);
            instanceOriginalId = getArguments().getString(ORIGINAL_TRIP_INSTANCE_ID);
            Log.d(TAG, "Original id obtained > " + instanceOriginalId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the views follow the latest Realm state. The host must be a
        // BaseActivity.
        loadData((BaseActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_trip_detail_followers, container, false);
        // View Lookups
        requesters = (LinearLayout) v.findViewById(R.id.requesters_ll);
        // These may be null if the layout lacks them, so loadData null-checks each one before use.
        requesters_tv = (TextView) v.findViewById(R.id.requesters_tv);
        followersContainer = (RelativeLayout) v.findViewById(R.id.followers_container);
        requestersContainer = (RelativeLayout) v.findViewById(R.id.requester_container);

        return v;
    }

    public void loadData(BaseActivity activity) {
        Realm realm = activity.getRealm();
        // The trip is matched by its original id, not by tripInstanceId. If no trip is stored in Realm,
        // the layout stays as inflated.
        ADTrip trip = realm.where(ADTrip.class).equalTo("original_id", this.instanceOriginalId)
                .findFirst();
        if (trip != null) {
            // Children are placed through this fragment's child FragmentManager, so the containers are
            // looked up there by id.
            FragmentManager fm = this.getChildFragmentManager();
            // Only "driver" trips show anything; other types and a null type leave the views as
            // they were inflated.
            String type = trip.getType();

            if (type != null && type.equals("driver")) {
                String relationship = trip.getRelationship();
                // Owner: requesters and followers are both shown, with a follower list and a
                // request list.
                if (relationship != null && relationship.equals("owner")) {
                    if (this.requesters != null) {
                        this.requesters.setVisibility(View.VISIBLE);
                    }

                    if (this.followersContainer != null) {
                        this.followersContainer.setVisibility(View.VISIBLE);
                    }

                    // A fragment already in the container, for example after restore or an earlier
                    // resume, is reused instead of adding a second one.
                    this.fragmentFollowers = fm.findFragmentById(R.id.followers_container);
                    if (this.fragmentFollowers == null) {
                        // false, true hides the OK action and shows the NO action on the follower
                        // list, which the follower list uses to remove a follower.
                        this.fragmentFollowers = TripFollowerListFragment.newInstance(instanceOriginalId, this.tripInstanceId, false, true);
                        // commitAllowingStateLoss does not throw if the state has already been
                        // saved, but the change can be lost if the activity is restored from that
                        // state.
                        fm.beginTransaction().replace(R.id.followers_container, this.fragmentFollowers).commitAllowingStateLoss();
                    }

                    // Same reuse check for the request list container.
                    this.fragmentRequesters = fm.findFragmentById(R.id.requester_container);
                    if (this.fragmentRequesters == null) {
                        this.fragmentRequesters = TripRequestListFragment.newInstance(instanceOriginalId);
                        fm.beginTransaction().replace(R.id.requester_container, this.fragmentRequesters).commitAllowingStateLoss();
                    }
                } else if (relationship != null && relationship.equals("requested")) {
                    // a pending request shows nothing here
                } else if (relationship != null && relationship.equals("followed")) {
                    // Followed: requesters are hidden, and the header text is changed to the
                    // followers label.
                    if (this.requesters != null) {
                        this.requesters.setVisibility(View.GONE);
                    }

                    if (this.followersContainer != null) {
                        this.followersContainer.setVisibility(View.VISIBLE);
                    }

                    if (requesters_tv != null) {
                        requesters_tv.setText(R.string.followers);
                    }

                    this.fragmentFollowers = fm.findFragmentById(R.id.followers_container);
                    if (this.fragmentFollowers == null) {
                        // Both actions are hidden, so a follower only sees the list.
                        this.fragmentFollowers = TripFollowerListFragment.newInstance(instanceOriginalId, this.tripInstanceId, false, false);
                        fm.beginTransaction().replace(R.id.followers_container, this.fragmentFollowers).commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * The bundle is used as given. It must carry "original_id", and "trip_instance_id" if tripInstanceId
     * matters.
     */
    public static Fragment createInstance(Bundle bundle) {
        TripDetailFollowersFragment ret = new TripDetailFollowersFragment();
        ret.setArguments(bundle);
        return ret;
    }
}
