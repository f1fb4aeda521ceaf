package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.AbstractRealmAdapter;
import com.qualarel.core.adapters.TripInstanceAdapter;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.mma_v3.R;

/**
 * A simple {@link Fragment} subclass showing a single trip instance item.
 * Clicks are forwarded to the {@link TripInstanceSingleItemListFragment.Callback} set with
 * {@link #setCallbackListener}.
 * Use the {@link TripInstanceSingleItemListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripInstanceSingleItemListFragment extends Fragment implements TripInstanceAdapter.Callback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TRIP_ID = "TRIP_ID";

    /**
     * Holder created by hand in onCreateView. It is not attached to any RecyclerView.
     */
    private TripInstanceAdapter.TripInstanceContainer mViewHolder;

    private int mParam1;
    private int mParam2;
    private String mTripId;
    private Callback mCallback;

    private TripInstanceAdapter mTripInstanceAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TripInstanceSingleItemListFragment.
     */
    public static TripInstanceSingleItemListFragment newInstance(int param1, int param2, String tripId) {
        TripInstanceSingleItemListFragment fragment = new TripInstanceSingleItemListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(TRIP_ID, tripId);
        fragment.setArguments(args);
        return fragment;
    }

    public TripInstanceSingleItemListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
            mTripId = getArguments().getString(TRIP_ID);
        }

        // Built in onCreate, before any view exists. The activity must be a BaseActivity. mTripId
        // stays null when no arguments were set.
        mTripInstanceAdapter = new TripInstanceAdapter(((BaseActivity)getActivity()).getRealm(), mTripId, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_trip_instance_single_item_list, container, false);
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.trip_instances);
        // No RecyclerView is used. The adapter builds a single ITEM holder whose view is added
        // straight into the layout, so exactly one row is shown.
        mViewHolder = mTripInstanceAdapter.onCreateViewHolder(container, AbstractRealmAdapter.ItemType.ITEM.ordinal());
        rl.addView(mViewHolder.itemView);

        mTripInstanceAdapter.setCallbackListener(this);

        // Until other data is filled in, the row shows the undefined-date state.
        setAsUndefinedDate();

        return v;
    }

    public void setAsUndefinedDate() {
        mTripInstanceAdapter.fillInstancesAsUndefinedDate(mViewHolder);
    }

    public void setCallbackListener(Callback listener) {
        mCallback = listener;
    }

    public void refreshInstances() {
        mTripInstanceAdapter.notifyDataSetChanged();
        if (mViewHolder != null) {
            setAsUndefinedDate();
        }
    }

    /**
     * Confirm, leave-in, leave and passengers clicks are not forwarded.
     */
    @Override
    public void onClickOnConfirm(ADTripInstance instance) {
    }

    @Override
    public void onCLickOnLeaveIn(ADTripInstance instance) {
    }

    @Override
    public void onClickOnLeave(ADTripInstance instance) {
    }

    /**
     * Forwards the click with null in place of the instance.
     */
    @Override
    public void onClickOK(ADTripInstance instance) {
        // propagate the event
        if (mCallback != null) { mCallback.onClickOK(null); }
    }

    @Override
    public void onClickNO(ADTripInstance instance) {
        // propagate the event
        if (mCallback != null) { mCallback.onClickNO(null); }
    }

    @Override
    public void onClickPassengers(ADTripInstance instance) {
    }

    /**
     * Receives the click events of the displayed item.
     */
    public interface Callback {
        void onClickOK(ADTripInstance instance);
        void onClickNO(ADTripInstance instance);
        void onClickPassengers(ADTripInstance instance);
    }
}
