package com.qualarel.core.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

import java.util.Calendar;

/**
 * Dialog fragment showing a date picker that opens on today's date. The chosen date goes to the
 * listener set with {@link #setOnDateSetListener}.
 */
public class DatePickerFragment extends AppCompatDialogFragment {

    private static final String TAG = DatePickerFragment.class.getSimpleName();

    private DatePickerDialog.OnDateSetListener mListener;

    public DatePickerFragment() {
        // Required empty public constructor
    }

    public static AppCompatDialogFragment newInstance() {
        return new DatePickerFragment();
    }

    /**
     * Told the year, month (0-based) and day picked. Not kept when the fragment is re-created.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), mListener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
