/*
 * Shows a dialog of trip filters (three travel-mode check boxes, two mutually exclusive date-time
 * modes, week-day toggles, a date picker and an hour range slider) and reports each change to a
 * TripFilterListener. onCreateDialog restores the widgets from the status and labels the listener
 * returns, then registers this class on the widgets. The mode boxes call the prepare methods,
 * which show one mode's controls and uncheck the other. Slider moves, day toggles, mode changes
 * and dismissal all run processHourChange, which builds a local label and a UTC label and passes
 * both to the listener. getDayListIf shifts the chosen week days when the UTC conversion crosses
 * midnight.
 */
package com.qualarel.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualarel.core.fragments.TripsListFragment;
import com.qualarel.mma_v3.R;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TripFiltersDialog extends AppCompatDialogFragment
        implements CompoundButton.OnCheckedChangeListener, RangeSeekBar.OnRangeSeekBarChangeListener,
        DatePicker.OnDateChangedListener, CalendarView.OnDateChangeListener {

    public static final String TAG = TripFiltersDialog.class.getSimpleName();
    private CheckBox mCarFilterBox;
    private CheckBox mBikeFilterBox;
    private CheckBox mPedestrianFilterBox;
    private CheckBox mRecurrentFilterBox;
    private CheckBox mNonRecurrentFilterBox;
    private RangeSeekBar mHourSlider;
    private TextView mHourSliderLabel;
    private LinearLayout mDaySelector;
    private DatePicker mDateSelector;
    /**
     * Receives every filter change and supplies the stored state; when null, onCreateDialog skips
     * restoring and onCheckedChanged reports nothing.
     */
    private TripFilterListener mTripFilterListener;

    private ToggleButton mMon;
    private ToggleButton mTue;
    private ToggleButton mWed;
    private ToggleButton mThu;
    private ToggleButton mFri;
    private ToggleButton mSat;
    private ToggleButton mSun;

    /**
     * The listener is kept only in a field, not in the fragment arguments, so a dialog built with
     * the plain constructor has none until setTripFilterListener is called.
     */
    public static TripFiltersDialog newInstance(TripFilterListener listener) {
        TripFiltersDialog dialog = new TripFiltersDialog();
        dialog.setTripFilterListener(listener);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.fragment_trip_filter_dialog, null);
        mCarFilterBox = (CheckBox) v.findViewById(R.id.car_filter);
        mBikeFilterBox = (CheckBox) v.findViewById(R.id.bike_filter);
        mPedestrianFilterBox = (CheckBox) v.findViewById(R.id.pedestrian_filter);
        mRecurrentFilterBox = (CheckBox) v.findViewById(R.id.recurrent_filter);
        mNonRecurrentFilterBox = (CheckBox) v.findViewById(R.id.non_recurrent_filter);
        mHourSlider = (RangeSeekBar) v.findViewById(R.id.filter_hour_range);

        mDaySelector = (LinearLayout) v.findViewById(R.id.filter_recurrent_week_days);
        mDateSelector = (DatePicker) v.findViewById(R.id.datePicker);
        mHourSliderLabel = (TextView) v.findViewById(R.id.hour_label);

        mMon = (ToggleButton) v.findViewById(R.id.mon_cb);
        mTue = (ToggleButton) v.findViewById(R.id.tue_cb);
        mWed = (ToggleButton) v.findViewById(R.id.wed_cb);
        mThu = (ToggleButton) v.findViewById(R.id.thu_cb);
        mFri = (ToggleButton) v.findViewById(R.id.fri_cb);
        mSat = (ToggleButton) v.findViewById(R.id.sat_cb);
        mSun = (ToggleButton) v.findViewById(R.id.sun_cb);

        if (mTripFilterListener != null) {
            mCarFilterBox.setChecked(mTripFilterListener.getTripFilterStatus(TripFilter.CAR_FILTER));
            mBikeFilterBox.setChecked(mTripFilterListener.getTripFilterStatus(TripFilter.BIKE_FILTER));
            mPedestrianFilterBox.setChecked(mTripFilterListener.getTripFilterStatus(TripFilter.PEDESTRIAN_FILTER));
            mRecurrentFilterBox.setChecked(mTripFilterListener.getTripFilterStatus(TripFilter.RECURRENT_DATETIME_FILTER));
            mNonRecurrentFilterBox.setChecked(mTripFilterListener.getTripFilterStatus(TripFilter.NON_RECURRENT_DATETIME_FILTER));

            // Runs before the labels are parsed so the matching controls are visible; a call with
            // true also unchecks the other mode's box, and no callback fires because no listener
            // is registered yet.
            prepareRecurrentTripView(mRecurrentFilterBox.isChecked());
            prepareNonRecurrentTripView(mNonRecurrentFilterBox.isChecked());

            if (mRecurrentFilterBox.isChecked()) {

                TripsListFragment.TripFilterData filterData = mTripFilterListener.getTripFilterData(TripFilter.RECURRENT_DATETIME_FILTER);

                // The recurrent label looks like "mon, wed 8-17": day names joined by ", ", a
                // space, then the min-max hours, as built by processHourChange. Each toggle is set
                // by substring match.
                mMon.setChecked(filterData.getLabel().contains("mon"));
                mTue.setChecked(filterData.getLabel().contains("tue"));
                mWed.setChecked(filterData.getLabel().contains("wed"));
                mThu.setChecked(filterData.getLabel().contains("thu"));
                mFri.setChecked(filterData.getLabel().contains("fri"));
                mSat.setChecked(filterData.getLabel().contains("sat"));
                mSun.setChecked(filterData.getLabel().contains("sun"));

                // Keeps only the last space-separated token, the hour range; for "mon, wed 8-17"
                // the tokens are "mon,", "wed" and "8-17".
                StringTokenizer st = new StringTokenizer(filterData.getLabel(), " ");

                String timeInterval = st.nextToken();
                while (st.hasMoreTokens())
                    timeInterval = st.nextToken();

                // "8-17" splits into min 8 and max 17 for the slider.
                StringTokenizer mStringTokenizer = new StringTokenizer(timeInterval, "-");
                String minHour = mStringTokenizer.nextToken();
                String maxHour = mStringTokenizer.nextToken();
                mHourSlider.setSelectedMinValue(Integer.parseInt(minHour));
                mHourSlider.setSelectedMaxValue(Integer.parseInt(maxHour));
            } else if (mNonRecurrentFilterBox.isChecked()) {

                TripsListFragment.TripFilterData filterData = mTripFilterListener.getTripFilterData(TripFilter.NON_RECURRENT_DATETIME_FILTER);

                // The non-recurrent label is "year-month-day min-max" with a 1-based month, so the
                // first token is the date and the second the hours.
                StringTokenizer st = new StringTokenizer(filterData.getLabel(), " ");
                String tripDate = st.nextToken();
                String timeInterval = st.nextToken();
                st = new StringTokenizer(tripDate, "-");
                String year = st.nextToken();
                String month = st.nextToken();
                String day = st.nextToken();

                // The label stores a 1-based month, the picker expects a 0-based one
                mDateSelector.updateDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

                // Same hour split as the recurrent case, so "8-17" sets the slider to 8 and 17.
                StringTokenizer mStringTokenizer = new StringTokenizer(timeInterval, "-");
                String minHour = mStringTokenizer.nextToken();
                String maxHour = mStringTokenizer.nextToken();
                mHourSlider.setSelectedMinValue(Integer.parseInt(minHour));
                mHourSlider.setSelectedMaxValue(Integer.parseInt(maxHour));
            }
        }

        // Listeners are attached only after restoring, so the setChecked and slider calls above do
        // not echo the stored state back to the listener.
        mCarFilterBox.setOnCheckedChangeListener(this);
        mBikeFilterBox.setOnCheckedChangeListener(this);
        mPedestrianFilterBox.setOnCheckedChangeListener(this);
        mNonRecurrentFilterBox.setOnCheckedChangeListener(this);
        mRecurrentFilterBox.setOnCheckedChangeListener(this);
        mHourSlider.setOnRangeSeekBarChangeListener(this);
        mDateSelector.getCalendarView().setOnDateChangeListener(this);
        mMon.setOnCheckedChangeListener(this);
        mTue.setOnCheckedChangeListener(this);
        mWed.setOnCheckedChangeListener(this);
        mThu.setOnCheckedChangeListener(this);
        mFri.setOnCheckedChangeListener(this);
        mSat.setOnCheckedChangeListener(this);
        mSun.setOnCheckedChangeListener(this);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.trip_filter_dialog_title);
        // A click closes the dialog, which runs onDismiss and so reports the final selection.
        alertDialogBuilder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Otherwise, it's dismissed
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setView(v);
        return dialog;
    }

    /**
     * Travel-mode boxes report their state directly with empty labels. A mode box reports itself
     * off when unchecked, then processHourChange resends whichever mode is still checked; day
     * toggles fall to the last branch. Checking the recurrent box while the non-recurrent one is
     * on: processHourChange sends the recurrent filter, then prepareRecurrentTripView unchecks the
     * other box, which re-enters here to report the non-recurrent filter off and resend the
     * recurrent one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mTripFilterListener != null) {
            if (buttonView == mCarFilterBox) {
                mTripFilterListener.onTripFilterStatusChanged(TripFilter.CAR_FILTER, isChecked, "", "");
            } else if (buttonView == mBikeFilterBox) {
                mTripFilterListener.onTripFilterStatusChanged(TripFilter.BIKE_FILTER, isChecked, "", "");
            } else if (buttonView == mPedestrianFilterBox) {
                mTripFilterListener.onTripFilterStatusChanged(TripFilter.PEDESTRIAN_FILTER, isChecked, "", "");
            } else if (buttonView == mNonRecurrentFilterBox) {
                if (!isChecked) {
                    mTripFilterListener.onTripFilterStatusChanged(TripFilter.NON_RECURRENT_DATETIME_FILTER, false, "", "");
                }
                processHourChange();
                prepareNonRecurrentTripView(isChecked);
            } else if (buttonView == mRecurrentFilterBox) {
                if (!isChecked) {
                    mTripFilterListener.onTripFilterStatusChanged(TripFilter.RECURRENT_DATETIME_FILTER, false, "", "");
                }
                processHourChange();
                prepareRecurrentTripView(isChecked);
            } else {
                processHourChange();
            }
        }
    }

    /**
     * Shows the date picker, hour slider and label, and unchecks the recurrent box so the two
     * modes stay exclusive; that uncheck fires onCheckedChanged only once listeners are
     * registered. The slider and label are hidden only when neither box is checked, so hiding one
     * mode keeps them for the other.
     */
    public void prepareNonRecurrentTripView(boolean isChecked) {

        if (isChecked) {
            mDateSelector.setVisibility(LinearLayout.VISIBLE);
            mHourSlider.setVisibility(View.VISIBLE);
            mHourSliderLabel.setVisibility(View.VISIBLE);
            mRecurrentFilterBox.setChecked(false);
            // Called with false it only hides the day selector and does not call back here, so the
            // two prepare methods stop after one step.
            prepareRecurrentTripView(false);
        } else {
            mDateSelector.setVisibility(View.GONE);
        }
        if (!mNonRecurrentFilterBox.isChecked() && !mRecurrentFilterBox.isChecked()) {
            mHourSlider.setVisibility(View.GONE);
            mHourSliderLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of prepareNonRecurrentTripView for the week-day selector and the non-recurrent box.
     */
    public void prepareRecurrentTripView(boolean isChecked) {

        if (isChecked) {
            mDaySelector.setVisibility(LinearLayout.VISIBLE);
            mHourSlider.setVisibility(View.VISIBLE);
            mHourSliderLabel.setVisibility(View.VISIBLE);
            mNonRecurrentFilterBox.setChecked(false);
            prepareNonRecurrentTripView(false);
        } else {
            mDaySelector.setVisibility(View.GONE);
        }
        if (!mNonRecurrentFilterBox.isChecked() && !mRecurrentFilterBox.isChecked()) {
            mHourSlider.setVisibility(View.GONE);
            mHourSliderLabel.setVisibility(View.GONE);
        }


    }

    public void setTripFilterListener(TripFilterListener tripFilterListener) {
        mTripFilterListener = tripFilterListener;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        processHourChange();
    }

    /**
     * Does nothing when neither mode box is checked. The third argument passed to the listener is
     * the label onCreateDialog parses back; the fourth carries the UTC form.
     */
    private void processHourChange() {
        if (mRecurrentFilterBox.isChecked()) {

            // With the device zone at UTC+2 and min hour 1, local 01:00 today is 23:00 UTC on the
            // previous day of year, so minTimeUTC is 23 and the days shift back, Monday becoming
            // "sun".
            DateTime mDate = new DateTime();
            // Uses today's local date with the min hour, with minutes and seconds set to zero.
            mDate = mDate.withTime(mHourSlider.getSelectedMinValue().intValue(), 0, 0, 0);

            int initialYear = mDate.getYear();
            int initialDayOfYear = mDate.getDayOfYear();

            mDate = mDate.toDateTime(DateTimeZone.UTC);
            int currentDayOfYear = mDate.getDayOfYear();
            int currentYear = mDate.getYear();
            int minTimeUTC = mDate.getHourOfDay();

            // All zeros yields the local days, used for the label the dialog restores from and for
            // the empty-selection check.
            ArrayList<String> daysForMinTime = this.getDayListIf(0, 0, 0, 0);
            ArrayList<String> daysForMinTimeUTC = this.getDayListIf(currentYear, initialYear, currentDayOfYear, initialDayOfYear);

            // Max time is local midnight plus the max hours; at UTC+2 with max 17 it is 15:00 UTC
            // on the same day, so the max days stay unshifted.
            mDate = new DateTime();
            mDate = mDate.withTime(0, 0, 0, 0);
            mDate = mDate.plusHours(mHourSlider.getSelectedMaxValue().intValue());

            mDate.getYear();
            mDate.getDayOfYear();

            mDate = mDate.toDateTime(DateTimeZone.UTC);
            currentDayOfYear = mDate.getDayOfYear();
            currentYear = mDate.getYear();

            int maxTimeUTC = mDate.getHourOfDay();
            // The max day list is compared against the local day of the min time
            ArrayList<String> daysForMaxTimeUTC = this.getDayListIf(currentYear, initialYear, currentDayOfYear, initialDayOfYear);

            // With no day toggled the recurrent filter is reported off even though its box stays
            // checked.
            if (daysForMinTime.size() == 0) {
                mTripFilterListener.onTripFilterStatusChanged(TripFilter.RECURRENT_DATETIME_FILTER, false, "", "");

            } else {
                // For Monday only, hours 1-17 at UTC+2, the labels are "mon 1-17" and
                // "sun-23#mon-15".
                mTripFilterListener.onTripFilterStatusChanged(TripFilter.RECURRENT_DATETIME_FILTER, mRecurrentFilterBox.isChecked(), this.tranformDaysArrayToString(daysForMinTime) + " " + mHourSlider.getSelectedMinValue().intValue() + "-" + mHourSlider.getSelectedMaxValue().intValue(), this.tranformDaysArrayToString(daysForMinTimeUTC) + "-" + minTimeUTC + "#" + this.tranformDaysArrayToString(daysForMaxTimeUTC) + "-" + maxTimeUTC);
            }
        } else if (mNonRecurrentFilterBox.isChecked()) {

            // The picker month is 0-based, hence the +1. The string carries no zone, so Joda
            // parses it in the default zone, giving local midnight of the picked day before the
            // hours are added.
            DateTime dtMin = new DateTime(mDateSelector.getYear() + "-" + (mDateSelector.getMonth() + 1) + "-" + mDateSelector.getDayOfMonth() + "T" + "00:00:00.000");
            dtMin = dtMin.plusHours(mHourSlider.getSelectedMinValue().intValue());

            DateTime dtMax = new DateTime(mDateSelector.getYear() + "-" + (mDateSelector.getMonth() + 1) + "-" + mDateSelector.getDayOfMonth() + "T" + "00:00:00.000");
            dtMax = dtMax.plusHours(mHourSlider.getSelectedMaxValue().intValue());

            // The label follows "year-month-day min-max" as onCreateDialog expects; the UTC label
            // is the two instants in UTC ISO form joined by "#".
            mTripFilterListener.onTripFilterStatusChanged(TripFilter.NON_RECURRENT_DATETIME_FILTER, mNonRecurrentFilterBox.isChecked(), mDateSelector.getYear() + "-" + (mDateSelector.getMonth() + 1) + "-" + mDateSelector.getDayOfMonth() + " " + mHourSlider.getSelectedMinValue().intValue() + "-" + mHourSlider.getSelectedMaxValue().intValue(), dtMin.withZone(DateTimeZone.UTC).toString() + "#" + dtMax.withZone(DateTimeZone.UTC).toString());
        }
    }

    /**
     * Joins with ", ", giving "" for an empty list and "mon, fri" for two entries.
     */
    public String tranformDaysArrayToString(ArrayList<String> dayArray) {
        String ret = "";
        for (int i = 0; i < dayArray.size(); i++) {

            if (i != 0) {
                ret += ", ";
            }
            ret += dayArray.get(i);
        }
        return ret;
    }

    /**
     * Maps the checked day toggles, always in Monday-to-Sunday order, to the week days a UTC time
     * falls on. Equal year and day of year keep the local days. A UTC date earlier than the local
     * one shifts each day back one. Anything else shifts each day forward one.
     * Passing all zeros therefore always yields the plain local days. Toggles that are still null
     * before onCreateDialog are skipped.
     */
    public ArrayList<String> getDayListIf(int currentYear, int initialYear, int currentDayOfYear, int initialDayOfYear) {
        ArrayList<String> daysOfWeek = new ArrayList<String>();
        if ((currentYear == initialYear) && (currentDayOfYear == initialDayOfYear)) {
            if (mMon != null && mMon.isChecked()) {
                daysOfWeek.add("mon");
            }
            if (mTue != null && mTue.isChecked()) {
                daysOfWeek.add("tue");
            }
            if (mWed != null && mWed.isChecked()) {
                daysOfWeek.add("wed");
            }
            if (mThu != null && mThu.isChecked()) {
                daysOfWeek.add("thu");
            }
            if (mFri != null && mFri.isChecked()) {
                daysOfWeek.add("fri");
            }
            if (mSat != null && mSat.isChecked()) {
                daysOfWeek.add("sat");
            }
            if (mSun != null && mSun.isChecked()) {
                daysOfWeek.add("sun");
            }
        } else {

            // An earlier UTC year, or the same year with an earlier day of year, means the UTC
            // time falls on the previous day, so Monday maps to "sun".
            if ((currentYear < initialYear) || ((currentYear == initialYear) && (currentDayOfYear < initialDayOfYear))) {
                if (mMon != null && mMon.isChecked()) {
                    daysOfWeek.add("sun");
                }
                if (mTue != null && mTue.isChecked()) {
                    daysOfWeek.add("mon");
                }
                if (mWed != null && mWed.isChecked()) {
                    daysOfWeek.add("tue");
                }
                if (mThu != null && mThu.isChecked()) {
                    daysOfWeek.add("wed");
                }
                if (mFri != null && mFri.isChecked()) {
                    daysOfWeek.add("thu");
                }
                if (mSat != null && mSat.isChecked()) {
                    daysOfWeek.add("fri");
                }
                if (mSun != null && mSun.isChecked()) {
                    daysOfWeek.add("sat");
                }
            } else {
                // Reached for a later UTC date; each day moves forward one and Sunday wraps to
                // "mon".
                if (mMon != null && mMon.isChecked()) {
                    daysOfWeek.add("tue");
                }
                if (mTue != null && mTue.isChecked()) {
                    daysOfWeek.add("wed");
                }
                if (mWed != null && mWed.isChecked()) {
                    daysOfWeek.add("thu");
                }
                if (mThu != null && mThu.isChecked()) {
                    daysOfWeek.add("fri");
                }
                if (mFri != null && mFri.isChecked()) {
                    daysOfWeek.add("sat");
                }
                if (mSat != null && mSat.isChecked()) {
                    daysOfWeek.add("sun");
                }
                if (mSun != null && mSun.isChecked()) {
                    daysOfWeek.add("mon");
                }

            }


        }
        return daysOfWeek;
    }

    /**
     * Date picker edits are not reported here; they reach the listener on the next
     * processHourChange, from a slider move, a box toggle or dismissal.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {

    }

    /**
     * Pushes the current selection once more, covering a date picked without any later slider or
     * box change.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        processHourChange();
    }

    /**
     * onCreateDialog reads state through the two getters; every change goes out through
     * onTripFilterStatusChanged with a display label and a UTC label, both empty for travel modes
     * and when a mode is switched off.
     */
    public interface TripFilterListener {
        public void onTripFilterStatusChanged(TripFilter filter, boolean status, String label, String utcLabel);

        public boolean getTripFilterStatus(TripFilter filter);

        public TripsListFragment.TripFilterData getTripFilterData(TripFilter filter);
    }

    /**
     * Three travel-mode filters and two date-time filters that the dialog keeps mutually
     * exclusive.
     */
    public enum TripFilter {
        CAR_FILTER,
        BIKE_FILTER,
        PEDESTRIAN_FILTER,
        NON_RECURRENT_DATETIME_FILTER,
        RECURRENT_DATETIME_FILTER
    }
}
