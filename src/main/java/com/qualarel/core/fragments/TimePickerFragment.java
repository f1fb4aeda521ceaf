package com.qualarel.core.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Dialog fragment showing a time picker that opens on the current time, in the device's 12 or
 * 24 hour format. The chosen time goes to the listener set with {@link #setOnTimeSetListener}.
 */
public class TimePickerFragment extends AppCompatDialogFragment {

    private static final String TAG = TimePickerFragment.class.getSimpleName();

    private TimePickerDialog.OnTimeSetListener mListener;

    public TimePickerFragment() {
        // Required empty public constructor
    }

    public static AppCompatDialogFragment newInstance() {
        return new TimePickerFragment();
    }

    /**
     * Told the hour of day and minute picked. Not kept when the fragment is re-created.
     */
    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), mListener, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }
}
