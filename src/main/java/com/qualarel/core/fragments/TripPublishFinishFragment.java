package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.mma_v3.R;

/**
 * Last step of the trip creation wizard, shown once the server has created the trip: it tells
 * the user the trip is published. The host's button then opens the trip.
 */
public class TripPublishFinishFragment extends Fragment {
    private static final String TAG = TripPublishFinishFragment.class.getSimpleName();

    /**
     * Original id of the trip just created.
     */
    private String mTripId;

    public TripPublishFinishFragment() {
        // Required empty public constructor
    }

    public void setTripId(String tripId) {
        mTripId = tripId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trip_publish_finish, container, false);
    }
}
