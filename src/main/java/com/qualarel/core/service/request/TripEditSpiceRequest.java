/*
 * Builds an ADTripEdit payload from the form values held in the fields and sends it through the
 * service's tripEdit call, keyed by original_id, with the caller's callback passed to enqueue. The
 * constructor only stores values, and executeRequest reads them once. It picks one of three
 * payload shapes: a one-off trip with a UTC start date and time; a recurring trip with one shared
 * time, whose weekdays are shifted when the UTC conversion crosses midnight; or a recurring trip
 * with a separate time per weekday, where the day shifting is left to Utils.shiftDay.
 * Contribution, seats and comments are sent only when they are positive or non-empty.
 */
package com.qualarel.core.service.request;

import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.fragments.TripPublishExtraFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.object.ADRecurrentDate;
import com.qualarel.core.object.ADTripEdit;
import com.qualarel.core.object.Restriction;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TripEditSpiceRequest extends BaseAPIRequest<ADTrip, Adedo> {

    private static final String TAG = TripEditSpiceRequest.class.getSimpleName();

    private long id;
    private String comments;
    private int contribution;
    private int seats;
    private TripPublishExtraFragment.FREQUENCY_TYPE tripFrequency;
    /**
     * Picks the recurring mode: true means one shared time, false means a time per day, and null
     * matches neither, so the recurring payload then carries only the recurrent flag.
     */
    private Boolean oneHour;
    private Boolean onMonday;
    private Boolean onTue;
    private Boolean onWed;
    private Boolean onThu;
    private Boolean onFri;
    private Boolean onSat;
    private Boolean onSun;
    /**
     * These per-day times are read only when oneHour is false and the day's flag is true. In that
     * case they are dereferenced without a null check, so they must be set.
     */
    private Date monTime;
    private Date tueTime;
    private Date wedTime;
    private Date thuTime;
    private Date friTime;
    private Date satTime;
    private Date sunTime;
    /**
     * Used by the one-off mode and the one-hour mode, and dereferenced there without a null check.
     */
    private Date startDate;
    private boolean onlyWomen;
    private boolean privateTrip;
    /**
     * This, not id, is the key that executeRequest passes to tripEdit.
     */
    private String original_id;

    public TripEditSpiceRequest(
            long id, String original_id, TripPublishExtraFragment.FREQUENCY_TYPE tripFrequency,
            int contribution, int seats,
            String comments,
            Date startDate, Boolean oneHour,
            Boolean onMonday, Date monTime,
            Boolean onTue, Date tueTime,
            Boolean onWed, Date wedTime,
            Boolean onThu, Date thuTime,
            Boolean onFri, Date friTime,
            Boolean onSat, Date satTime,
            Boolean onSun, Date sunTime,
            boolean onlyWomen,
            boolean privateTrip) {
        super(Adedo.class);
        this.id = id;
        this.original_id = original_id;
        this.contribution = contribution;
        this.seats = seats;
        this.comments = comments;
        this.tripFrequency = tripFrequency;
        this.startDate = startDate;
        this.oneHour = oneHour;

        this.onMonday = onMonday;
        this.monTime = monTime;
        this.onTue = onTue;
        this.tueTime = tueTime;
        this.onWed = onWed;
        this.wedTime = wedTime;
        this.onThu = onThu;
        this.thuTime = thuTime;
        this.onFri = onFri;
        this.friTime = friTime;
        this.onSat = onSat;
        this.satTime = satTime;
        this.onSun = onSun;
        this.sunTime = sunTime;
        this.onlyWomen = onlyWomen;
        this.privateTrip = privateTrip;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTrip> callback) {

        ADTripEdit t = new ADTripEdit();

        // Zero or negative values leave the field unset in the payload.
        if(contribution > 0) {
            t.setContribution(contribution);
        }

        if(seats > 0) {
            t.setNumSeats(seats);
        }

        // A null or empty string is left out of the payload rather than sent as empty.
        if(comments != null && !comments.equals("")) {
            t.setComments(comments);
        }

        // When the flag is false, no restrictions array is set at all.
        if(onlyWomen) {
            t.setRestrictions(new Restriction[]{new Restriction(Restriction.TYPE.onlyWomen)});
        }

        // Unlike the optional fields above, the private flag is sent every time.
        t.setPrivateTrip(privateTrip);

        String timeFormat = "HH:mm";
        // Every HH:mm string below comes from this formatter, so it gives the UTC wall-clock time
        // of the instant. Locale.US keeps the digits plain ASCII.
        SimpleDateFormat hdf = new SimpleDateFormat(timeFormat, Locale.US);
        hdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if(tripFrequency == TripPublishExtraFragment.FREQUENCY_TYPE.nonrecurrent) {
            t.setRecurrent(false);

            Log.d(TAG, "startDateTime " + (startDate.getYear()+1900) + " " + startDate.getDate() + " " + startDate.getMonth());

            // The Calendar starts at the current time in the default zone, and its fields are then
            // overwritten with startDate's local date and time.
            Calendar cal = Calendar.getInstance();

            cal.set(Calendar.YEAR, startDate.getYear()+1900);
            cal.set(Calendar.DATE, startDate.getDate());
            cal.set(Calendar.MONTH, startDate.getMonth());

            cal.set(Calendar.HOUR_OF_DAY, startDate.getHours());
            cal.set(Calendar.MINUTE, startDate.getMinutes());
            cal.set(Calendar.SECOND, 0);

            // Epoch milliseconds modulo one day give the milliseconds since UTC midnight. For
            // example, 14:30 in a UTC+2 zone is 12:30 UTC, which is 45,000,000 ms, and hdf formats
            // that as "12:30".
            java.sql.Date onlyTime = new java.sql.Date(cal.getTime().getTime() % (24 * 60 * 60 * 1000L));

            t.setStartTime( hdf.format(onlyTime));
            // Subtracting the time of day leaves UTC midnight of the instant's UTC date, so the
            // date and the time together describe the same instant. For example, 01:00 on the 10th
            // in UTC+2 becomes the 9th with a start time of "23:00".
            t.setStartDate(new java.sql.Date(cal.getTime().getTime() - onlyTime.getTime()));

        } else {

            if(oneHour != null && oneHour) {

                List<ADRecurrentDate.WeekDays> daysOfWeek = new ArrayList<>();

                // The time is today's date in the default zone at startDate's clock time. The year
                // and day-of-year are recorded before the UTC conversion, and comparing them
                // afterwards shows whether the conversion moved the instant to the previous or the
                // next calendar day.
                DateTime currentTime = new DateTime();
                currentTime = currentTime.withTime(startDate.getHours(),startDate.getMinutes(),startDate.getSeconds(), 0);
                Log.d(TAG, "Current time 1 > "+currentTime);
                int previousYear = currentTime.getYear();
                int previousDayOfYear = currentTime.getDayOfYear();
                currentTime = currentTime.toDateTime(DateTimeZone.UTC);
                Log.d(TAG, "Current time 2 > "+currentTime);
                int currentDayOfYear = currentTime.getDayOfYear();
                int currentYear = currentTime.getYear();

                // same date
                if(previousDayOfYear == currentDayOfYear && currentYear == previousYear) {

                    // The UTC instant falls on the same day, so each selected weekday maps to
                    // itself.
                    if(onMonday != null && onMonday) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.monday);
                    }

                    if(onTue != null && onTue) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.tuesday);
                    }

                    if(onWed != null && onWed) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.wednesday);
                    }

                    if(onThu != null && onThu) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.thursday);
                    }

                    if(onFri != null && onFri) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.friday);
                    }

                    if(onSat != null && onSat) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.saturday);
                    }

                    if(onSun != null && onSun) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.sunday);
                    }

                } else if(currentYear < previousYear || (currentYear == previousYear && currentDayOfYear < previousDayOfYear)) {
                    // to the past

                    if(onMonday != null && onMonday) {
                        // The UTC instant falls on the previous day, so each weekday moves back
                        // one. For example, 01:00 in UTC+2 is 23:00 UTC the day before, so Monday
                        // becomes Sunday.
                        daysOfWeek.add(ADRecurrentDate.WeekDays.sunday);
                    }

                    if(onTue != null && onTue) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.monday);
                    }

                    if(onWed != null && onWed) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.tuesday);
                    }

                    if(onThu != null && onThu) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.wednesday);
                    }

                    if(onFri != null && onFri) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.thursday);
                    }

                    if(onSat != null && onSat) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.friday);
                    }

                    if(onSun != null && onSun) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.saturday);
                    }

                } else {

                    // to the future

                    if(onMonday != null && onMonday) {
                        // The UTC instant falls on the next day, so each weekday moves forward one
                        // and Sunday wraps to Monday. For example, 22:00 in UTC−5 is 03:00 UTC the
                        // next day.
                        daysOfWeek.add(ADRecurrentDate.WeekDays.tuesday);
                    }

                    if(onTue != null && onTue) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.wednesday);
                    }

                    if(onWed != null && onWed) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.thursday);
                    }

                    if(onThu != null && onThu) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.friday);
                    }

                    if(onFri != null && onFri) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.saturday);
                    }

                    if(onSat != null && onSat) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.sunday);
                    }

                    if(onSun != null && onSun) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.monday);
                    }

                }

                // Builds one entry per selected day in Monday-to-Sunday order, using the shifted
                // day names.
                ArrayList<ADRecurrentDate> recurrentDates = new ArrayList<>();
                for(int i=0; i<daysOfWeek.size(); i++){
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    recurrentDate.setWeekDay(daysOfWeek.get(i).name());

                    // Set start time on the same day
                    Date fullStartDate = new Date();
                    // Today's date at startDate's hour and minute, formatted in UTC, gives the
                    // same time whose day shift was worked out above, so every entry shares one
                    // weekTime.
                    fullStartDate.setHours(startDate.getHours());
                    fullStartDate.setMinutes(startDate.getMinutes());
                    fullStartDate.setSeconds(0);
                    Log.d(TAG, "TripEdition > Start date > "+fullStartDate);
                    Log.d(TAG, "TripEdition > Start date > "+hdf.format(fullStartDate));
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    recurrentDates.add(recurrentDate);
                }

                // Set even when no day was selected, in which case it is an empty list.
                t.setRecurrentDates(recurrentDates);
                // This start time comes from startDate's own instant, not from today's date.
                t.setStartTime(hdf.format(startDate));

            } else if(oneHour != null && !oneHour) {

                // Each selected day has its own clock time and is converted on its own, so
                // different days can shift differently.
                List<ADRecurrentDate> recurrentDates = new ArrayList<>();
                if (onMonday != null && onMonday) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    // Today's date carries the day's local hour and minute, so the default zone's
                    // current offset decides the UTC weekTime.
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(monTime.getHours());
                    fullStartDate.setMinutes(monTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    // The weekday name is what Utils.shiftDay returns, given the day's time and
                    // its local weekday.
                    recurrentDate.setWeekDay(Utils.shiftDay(monTime, ADRecurrentDate.WeekDays.monday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onTue != null && onTue) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(tueTime.getHours());
                    fullStartDate.setMinutes(tueTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(tueTime, ADRecurrentDate.WeekDays.tuesday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onWed != null && onWed) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(wedTime.getHours());
                    fullStartDate.setMinutes(wedTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(wedTime, ADRecurrentDate.WeekDays.wednesday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onThu != null && onThu) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(thuTime.getHours());
                    fullStartDate.setMinutes(thuTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(thuTime, ADRecurrentDate.WeekDays.thursday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onFri != null && onFri) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(friTime.getHours());
                    fullStartDate.setMinutes(friTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(friTime, ADRecurrentDate.WeekDays.friday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onSat != null && onSat) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(satTime.getHours());
                    fullStartDate.setMinutes(satTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(satTime, ADRecurrentDate.WeekDays.saturday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onSun != null && onSun) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(sunTime.getHours());
                    fullStartDate.setMinutes(sunTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime( hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(sunTime, ADRecurrentDate.WeekDays.sunday).name());
                    recurrentDates.add(recurrentDate);
                }

                // With no day selected, recurrentDates stays unset instead of being sent as an
                // empty list, unlike the one-hour mode.
                if(recurrentDates.size() > 0) {
                    t.setRecurrentDates(recurrentDates);
                }

            }
            // Every frequency other than nonrecurrent is marked recurrent, including when oneHour
            // is null.
            t.setRecurrent(true);
        }

        getService()
                .tripEdit(original_id, t)
                .enqueue(callback);
    }

}
