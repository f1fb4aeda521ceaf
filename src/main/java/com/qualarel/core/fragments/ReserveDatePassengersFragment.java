/*
 * Collects the first step of a reservation: the passenger count, a start date, a start time and an
 * international-flight flag. The host activity reads them through the getters. The date is kept as
 * midnight of the chosen day and the time as that hour and minute on a fixed 1970 day, and each is
 * shown in its own text view. Tapping either text view opens a picker dialog that calls back into
 * onDateSet or onTimeSet here. The Next button calls goToNextStep, so the host must be a
 * PrivateServiceActivity, and the getters need the view to have been created.
 */
package com.qualarel.core.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qualarel.core.activities.PrivateServiceActivity;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.GoogleMap;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.text.WordUtils;

public class ReserveDatePassengersFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    private static final String TAG = ReserveDatePassengersFragment.class.getSimpleName();

    /**
     * Full weekday name, day, full month name and year in the default locale. WordUtils.capitalize
     * then upper-cases the first letter of each word.
     */
    private static final String DATE_FORMAT = "EEEE d MMMM yyyy";

    private SeekBar mPassengerSeekBar;
    private TextView mPassengerLabel;

    private TextView mDateTextInput;
    private TextView mHourTextInput;
    private CheckBox mIsInternationalFlight;

    private Button mNextButton;

    /**
     * Holds the one open picker, either the date or the time picker. Opening either one first
     * dismisses the one stored here.
     */
    private AppCompatDialogFragment mDialogFragment;

    private Date mStartDate;
    private Time mStartTime;

    private GoogleMap mMap;

    public static ReserveDatePassengersFragment newInstance() {
        ReserveDatePassengersFragment f = new ReserveDatePassengersFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reserve_date, container, false);

        mPassengerSeekBar = (SeekBar) v.findViewById(R.id.passenger_seek_bar);
        mPassengerLabel = (TextView) v.findViewById(R.id.passenger_label);

        mPassengerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress starts at zero, so the label is progress plus one. Progress 0 shows
                // "1", and getPassengers applies the same offset.
                mPassengerLabel.setText("" + (progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mDateTextInput = (TextView) v.findViewById(R.id.date_tv);
        // Keeps a reference to this fragment, because inside the anonymous listener "this" is the
        // listener. The picker needs the fragment as its callback target.
        final ReserveDatePassengersFragment fragment = this;
        mDateTextInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().beginTransaction();

                // Dismisses any picker still showing before creating the new one, so the date and
                // time dialogs never stack.
                if(mDialogFragment != null) {
                    mDialogFragment.dismiss();
                    mDialogFragment = null;
                }
                mDialogFragment = DatePickerFragment.newInstance();
                ((DatePickerFragment)mDialogFragment).setOnDateSetListener(fragment);

                mDialogFragment.show(getFragmentManager(), "datePicker");
            }
        });

        mHourTextInput = (TextView) v.findViewById(R.id.time_tv);
        mHourTextInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().beginTransaction();

                if(mDialogFragment != null) {
                    mDialogFragment.dismiss();
                    mDialogFragment = null;
                }
                mDialogFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment)mDialogFragment).setOnTimeSetListener(fragment);

                mDialogFragment.show(getFragmentManager(), "timePicker");
            }
        });

        mNextButton = (Button) v.findViewById(R.id.next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();

                    activity.goToNextStep();
                }

            }
        });

        mIsInternationalFlight = (CheckBox) v.findViewById(R.id.flight_international_check);

        // Starting date is today at midnight in the default time zone, with every time field
        // cleared.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // Starting time keeps the current hour and minute but moves them onto the fixed 1970 day.
        // Unlike onTimeSet, seconds and milliseconds are not cleared here.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR, 1970);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.MONTH, 0);

        // A java.sql.Date is a java.util.Date, so it fits the field; onDateSet later stores a
        // plain Date.
        mStartDate = new java.sql.Date(date.getTime().getTime());
        mStartTime = new Time(time.getTime().getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        mDateTextInput.setText(WordUtils.capitalize(dateFormat.format(mStartDate)));

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        mHourTextInput.setText(timeFormat.format(mStartTime));

        return v;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Calendar cal = Calendar.getInstance();
        // The month from the picker is zero-based, as Calendar expects, so it passes through
        // unchanged. The lines below clear the time fields that were taken from the current
        // moment.
        cal.set(year, month, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        mStartDate = new Date(cal.getTime().getTime());

        mDateTextInput.setText(WordUtils.capitalize(dateFormat.format(mStartDate)));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();

        // Pins the value to the fixed 1970 day so that only hour and minute carry meaning. For
        // example, hour 9 and minute 5 display as "09:05".
        cal.set(Calendar.YEAR, 1970);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, 0);

        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        mStartTime = new Time(cal.getTime().getTime());

        mHourTextInput.setText(dateFormat.format(mStartTime));
    }

    public int getPassengers() {
        // Same offset as the label: progress 0 means one passenger.
        return mPassengerSeekBar.getProgress() + 1;
    }

    public Date getFlightDate() {
        return mStartDate;
    }

    public Time getFlightTime() {
        return mStartTime;
    }

    public boolean isInternationalFlight() {
        return mIsInternationalFlight.isChecked();
    }

}
