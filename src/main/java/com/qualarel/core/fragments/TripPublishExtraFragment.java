/*
 * Collects the schedule for a trip: a single date and start time, or a weekly plan where chosen
 * weekdays get either one shared time or a time each, or a third state driven by one_hour_ind that
 * hides both and clears the schedule. onCreateView binds the views, seeds the date and time
 * fields, and registers listeners that update labels and visibility and push each change to the
 * host through Callback. The host is taken in onAttach and dropped in onDetach, and every event
 * call checks it for null first. Paired toggles reset each other so one of each pair stays
 * checked. One shared picker slot, newFragment, holds the open date or time picker, and each
 * opener dismisses it before showing another.
 */
package com.qualarel.core.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.qualarel.mma_v3.R;

import java.sql.Date;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.text.WordUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TripPublishExtraFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripPublishExtraFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    /**
     * Log tag for the debug traces written when the view is built and when a picker returns a
     * value.
     */
    private static final String TAG = TripPublishExtraFragment.class.getSimpleName();


    /**
     * Values reported through Callback.onFrequencySelected; the code in this class passes only
     * recurrent or nonrecurrent, never none.
     */
    public enum FREQUENCY_TYPE { none, recurrent, nonrecurrent };

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate, so both strings survive the
     * framework recreating the fragment.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Full weekday name, day of month, full month name and four-digit year in the default locale;
     * the result is passed through WordUtils.capitalize before display, so a locale with
     * lower-case names still shows each word capitalized.
     */
    private static final String DATE_FORMAT = "EEEE d MMMM yyyy";

    /**
     * Copied from the arguments bundle in onCreate; they stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Host activity, cast in onAttach and set to null in onDetach; every event below is sent only
     * when this is non-null.
     */
    private Callback mListener;

    /**
     * Shows startDate in DATE_FORMAT; a tap opens the date picker, whose result comes back through
     * onDateSet.
     */
    private TextView date_tv;
    /**
     * Shows startTime as HH:mm in single-trip mode; a tap opens a time picker routed to this
     * fragment's own onTimeSet.
     */
    private TextView time_tv;
    private LinearLayout trip_type_group;
    /**
     * Holds the single date and time labels; only the nonrecurrent listener makes it visible, and
     * every other branch hides it.
     */
    private LinearLayout datetime_ll;
    /**
     * Shown when the recurrent toggle is checked and hidden in single-trip mode.
     */
    private LinearLayout one_hour_ll;
    /**
     * Hidden whenever one_hour_ind is checked or single-trip mode is active, and shown again when
     * one_hour_ind is unchecked.
     */
    private LinearLayout one_hour_ll_toggle;
    /**
     * Weekday section for the recurrent plan; hidden in single-trip mode and while one_hour_ind is
     * checked.
     */
    private LinearLayout recurrent_datetime_ll;
    /**
     * Shown only while one_hour_ind is checked; every other state hides it.
     */
    private LinearLayout description_ind;
    /**
     * When on, every selected weekday shares startTime shown in one_hour_tv; when off, each
     * checked day shows and reports its own time.
     */
    private Switch one_hour_tb;
    /**
     * Shows startTime when one_hour_tb is on; it opens the same picker path as time_tv, so
     * onTimeSet updates both labels from the one shared startTime.
     */
    private TextView one_hour_tv;

    /**
     * Each weekday has a pair: the ToggleButton marks the day as chosen and the TextView shows and
     * edits that day's time. A label is visible only while its toggle is checked and one_hour_tb
     * is off.
     */
    private TextView mon_tv;
    private ToggleButton mon_cb;
    private TextView tue_tv;
    private ToggleButton tue_cb;
    private TextView wed_tv;
    private ToggleButton wed_cb;
    private TextView thu_tv;
    private ToggleButton thu_cb;
    private TextView fri_tv;
    private ToggleButton fri_cb;
    private TextView sat_tv;
    private ToggleButton sat_cb;
    private TextView sun_tv;
    private ToggleButton sun_cb;

    /**
     * The two frequency toggles act as a two-way radio group: each listener sets the other to the
     * opposite state.
     */
    private ToggleButton trip_frequency_type_nonrecurrent_toggle;
    private ToggleButton trip_frequency_type_recurrent_toggle;
    /**
     * one_hour_ind and know_date are kept opposite to each other by their listeners, in the same
     * way as the frequency pair.
     */
    private ToggleButton one_hour_ind;
    private ToggleButton know_date;

    /**
     * Selected trip day at local midnight as a java.sql.Date; formatted for date_tv and sent
     * through onDateSet.
     */
    private Date startDate;
    /**
     * Shared start time as a java.sql.Time whose date part is pinned to the local epoch day, with
     * only hour and minute meaningful for the HH:mm labels.
     */
    private Time startTime;
    /**
     * Per-day times, seeded like startTime. A pick in a day's picker replaces them with today's
     * date plus the chosen hour and minute, because those pickers do not pin the date part.
     */
    private Time monTime;
    private Time tueTime;
    private Time wedTime;
    private Time thuTime;
    private Time friTime;
    private Time satTime;
    private Time sunTime;

    /**
     * The single picker dialog this fragment has open. Openers dismiss it and null it before
     * creating the next one, so a second tap replaces the dialog instead of stacking another.
     */
    private AppCompatDialogFragment newFragment;

    /**
     * Implemented by the host activity, which receives each state change as it happens. Boolean
     * and Time arguments may be null in some calls, as the reset branch of one_hour_ind shows.
     */
    public interface Callback {
        /**
         * Receives startTime, or null when one_hour_ind is checked.
         */
        void onTimeSet(Time time);
        /**
         * Receives startDate in single-trip mode and null in every recurrent path, because a
         * weekly plan has no single day.
         */
        void onDateSet(Date date);
        /**
         * Per-day selection flags are sent for all seven days whenever a recurrent state is
         * rebuilt, and singly when a day toggle is tapped.
         */
        void onMonSelected(Boolean selected);
        void onTueSelected(Boolean selected);
        void onWedSelected(Boolean selected);
        void onThuSelected(Boolean selected);
        void onFriSelected(Boolean selected);
        void onSatSelected(Boolean selected);
        void onSunSelected(Boolean selected);
        /**
         * Per-day times are sent only for checked days, after a pick in that day's picker, or as
         * null when one_hour_ind clears the schedule.
         */
        void onMonTimeSet(Time time);
        void onTueTimeSet(Time time);
        void onWedTimeSet(Time time);
        void onThuTimeSet(Time time);
        void onFriTimeSet(Time time);
        void onSatTimeSet(Time time);
        void onSunTimeSet(Time time);
        /**
         * True while one_hour_tb is on; false in per-day mode and when one_hour_ind clears the
         * schedule.
         */
        void onOneHourSelected(Boolean selected);
        void onFrequencySelected(FREQUENCY_TYPE type);
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so creation data
     * must travel in the arguments bundle set by newInstance.
     */
    public TripPublishExtraFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TripPublishExtraFragment.
     */
    public static TripPublishExtraFragment newInstance(String param1, String param2) {
        // Stores both strings in a Bundle attached with setArguments, which is what onCreate reads
        // after any recreation.
        TripPublishExtraFragment fragment = new TripPublishExtraFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the two parameters from the arguments before the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was constructed directly rather than through
        // newInstance; the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the whole screen in one pass. It binds views, seeds the time fields, registers picker
     * and toggle listeners, and fires the default toggle sequences. Listener calls made during
     * this pass reach the host, because onAttach has already run by this point in the fragment
     * lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_trip_publish_extra, container, false);

        // Each lookup depends on an id in fragment_trip_publish_extra. A missing id returns null
        // and fails when a listener is registered on it below. Note that one_hour_ind comes from
        // R.id.day_hour and know_date from R.id.textViewDay.
        this.date_tv = (TextView)v.findViewById(R.id.date_tv);
        this.time_tv = (TextView)v.findViewById(R.id.time_tv);
        this.trip_type_group = (LinearLayout)v.findViewById(R.id.trip_type_toggle_group);
        this.trip_frequency_type_nonrecurrent_toggle = (ToggleButton)v.findViewById(R.id.trip_frequency_type_nonrecurrent_toggle);
        this.trip_frequency_type_recurrent_toggle = (ToggleButton)v.findViewById(R.id.trip_frequency_type_recurrent_toggle);
        this.datetime_ll = (LinearLayout)v.findViewById(R.id.datetime_ll);
        this.one_hour_ll = (LinearLayout)v.findViewById(R.id.one_hour_ll);
        this.one_hour_ll_toggle = (LinearLayout)v.findViewById(R.id.one_hour_ll_toggle);
        this.description_ind = (LinearLayout)v.findViewById(R.id.description_ind);
        this.one_hour_tb = (Switch)v.findViewById(R.id.one_hour_tb);
        this.one_hour_ind = (ToggleButton) v.findViewById(R.id.day_hour);
        this.know_date = (ToggleButton) v.findViewById(R.id.textViewDay);
        this.one_hour_tv = (TextView)v.findViewById(R.id.one_hour_tv);
        this.recurrent_datetime_ll = (LinearLayout)v.findViewById(R.id.recurrent_datetime_ll);
        this.mon_tv = (TextView)v.findViewById(R.id.mon_tv);
        this.mon_cb = (ToggleButton) v.findViewById(R.id.mon_cb);
        this.tue_tv = (TextView)v.findViewById(R.id.tue_tv);
        this.tue_cb = (ToggleButton) v.findViewById(R.id.tue_cb);
        this.wed_tv = (TextView)v.findViewById(R.id.wed_tv);
        this.wed_cb = (ToggleButton) v.findViewById(R.id.wed_cb);
        this.thu_tv = (TextView)v.findViewById(R.id.thu_tv);
        this.thu_cb = (ToggleButton) v.findViewById(R.id.thu_cb);
        this.fri_tv = (TextView)v.findViewById(R.id.fri_tv);
        this.fri_cb = (ToggleButton) v.findViewById(R.id.fri_cb);
        this.sat_tv = (TextView)v.findViewById(R.id.sat_tv);
        this.sat_cb = (ToggleButton) v.findViewById(R.id.sat_cb);
        this.sun_tv = (TextView)v.findViewById(R.id.sun_tv);
        this.sun_cb = (ToggleButton) v.findViewById(R.id.sun_cb);

        // Today with hour, minute and second set to zero, used as the default startDate.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 00);
        date.set(Calendar.SECOND, 0);

        // The current time of day moved onto the local epoch day; run at 14:35, this formats as
        // "14:35" in every HH:mm label.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR, 1970);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.MONTH, 0);

        // Seeded before any listener is registered, because the default-trigger setChecked calls
        // below format these fields and send them to the host.
        this.startDate = new Date( date.getTime().getTime() );
        this.startTime = new Time( time.getTime().getTime() );
        this.monTime = new Time( time.getTime().getTime() );
        this.tueTime = new Time( time.getTime().getTime() );
        this.wedTime = new Time( time.getTime().getTime() );
        this.thuTime = new Time( time.getTime().getTime() );
        this.friTime = new Time( time.getTime().getTime() );
        this.satTime = new Time( time.getTime().getTime() );
        this.sunTime = new Time( time.getTime().getTime() );

        // Opens the date picker with this fragment as its listener, so the chosen date arrives in
        // onDateSet, which updates startDate, date_tv and the host.
        this.date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                // Dismissing the previous dialog first keeps newFragment pointing at the one
                // dialog on screen.
                if( newFragment != null ) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = DatePickerFragment.newInstance();
                ((DatePickerFragment )newFragment).setOnDateSetListener(TripPublishExtraFragment.this);
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        // Opens a time picker with this fragment as its listener; the result goes to onTimeSet,
        // which rewrites startTime.
        this.time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if( newFragment != null ) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment)newFragment).setOnTimeSetListener(TripPublishExtraFragment.this);
                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        // Same picker path as time_tv: both edit the one shared startTime, which the one-hour mode
        // reuses for all selected days.
        this.one_hour_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if( newFragment != null ) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment)newFragment).setOnTimeSetListener(TripPublishExtraFragment.this);
                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        /* radio group */

        this.trip_frequency_type_nonrecurrent_toggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // On check: refreshes both labels from the current startDate and startTime,
                    // sends date, time and nonrecurrent to the host, shows only the single date
                    // and time block, then unchecks the recurrent toggle. On uncheck: checks the
                    // recurrent toggle instead, so once the calls settle exactly one of the pair
                    // is checked.
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if( b ) {

                            // A new formatter per event in the default locale; capitalize
                            // upper-cases the first letter of each space-separated word.
                            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                            date_tv.setText(WordUtils.capitalize(dateFormat.format(startDate)));

                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                            time_tv.setText(timeFormat.format(startTime));

                            if( mListener != null ) {
                                mListener.onDateSet(startDate);
                                mListener.onTimeSet(startTime);
                                mListener.onFrequencySelected(FREQUENCY_TYPE.nonrecurrent);
                            }

                            one_hour_ll.setVisibility(View.GONE);
                            datetime_ll.setVisibility(View.VISIBLE);
                            date_tv.setVisibility(View.VISIBLE);
                            time_tv.setVisibility(View.VISIBLE);
                            one_hour_tv.setVisibility(View.GONE);
                            recurrent_datetime_ll.setVisibility(View.GONE);
                            one_hour_ll_toggle.setVisibility(View.GONE);
                            description_ind.setVisibility(View.GONE);

                            // This fires the recurrent listener with false, which calls
                            // setChecked(true) here. That call produces no event, because
                            // setChecked notifies only on an actual change, so the chain stops
                            // after one round.
                            trip_frequency_type_recurrent_toggle.setChecked(false);
                        } else
                            trip_frequency_type_recurrent_toggle.setChecked(true);
                    }
                });

        this.trip_frequency_type_recurrent_toggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // On check, shows the weekday and one-hour sections, then builds one of
                        // two sub-states from one_hour_tb and finally applies the one_hour_ind
                        // override below. On uncheck, checks the nonrecurrent toggle.
                        if( b ) {

                            one_hour_ll.setVisibility(View.VISIBLE);
                            recurrent_datetime_ll.setVisibility(View.VISIBLE);

                            // Shared-time sub-state: per-day labels are hidden, one_hour_tv shows
                            // startTime, and the host gets the one-hour flag, startTime, a null
                            // date and all seven day flags, but no per-day times.
                            if( one_hour_tb.isChecked() ) {
                                datetime_ll.setVisibility(View.GONE);
                                one_hour_tv.setVisibility(View.VISIBLE);
                                mon_tv.setVisibility(View.GONE);
                                tue_tv.setVisibility(View.GONE);
                                wed_tv.setVisibility(View.GONE);
                                thu_tv.setVisibility(View.GONE);
                                fri_tv.setVisibility(View.GONE);
                                sat_tv.setVisibility(View.GONE);
                                sun_tv.setVisibility(View.GONE);

                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                                one_hour_tv.setText(timeFormat.format(startTime));

                                if (mListener != null) {
                                    mListener.onOneHourSelected(true);
                                    mListener.onTimeSet(startTime);
                                    mListener.onDateSet(null);
                                    mListener.onFrequencySelected(FREQUENCY_TYPE.recurrent);
                                    mListener.onMonSelected(mon_cb.isChecked());
                                    mListener.onTueSelected(tue_cb.isChecked());
                                    mListener.onWedSelected(wed_cb.isChecked());
                                    mListener.onThuSelected(thu_cb.isChecked());
                                    mListener.onFriSelected(fri_cb.isChecked());
                                    mListener.onSatSelected(sat_cb.isChecked());
                                    mListener.onSunSelected(sun_cb.isChecked());
                                }
                            } else {
                                // Per-day sub-state: each day label is visible only if its toggle
                                // is checked, and its text is refreshed from that day's Time.
                                datetime_ll.setVisibility(View.GONE);
                                one_hour_tv.setVisibility(View.GONE);

                                if (mon_cb.isChecked()) {
                                    mon_tv.setVisibility(View.VISIBLE);
                                } else {
                                    mon_tv.setVisibility(View.GONE);
                                }

                                if (tue_cb.isChecked()) {
                                    tue_tv.setVisibility(View.VISIBLE);
                                } else {
                                    tue_tv.setVisibility(View.GONE);
                                }

                                if (wed_cb.isChecked()) {
                                    wed_tv.setVisibility(View.VISIBLE);
                                } else {
                                    wed_tv.setVisibility(View.GONE);
                                }
                                if (thu_cb.isChecked()) {
                                    thu_tv.setVisibility(View.VISIBLE);
                                } else {
                                    thu_tv.setVisibility(View.GONE);
                                }
                                if (fri_cb.isChecked()) {
                                    fri_tv.setVisibility(View.VISIBLE);
                                } else {
                                    fri_tv.setVisibility(View.GONE);
                                }
                                if (sat_cb.isChecked()) {
                                    sat_tv.setVisibility(View.VISIBLE);
                                } else {
                                    sat_tv.setVisibility(View.GONE);
                                }
                                if (sun_cb.isChecked()) {
                                    sun_tv.setVisibility(View.VISIBLE);
                                } else {
                                    sun_tv.setVisibility(View.GONE);
                                }

                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                                mon_tv.setText(timeFormat.format(monTime));
                                tue_tv.setText(timeFormat.format(tueTime));
                                wed_tv.setText(timeFormat.format(wedTime));
                                thu_tv.setText(timeFormat.format(thuTime));
                                fri_tv.setText(timeFormat.format(friTime));
                                sat_tv.setText(timeFormat.format(satTime));
                                sun_tv.setText(timeFormat.format(sunTime));

                                // The host gets one-hour false, a null date and, for each day, its
                                // selection flag. A day's time follows only when it is checked, so
                                // an unchecked day receives just the false flag.
                                if (mListener != null) {
                                    mListener.onOneHourSelected(false);
                                    mListener.onDateSet(null);
                                    mListener.onMonSelected(mon_cb.isChecked());

                                    mListener.onFrequencySelected(FREQUENCY_TYPE.recurrent);

                                    if (mon_cb.isChecked())
                                        mListener.onMonTimeSet(monTime);
                                    mListener.onTueSelected(tue_cb.isChecked());
                                    if (tue_cb.isChecked())
                                        mListener.onTueTimeSet(tueTime);
                                    mListener.onWedSelected(wed_cb.isChecked());
                                    if (wed_cb.isChecked())
                                        mListener.onWedTimeSet(wedTime);
                                    mListener.onThuSelected(thu_cb.isChecked());
                                    if (thu_cb.isChecked())
                                        mListener.onThuTimeSet(thuTime);
                                    mListener.onFriSelected(fri_cb.isChecked());
                                    if (fri_cb.isChecked())
                                        mListener.onFriTimeSet(friTime);
                                    mListener.onSatSelected(sat_cb.isChecked());
                                    if (sat_cb.isChecked())
                                        mListener.onSatTimeSet(satTime);
                                    mListener.onSunSelected(sun_cb.isChecked());
                                    if (sun_cb.isChecked())
                                        mListener.onSunTimeSet(sunTime);
                                }
                            }

                            // Runs after either sub-state. If one_hour_ind is checked, this hides
                            // the weekday sections and one_hour_tv that were just shown and shows
                            // description_ind; the host events above were still sent.
                            boolean ind = one_hour_ind.isChecked();

                            // Hidden again here regardless of branch, so single-trip layout never
                            // shows in recurrent mode.
                            datetime_ll.setVisibility(View.GONE);
                            if( ind ) {
                                one_hour_ll_toggle.setVisibility(View.GONE);
                                recurrent_datetime_ll.setVisibility(View.GONE);
                                description_ind.setVisibility(View.VISIBLE);
                                one_hour_tv.setVisibility(View.GONE);
                            } else {
                                one_hour_ll_toggle.setVisibility(View.VISIBLE);
                                recurrent_datetime_ll.setVisibility(View.VISIBLE);
                                description_ind.setVisibility(View.GONE);
                            }

                            // Keeps the pair exclusive; the nonrecurrent listener receives false
                            // and re-checks this toggle, which produces no further event.
                            trip_frequency_type_nonrecurrent_toggle.setChecked(false);
                        } else
                            trip_frequency_type_nonrecurrent_toggle.setChecked(true);
                    }
                });

        // This will trigger defaults
        this.trip_frequency_type_nonrecurrent_toggle.setChecked(false);
        // Unchecking and then checking forces the recurrent listener to run even if the layout
        // already had it checked. Depending on the layout's initial states, the host may first see
        // nonrecurrent events. The sequence always ends with recurrent checked, nonrecurrent
        // unchecked and recurrent reported last.
        this.trip_frequency_type_recurrent_toggle.setChecked(false);
        this.trip_frequency_type_recurrent_toggle.setChecked(true);

        // When checked, hides the weekday, one-hour and date sections, shows description_ind,
        // unchecks know_date, and resets the host: recurrent frequency, null date and time,
        // one-hour false, and every day unselected with a null time. When unchecked, shows the
        // weekday sections again, shows one_hour_tv only if one_hour_tb is on, and checks
        // know_date; this branch sends nothing to the host.
        this.one_hour_ind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( isChecked ) {
                    one_hour_ll_toggle.setVisibility(View.GONE);
                    datetime_ll.setVisibility(View.GONE);
                    recurrent_datetime_ll.setVisibility(View.GONE);
                    description_ind.setVisibility(View.VISIBLE);
                    one_hour_tv.setVisibility(View.GONE);
                    // The know_date listener answers with setChecked(true) on one_hour_ind, which
                    // is already checked, so no second event follows.
                    know_date.setChecked(false);

                    if( mListener != null ) {
                        mListener.onFrequencySelected(FREQUENCY_TYPE.recurrent);
                        mListener.onDateSet(null);
                        mListener.onOneHourSelected(false);
                        mListener.onTimeSet(null);
                        mListener.onMonTimeSet(null);
                        mListener.onMonSelected(false);
                        mListener.onTueTimeSet(null);
                        mListener.onTueSelected(false);
                        mListener.onWedTimeSet(null);
                        mListener.onWedSelected(false);
                        mListener.onThuTimeSet(null);
                        mListener.onThuSelected(false);
                        mListener.onFriTimeSet(null);
                        mListener.onFriSelected(false);
                        mListener.onSatTimeSet(null);
                        mListener.onSatSelected(false);
                        mListener.onSunTimeSet(null);
                        mListener.onSunSelected(false);
                    }
                } else {
                    one_hour_ll_toggle.setVisibility(View.VISIBLE);
                    datetime_ll.setVisibility(View.GONE);
                    recurrent_datetime_ll.setVisibility(View.VISIBLE);
                    description_ind.setVisibility(View.GONE);
                    one_hour_tv.setVisibility( one_hour_tb.isChecked() ? View.VISIBLE : View.GONE);
                    know_date.setChecked(true);
                }
            }
        });

        // Keeps know_date the inverse of one_hour_ind. Since setChecked fires only on change, each
        // flip of the pair settles after one round trip.
        this.know_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( isChecked ) {
                    one_hour_ind.setChecked(false);
                } else {
                    one_hour_ind.setChecked(true);
                }
            }
        });

        // This will trigger defaults
        know_date.setChecked(false);
        // Ends with know_date checked and one_hour_ind unchecked. The one_hour_ind listener runs
        // only for the steps where that toggle actually changes; if it started unchecked, its
        // restore branch does not run here.
        know_date.setChecked(true);

        // Registered after the default triggers, so those sequences do not call it; the recurrent
        // listener handled the switch's initial state itself.
        this.one_hour_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

                // Switched on: the host gets one-hour true, startTime, recurrent and all seven day
                // flags. Every per-day label is hidden and one_hour_tv shows startTime.
                if( selected ) {

                    if( mListener != null ) {
                        mListener.onOneHourSelected(true);
                        mListener.onTimeSet(startTime);
                        mListener.onFrequencySelected(FREQUENCY_TYPE.recurrent);
                        mListener.onMonSelected(mon_cb.isChecked());
                        mListener.onTueSelected(tue_cb.isChecked());
                        mListener.onWedSelected(wed_cb.isChecked());
                        mListener.onThuSelected(thu_cb.isChecked());
                        mListener.onFriSelected(fri_cb.isChecked());
                        mListener.onSatSelected(sat_cb.isChecked());
                        mListener.onSunSelected(sun_cb.isChecked());
                    }

                    datetime_ll.setVisibility(View.GONE);
                    mon_tv.setVisibility(View.GONE);
                    tue_tv.setVisibility(View.GONE);
                    wed_tv.setVisibility(View.GONE);
                    thu_tv.setVisibility(View.GONE);
                    fri_tv.setVisibility(View.GONE);
                    sat_tv.setVisibility(View.GONE);
                    sun_tv.setVisibility(View.GONE);
                    one_hour_tv.setVisibility(View.VISIBLE);
                    one_hour_tv.setText( timeFormat.format(startTime) );
                } else {
                    // Switched off: day labels are refreshed from their own Time fields and
                    // one_hour_tv is hidden. The host gets per-day flags, with times only for
                    // checked days, and then each label is shown only if its toggle is checked.
                    mon_tv.setText( timeFormat.format(monTime) );
                    tue_tv.setText( timeFormat.format(tueTime) );
                    wed_tv.setText( timeFormat.format(wedTime) );
                    thu_tv.setText( timeFormat.format(thuTime) );
                    fri_tv.setText( timeFormat.format(friTime) );
                    sat_tv.setText( timeFormat.format(satTime) );
                    sun_tv.setText( timeFormat.format(sunTime) );
                    one_hour_tv.setVisibility(View.GONE);

                    if( mListener != null ) {
                        mListener.onOneHourSelected(false);
                        mListener.onMonSelected(mon_cb.isChecked());
                        mListener.onFrequencySelected(FREQUENCY_TYPE.recurrent);

                        if (mon_cb.isChecked())
                            mListener.onMonTimeSet(monTime);
                        mListener.onTueSelected(tue_cb.isChecked());
                        if (tue_cb.isChecked())
                            mListener.onTueTimeSet(tueTime);
                        mListener.onWedSelected(wed_cb.isChecked());
                        if (wed_cb.isChecked())
                            mListener.onWedTimeSet(wedTime);
                        mListener.onThuSelected(thu_cb.isChecked());
                        if (thu_cb.isChecked())
                            mListener.onThuTimeSet(thuTime);
                        mListener.onFriSelected(fri_cb.isChecked());
                        if (fri_cb.isChecked())
                            mListener.onFriTimeSet(friTime);
                        mListener.onSatSelected(sat_cb.isChecked());
                        if (sat_cb.isChecked())
                            mListener.onSatTimeSet(satTime);
                        mListener.onSunSelected(sun_cb.isChecked());
                        if (sun_cb.isChecked())
                            mListener.onSunTimeSet(sunTime);
                    }

                    datetime_ll.setVisibility(View.GONE);
                    if (mon_cb.isChecked()) {
                        mon_tv.setVisibility(View.VISIBLE);
                    } else {
                        mon_tv.setVisibility(View.GONE);
                    }

                    if (tue_cb.isChecked()) {
                        tue_tv.setVisibility(View.VISIBLE);
                    } else {
                        tue_tv.setVisibility(View.GONE);
                    }

                    if (wed_cb.isChecked()) {
                        wed_tv.setVisibility(View.VISIBLE);
                    } else {
                        wed_tv.setVisibility(View.GONE);
                    }
                    if (thu_cb.isChecked()) {
                        thu_tv.setVisibility(View.VISIBLE);
                    } else {
                        thu_tv.setVisibility(View.GONE);
                    }
                    if (fri_cb.isChecked()) {
                        fri_tv.setVisibility(View.VISIBLE);
                    } else {
                        fri_tv.setVisibility(View.GONE);
                    }
                    if (sat_cb.isChecked()) {
                        sat_tv.setVisibility(View.VISIBLE);
                    } else {
                        sat_tv.setVisibility(View.GONE);
                    }
                    if (sun_cb.isChecked()) {
                        sun_tv.setVisibility(View.VISIBLE);
                    } else {
                        sun_tv.setVisibility(View.GONE);
                    }
                }
            }
        });

        /* mon */

        this.mon_cb.setOnClickListener(new View.OnClickListener() {
            // A click listener rather than a checked-change listener, so only user taps report
            // here and programmatic setChecked calls do not. CompoundButton toggles its state
            // before click listeners run, so isChecked already holds the new value.
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                // Selecting sends the flag and monTime even in one-hour mode, but shows the label
                // only when one_hour_tb is off. Deselecting sends only the false flag.
                if (on) {
                    if( mListener != null ) {
                        mListener.onMonSelected(true);
                        mListener.onMonTimeSet(monTime);
                    }
                    if( !one_hour_tb.isChecked() )
                        mon_tv.setVisibility(View.VISIBLE);
                } else {
                    if( mListener != null ) {
                        mListener.onMonSelected(false);
                    }
                    mon_tv.setVisibility(View.GONE);
                }
            }
        });

        // Opens a time picker whose anonymous listener updates only monTime and mon_tv, leaving
        // the shared startTime untouched.
        this.mon_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (newFragment != null) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) newFragment).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(TAG, "mon_tv onTimeSet " + hourOfDay + " " + minute);
                        SimpleDateFormat dateFormat;
                        Calendar cal;

                        dateFormat = new SimpleDateFormat("HH:mm");
                        cal = Calendar.getInstance();

                        // Only hour, minute and second are set, so the date part stays today's
                        // date. Picking hour 7 and minute 5 shows "07:05".
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        // Replaces the field with a new Time instance, which is then passed to the
                        // host.
                        monTime = new Time(cal.getTime().getTime());
                        mon_tv.setText(dateFormat.format(monTime));

                        if( mListener != null ) mListener.onMonTimeSet(monTime);
                    }
                });

                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        /* tue */

        this.tue_cb.setOnClickListener(new View.OnClickListener() {
            // Same flow as Monday for tue_cb: the host gets the flag and tueTime on select, only
            // the flag on deselect, and the label follows one_hour_tb.
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    if( mListener != null ) {
                        mListener.onTueSelected(true);
                        mListener.onTueTimeSet(tueTime);
                    }
                    if( !one_hour_tb.isChecked() )
                        tue_tv.setVisibility(View.VISIBLE);
                } else {
                    if( mListener != null ) {
                        mListener.onTueSelected(false);
                    }
                    tue_tv.setVisibility(View.GONE);
                }
            }
        });

        // Same flow as mon_tv: the picker result is written to tueTime, tue_tv and onTueTimeSet
        // only.
        this.tue_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (newFragment != null) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) newFragment).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(TAG, "tue_tv onTimeSet " + hourOfDay + " " + minute);
                        SimpleDateFormat dateFormat;
                        Calendar cal;

                        dateFormat = new SimpleDateFormat("HH:mm");
                        cal = Calendar.getInstance();

                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        // Date part is today's, with the chosen hour and minute and seconds at
                        // zero.
                        tueTime = new Time(cal.getTime().getTime());
                        tue_tv.setText(dateFormat.format(tueTime));

                        if( mListener != null ) mListener.onTueTimeSet(tueTime);
                    }
                });

                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        /* wed */

        this.wed_cb.setOnClickListener(new View.OnClickListener() {
            // Wednesday toggle, same rules as Monday: the time is reported only on select, and the
            // label stays hidden while one_hour_tb is on.
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    if( mListener != null ) {
                        mListener.onWedSelected(true);
                        mListener.onWedTimeSet(wedTime);
                    }
                    if( !one_hour_tb.isChecked() )
                        wed_tv.setVisibility(View.VISIBLE);
                } else {
                    if( mListener != null ) {
                        mListener.onWedSelected(false);
                    }
                    wed_tv.setVisibility(View.GONE);
                }
            }
        });

        // The Wednesday picker writes wedTime and its label, then notifies the host if attached.
        this.wed_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (newFragment != null) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) newFragment).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(TAG, "wed_tv onTimeSet " + hourOfDay + " " + minute);
                        SimpleDateFormat dateFormat;
                        Calendar cal;

                        dateFormat = new SimpleDateFormat("HH:mm");
                        cal = Calendar.getInstance();

                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        wedTime = new Time(cal.getTime().getTime());
                        wed_tv.setText(dateFormat.format(wedTime));

                        if( mListener != null ) mListener.onWedTimeSet(wedTime);
                    }
                });

                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        /* thu */

        this.thu_cb.setOnClickListener(new View.OnClickListener() {
            // Thursday toggle, same rules as Monday.
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    if( mListener != null ) {
                        mListener.onThuSelected(true);
                        mListener.onThuTimeSet(thuTime);
                    }
                    if( !one_hour_tb.isChecked() )
                        thu_tv.setVisibility(View.VISIBLE);
                } else {
                    if( mListener != null ) {
                        mListener.onThuSelected(false);
                    }
                    thu_tv.setVisibility(View.GONE);
                }
            }
        });

        // The Thursday picker updates thuTime, thu_tv and onThuTimeSet.
        this.thu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (newFragment != null) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) newFragment).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(TAG, "thu_tv onTimeSet " + hourOfDay + " " + minute);
                        SimpleDateFormat dateFormat;
                        Calendar cal;

                        dateFormat = new SimpleDateFormat("HH:mm");
                        cal = Calendar.getInstance();

                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        thuTime = new Time(cal.getTime().getTime());
                        thu_tv.setText(dateFormat.format(thuTime));

                        if( mListener != null ) mListener.onThuTimeSet(thuTime);
                    }
                });

                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        /* fri */

        this.fri_cb.setOnClickListener(new View.OnClickListener() {
            // Friday toggle, same rules as Monday.
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    if( mListener != null ) {
                        mListener.onFriSelected(true);
                        mListener.onFriTimeSet(friTime);
                    }
                    if( !one_hour_tb.isChecked() )
                        fri_tv.setVisibility(View.VISIBLE);
                } else {
                    if( mListener != null ) {
                        mListener.onFriSelected(false);
                    }
                    fri_tv.setVisibility(View.GONE);
                }
            }
        });

        // The Friday picker updates friTime, fri_tv and onFriTimeSet.
        this.fri_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (newFragment != null) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) newFragment).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(TAG, "fri_tv onTimeSet " + hourOfDay + " " + minute);
                        SimpleDateFormat dateFormat;
                        Calendar cal;

                        dateFormat = new SimpleDateFormat("HH:mm");
                        cal = Calendar.getInstance();

                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        friTime = new Time(cal.getTime().getTime());
                        fri_tv.setText(dateFormat.format(friTime));

                        if( mListener != null ) mListener.onFriTimeSet(friTime);
                    }
                });

                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        /* sat */

        this.sat_cb.setOnClickListener(new View.OnClickListener() {
            // Saturday toggle, same rules as Monday.
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    if( mListener != null ) {
                        mListener.onSatSelected(true);
                        mListener.onSatTimeSet(satTime);
                    }
                    if( !one_hour_tb.isChecked() )
                        sat_tv.setVisibility(View.VISIBLE);
                } else {
                    if( mListener != null ) {
                        mListener.onSatSelected(false);
                    }
                    sat_tv.setVisibility(View.GONE);
                }
            }
        });

        // The Saturday picker updates satTime, sat_tv and onSatTimeSet.
        this.sat_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (newFragment != null) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) newFragment).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(TAG, "sat_tv onTimeSet " + hourOfDay + " " + minute);
                        SimpleDateFormat dateFormat;
                        Calendar cal;

                        dateFormat = new SimpleDateFormat("HH:mm");
                        cal = Calendar.getInstance();

                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        satTime = new Time(cal.getTime().getTime());
                        sat_tv.setText(dateFormat.format(satTime));

                        if( mListener != null ) mListener.onSatTimeSet(satTime);
                    }
                });

                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        /* sun */

        this.sun_cb.setOnClickListener(new View.OnClickListener() {
            // Sunday toggle, same rules as Monday.
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    if( mListener != null ) {
                        mListener.onSunSelected(true);
                        mListener.onSunTimeSet(sunTime);
                    }
                    if( !one_hour_tb.isChecked() )
                        sun_tv.setVisibility(View.VISIBLE);
                } else {
                    if( mListener != null ) {
                        mListener.onSunSelected(false);
                    }
                    sun_tv.setVisibility(View.GONE);
                }
            }
        });

        // The Sunday picker updates sunTime, sun_tv and onSunTimeSet.
        this.sun_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (newFragment != null) {
                    newFragment.dismiss();
                    newFragment = null;
                }
                newFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) newFragment).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(TAG, "sun_tv onTimeSet " + hourOfDay + " " + minute);
                        SimpleDateFormat dateFormat;
                        Calendar cal;

                        dateFormat = new SimpleDateFormat("HH:mm");
                        cal = Calendar.getInstance();

                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        sunTime = new Time(cal.getTime().getTime());
                        sun_tv.setText(dateFormat.format(sunTime));

                        if( mListener != null ) mListener.onSunTimeSet(sunTime);
                    }
                });

                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        // All listeners are now in place and the default sequences have already reported the
        // initial state to the host.
        return v;
    }

    public void onButtonPressed(Uri uri) {
    }

    /**
     * The host activity must implement Callback. A failed cast is rethrown with the activity's
     * name, so a wrong host fails at attach time rather than on the first event.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callback");
        }
    }

    /**
     * Clearing the reference stops a picker result that arrives after detach from reaching the old
     * activity; every sender checks for null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Receives results from the time_tv and one_hour_tv pickers. Both labels are set from the one
     * startTime, whichever label opened the picker.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Log.d(TAG, "onTimeSet " + hourOfDay + " " + minute);
        SimpleDateFormat dateFormat;
        Calendar cal;

        dateFormat = new SimpleDateFormat("HH:mm");
        cal = Calendar.getInstance();

        // The date part is pinned to the local epoch day, like the seed in onCreateView. Calendar
        // resolves fields only at getTime, so setting the day before the month cannot roll over.
        // Picking 9 and 30 yields "09:30".
        cal.set(Calendar.YEAR, 1970);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);

        startTime = new Time(cal.getTime().getTime());
        time_tv.setText(dateFormat.format(startTime));

        one_hour_tv.setText(dateFormat.format(startTime));

        // The host receives the same Time instance now held in startTime.
        if( mListener != null ) mListener.onTimeSet(startTime);
    }

    /**
     * Receives the result of the picker opened from date_tv. monthOfYear is zero-based, as
     * Calendar.set expects, so it is passed straight through: index 2 is the third month.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.d(TAG, "onDateSet " + year + " " + monthOfYear + " " + dayOfMonth);
        SimpleDateFormat dateFormat;
        Calendar cal;

        dateFormat = new SimpleDateFormat(DATE_FORMAT);
        cal = Calendar.getInstance();

        cal.set(year, monthOfYear, dayOfMonth);
        // Zeroing the time of day keeps startDate at local midnight, matching the seed built in
        // onCreateView.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 0);

        startDate = new Date(cal.getTime().getTime());
        // Formatted with DATE_FORMAT and capitalized word by word, the same as the nonrecurrent
        // listener does.
        date_tv.setText(WordUtils.capitalize(dateFormat.format(startDate)));

        // The host is told even when the recurrent toggle is checked; the recurrent paths send a
        // null date only when they run again.
        if( mListener != null ) mListener.onDateSet(startDate);
    }

}
