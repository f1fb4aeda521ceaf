/*
 * Shows three buttons for choosing how a trip is made (by car, by bicycle or on foot) and reports
 * the choice to the hosting activity. onAttach casts the activity to Callback and keeps it until
 * onDetach clears it. onCreateView inflates the layout, tints each button's background with the
 * theme's colorPrimary, and wires each click to Callback.onTripTypeSelected with the matching
 * TRIP_TYPE. newInstance stores a section number that onCreate reads back into mSectionNumber.
 */
package com.qualarel.core.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualarel.mma_v3.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TripTypeFragment.Callback} interface
 * to handle interaction events.
 * Use the {@link TripTypeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripTypeFragment extends Fragment {

    private final String TAG = TripTypeFragment.class.getSimpleName();

    private static final String ARG_SECTION_NUMBER = "section_number";
    private Callback mListener;

    /**
     * Defaults to R.layout.main, but the constructor replaces it with the trip-type layout before
     * onCreateView inflates it. Because the field is protected, a subclass can set another layout,
     * provided it contains the same three button ids.
     */
    protected int layout = R.layout.main;
    private int mSectionNumber;

    private LinearLayout carButton;
    private LinearLayout bikeButton;
    private LinearLayout pedestrianButton;

    /**
     * The buttons here only emit car, bike and pedestrian; this fragment never sends none.
     */
    public enum TRIP_TYPE {
        none,
        car,
        pedestrian,
        bike
    }

    public TripTypeFragment() {
        // Required empty public constructor
        this.layout = R.layout.fragment_trip_create_type;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TripTypeFragment.
     */
    public static TripTypeFragment newInstance(int sectionNumber) {
        TripTypeFragment fragment = new TripTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View v = inflater.inflate(layout, container, false);
        carButton = (LinearLayout) v.findViewById(R.id.driver_button);
        bikeButton = (LinearLayout) v.findViewById(R.id.bicycle_button);
        pedestrianButton = (LinearLayout) v.findViewById(R.id.pedestrian_button);

        TypedValue color = new TypedValue();
        // With resolveRefs set to true, color.data holds the final value of colorPrimary, which is
        // the color int that setTint takes below.
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, color, true);

        // Each background is wrapped so that DrawableCompat.setTint also works on older API
        // levels, then set back on the button because the wrapper is a separate drawable object.
        Drawable carButtonD = DrawableCompat.wrap(carButton.getBackground());
        DrawableCompat.setTint(carButtonD, color.data);
        carButton.setBackground(carButtonD);

        Drawable bikeButtond = DrawableCompat.wrap(bikeButton.getBackground());
        DrawableCompat.setTint(bikeButtond, color.data);
        bikeButton.setBackground(bikeButtond);

        Drawable pedestrianButtonD = DrawableCompat.wrap(pedestrianButton.getBackground());
        DrawableCompat.setTint(pedestrianButtonD, color.data);
        pedestrianButton.setBackground(pedestrianButtonD);

        carButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is set in onAttach and cleared in onDetach, so clicks reach the host
                // only while the fragment is attached.
                mListener.onTripTypeSelected(TRIP_TYPE.car);
            }
        });

        bikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onTripTypeSelected(TRIP_TYPE.bike);
            }
        });

        pedestrianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onTripTypeSelected(TRIP_TYPE.pedestrian);
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Callback fails here at attach time, with a message
            // naming the activity, rather than at its first click.
            mListener = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops this fragment from holding on to the activity it has left.
        mListener = null;
    }

    public interface Callback {
        public void onTripTypeSelected(TRIP_TYPE type);
    }

}
