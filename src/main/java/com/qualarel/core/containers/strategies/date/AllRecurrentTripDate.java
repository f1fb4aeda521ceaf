/*
 * Shows a recurring trip as a single time plus a list of short weekday names. setupTripDate hides
 * the day label when there are no trip dates or the first one is marked "noday". changeTripDate
 * then shows either a fixed different-times message with the days as stored, or the first date's
 * time with the days moved to the local weekday. The two static helpers build the day lists and
 * need no instance.
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class AllRecurrentTripDate extends TripDateStrategy {

    /**
     * Two-digit 24-hour clock, for example 07:05 or 18:30.
     */
    public final static String exactTimeFormat = "HH:mm";

    public AllRecurrentTripDate(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator,Context context) {
        super(container, trip, tripInstance, creator,context);
    }

    @Override
    public void setupTripDate() {
        if (container.dateLayout != null) {
            container.dateLayout.setVisibility(View.VISIBLE);

            // The size check comes first, so get(0) is never reached on an empty list.
            if(trip.getTrip_dates().size() > 0 && !"noday".equals(trip.getTrip_dates().get(0).getDay())){
                container.starDate.setVisibility(View.VISIBLE);
            }else{
                container.starDate.setVisibility(View.GONE);
            }
            container.startTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeTripDate() {
        if (container.dateLayout != null) {

            SimpleDateFormat timeF = new SimpleDateFormat(exactTimeFormat, Locale.getDefault());

            // The else branch reads the first date directly, so it needs at least one trip date.
            if(Utils.isRecurrentDiffTimeByDay(trip)){
                container.startTime.setText(context.getString(R.string.differentTimes));
                // WordUtils.capitalize uppercases the first letter of every space-separated word,
                // which matters for locales whose short weekday names are lower case.
                container.starDate.setText(WordUtils.capitalize(getDaysOfWeekDiffTimeByDay(trip)));
            }else{
                long timestamp_time = trip.getTrip_dates().get(0).getTime().getTime();
                container.startTime.setText(timeF.format(new Date(timestamp_time)));
                container.starDate.setText(WordUtils.capitalize(getDaysOfWeekSameTimeByDay(trip)));
            }
        }
    }

    /**
     * Builds the day list from the stored day names as they are, with no time-zone shift. Each
     * weekday is found by a query on the day field, and matches are appended in Monday-to-Sunday
     * order using the default locale's short names, each followed by a space except Sunday. For
     * example, stored monday and friday give "Mon Fri " in an English locale, trailing space kept;
     * a trip with no dates gives an empty string.
     */
    public static String getDaysOfWeekDiffTimeByDay(ADTrip trip) {
        String s = "";
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY being 1 and SATURDAY
        // 7, with an empty entry at index 0, so the lookups below pick names directly by constant.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();

        if(trip.getTrip_dates().where().equalTo("day", "monday").findFirst()!=null){
            s+= weekdays[Calendar.MONDAY] + " ";
        }
        if(trip.getTrip_dates().where().equalTo("day", "tuesday").findFirst()!=null){
            s+= weekdays[Calendar.TUESDAY] + " ";
        }
        if(trip.getTrip_dates().where().equalTo("day", "wednesday").findFirst()!=null){
            s+= weekdays[Calendar.WEDNESDAY] + " ";
        }
        if(trip.getTrip_dates().where().equalTo("day", "thursday").findFirst()!=null){
            s+= weekdays[Calendar.THURSDAY] + " ";
        }
        if(trip.getTrip_dates().where().equalTo("day", "friday").findFirst()!=null){
            s+= weekdays[Calendar.FRIDAY] + " ";
        }
        if(trip.getTrip_dates().where().equalTo("day", "saturday").findFirst()!=null){
            s+= weekdays[Calendar.SATURDAY] + " ";
        }
        if(trip.getTrip_dates().where().equalTo("day", "sunday").findFirst()!=null){
            s+= weekdays[Calendar.SUNDAY];
        }

        return s;
    }

    /**
     * Builds the same Monday-first day list but moves each stored day by the difference between
     * the local calendar date and the UTC calendar date of the first trip date's time. One shift,
     * decided from that single timestamp, applies to every day; with no trip dates the result is
     * empty.
     */
    public static String getDaysOfWeekSameTimeByDay(ADTrip trip) {

        String r = "";

        if(trip.getTrip_dates().size()>0){
            long timestamp_time = trip.getTrip_dates().get(0).getTime().getTime();
            // new DateTime(long) uses Joda's default time zone, so the year and day of year read
            // next are the local calendar date.
            DateTime currentTime = new DateTime(timestamp_time);
            // Example: 01:00 on day 100 at UTC+2 is 23:00 on day 99 in UTC, so the second branch
            // runs and a stored tuesday is shown as Wednesday.
            int previousYear = currentTime.getYear();
            int previousDayOfYear = currentTime.getDayOfYear();
            // Converting keeps the same instant and only changes the zone, so any change in the
            // day of year comes from the offset alone.
            currentTime = currentTime.toDateTime(DateTimeZone.UTC);
            int currentDayOfYear = currentTime.getDayOfYear();
            int currentYear = currentTime.getYear();

            String s = "";

            if(trip.getTrip_dates().size()>0){
                String[] weekdays = new DateFormatSymbols().getShortWeekdays();

                // Comparing the year as well keeps the year boundary right: local day 1 whose UTC
                // date is the last day of the previous year has a smaller UTC year and takes the
                // second branch, not the third.
                if (previousDayOfYear == currentDayOfYear && currentYear == previousYear) {
                    if(trip.getTrip_dates().where().equalTo("day", "monday").findFirst()!=null){
                        s+= weekdays[Calendar.MONDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "tuesday").findFirst()!=null){
                        s+= weekdays[Calendar.TUESDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "wednesday").findFirst()!=null){
                        s+= weekdays[Calendar.WEDNESDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "thursday").findFirst()!=null){
                        s+= weekdays[Calendar.THURSDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "friday").findFirst()!=null){
                        s+= weekdays[Calendar.FRIDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "saturday").findFirst()!=null){
                        s+= weekdays[Calendar.SATURDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "sunday").findFirst()!=null){
                        s+= weekdays[Calendar.SUNDAY];
                    }
                } else if (currentYear < previousYear || (currentYear == previousYear && currentDayOfYear < previousDayOfYear)) {
                    // The UTC date is one day behind, so each stored (UTC) day is shown as the following weekday
                    if(trip.getTrip_dates().where().equalTo("day", "sunday").findFirst()!=null){
                        // Sunday maps to Monday and is checked first so the output still starts
                        // with Monday; saturday maps to Sunday last and gets no trailing space.
                        s+= weekdays[Calendar.MONDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "monday").findFirst()!=null){
                        s+= weekdays[Calendar.TUESDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "tuesday").findFirst()!=null){
                        s+= weekdays[Calendar.WEDNESDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "wednesday").findFirst()!=null){
                        s+= weekdays[Calendar.THURSDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "thursday").findFirst()!=null){
                        s+= weekdays[Calendar.FRIDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "friday").findFirst()!=null){
                        s+= weekdays[Calendar.SATURDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "saturday").findFirst()!=null){
                        s+= weekdays[Calendar.SUNDAY];
                    }
                } else {
                    // Remaining case: the UTC date is one day ahead, so each stored day is shown
                    // as the preceding weekday, and monday becomes Sunday.
                    if(trip.getTrip_dates().where().equalTo("day", "tuesday").findFirst()!=null){
                        s+= weekdays[Calendar.MONDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "wednesday").findFirst()!=null){
                        s+= weekdays[Calendar.TUESDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "thursday").findFirst()!=null){
                        s+= weekdays[Calendar.WEDNESDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "friday").findFirst()!=null){
                        s+= weekdays[Calendar.THURSDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "saturday").findFirst()!=null){
                        s+= weekdays[Calendar.FRIDAY] + " ";
                    }
                    if(trip.getTrip_dates().where().equalTo("day", "sunday").findFirst()!=null){
                        s+= weekdays[Calendar.SATURDAY] + " ";
                    }
                    // monday is checked last because its shifted name, Sunday, ends the
                    // Monday-first list without a trailing space.
                    if(trip.getTrip_dates().where().equalTo("day", "monday").findFirst()!=null){
                        s+= weekdays[Calendar.SUNDAY];
                    }
                }
                r = s;
            }

        }

        return r;
    }
}
