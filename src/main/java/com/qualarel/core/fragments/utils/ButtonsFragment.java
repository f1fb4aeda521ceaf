/*
 * Shows up to two buttons, OK and NO, labelled from the fragment arguments, and passes their
 * clicks on to an outside listener. newInstance packs the trip id and both labels into the
 * argument Bundle, and onCreate reads them back into fields. onCreateView then inflates the
 * layout, hides any button whose label is null or empty, and wires each click to the matching
 * Callback method. The listener can be set at any time and is cleared in onDetach, so clicks with
 * no listener set are dropped.
 */
package com.qualarel.core.fragments.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

/**
 * A simple {@link Fragment} subclass.
 * Button clicks are reported to the {@link ButtonsFragment.Callback}
 * set through {@link #setCallbackListener}.
 * Use the {@link ButtonsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ButtonsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String TRIP_ID = "TRIP_ID";
    /**
     * Bundle keys for the two labels; newInstance writes them and onCreate reads them, so both
     * must use these same constants.
     */
    private static final String BUTTON_TEXT_OK = "BUTTON_TEXT_OK";
    private static final String BUTTON_TEXT_NO = "BUTTON_TEXT_NO";

    private static final String exactTimeFormat = "HH:mm";
    private TextView mDatesTextView;
    private TextView mHoursTextView;

    private String mTripId;
    private String mButtonTextOK;
    private String mButtonTextNO;
    private Button ok_btn;
    private Button no_btn;
    Callback mCallback;

    public ButtonsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tripId is the TripId of the trip.
     * @return A new instance of fragment ButtonsFragment.
     */
    public static ButtonsFragment newInstance(String tripId,String buttonTextOK,String buttonTextNO) {
        ButtonsFragment fragment = new ButtonsFragment();
        Bundle args = new Bundle();
        args.putString(TRIP_ID, tripId);
        args.putString(BUTTON_TEXT_OK, buttonTextOK);
        args.putString(BUTTON_TEXT_NO, buttonTextNO);
        // Values travel through the arguments rather than fields because the system recreates
        // fragments with the empty constructor and restores only the arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the constructor alone has no arguments, so every field stays null
        // and both buttons end up hidden.
        if (getArguments() != null) {
            mTripId = getArguments().getString(TRIP_ID);
            mButtonTextOK = getArguments().getString(BUTTON_TEXT_OK);
            mButtonTextNO = getArguments().getString(BUTTON_TEXT_NO);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_unrelated_instance_item, container, false);

        ok_btn = (Button) v.findViewById(R.id.ok_btn);
        // Each button is set up only if the layout contains its id; a missing one is skipped
        // without failing.
        if (ok_btn != null) {
            // Example: a label of null or "" gives GONE, so the button takes no space; a label of
            // "Accept" gives VISIBLE.
            ok_btn.setVisibility(mButtonTextOK==null || mButtonTextOK.isEmpty()?View.GONE:View.VISIBLE);
            ok_btn.setText(mButtonTextOK);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the view exists still
                    // gets clicks.
                    if (mCallback != null){
                        mCallback.onClickOK(v);
                    }
                }
            });
        }

        no_btn = (Button) v.findViewById(R.id.no_btn);
        if (no_btn != null) {

            no_btn.setVisibility(mButtonTextNO==null || mButtonTextNO.isEmpty()?View.GONE:View.VISIBLE);
            no_btn.setText(mButtonTextNO);

            no_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null){
                        mCallback.onClickNO(v);
                    }
                }
            });
        }

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener must be set again after the fragment is reattached, or clicks do nothing.
        mCallback = null;
    }

    public void setCallbackListener(Callback l){
        mCallback = l;
    }

    /**
     * Each method receives the clicked button's view.
     */
    public interface Callback {
         void onClickOK(View v);
         void onClickNO(View v);
    }

}
