/*
 * Shows a trip's start date and time, using a relative day phrase when the start is near now and
 * the short absolute date otherwise. The timestamp is chosen before the container check. The date
 * label's visibility is set separately by setupTripDate from the trip's own start.
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.mma_v3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class InexactNextTripDate extends TripDateStrategy {

    private final static String exactDateFormat = "EEE d, MMM";
    private final static String exactTimeFormat = "HH:mm";

    public InexactNextTripDate(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator,Context context) {
        super(container, trip, tripInstance, creator,context);
    }

    @Override
    public void setupTripDate() {
        if (container.dateLayout != null) {
            container.dateLayout.setVisibility(View.VISIBLE);

            if(trip.getStart_datetime()!=null && trip.getStart_datetime().getTime()>0){
                container.starDate.setVisibility(View.VISIBLE);
            }else{
                container.starDate.setVisibility(View.GONE);
            }
            container.startTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeTripDate() {

        SimpleDateFormat dateF = new SimpleDateFormat(exactDateFormat, Locale.getDefault());
        SimpleDateFormat timeF = new SimpleDateFormat(exactTimeFormat, Locale.getDefault());
        // -1 only marks that no instance time was read yet; every path below overwrites it before
        // use.
        long timestamp_datetime = -1;

        if(tripInstance != null){
            timestamp_datetime = tripInstance.getStart_datetime().getTime();
        }

        // Unlike ExactNextTripDate, an instance whose start is zero or negative also falls back to
        // the trip's start, and to 0 when that is null.
        if(tripInstance == null || timestamp_datetime <= 0){
            if(trip.getStart_datetime() != null){
                timestamp_datetime = trip.getStart_datetime().getTime();
            }else{
                timestamp_datetime = 0;
            }
        }

        if (container.dateLayout != null) {

            if (timestamp_datetime > 0) {

                // The window runs from two days before now to one day after, both ends open.
                // Example: a start 30 hours ago passes, since start plus 48 hours is still ahead;
                // a start 3 days ahead fails the second test and shows the absolute date.
                if (timestamp_datetime + DateUtils.DAY_IN_MILLIS * 2 > System.currentTimeMillis() && timestamp_datetime < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) {
                    // A minimum resolution of one day keeps the text day-granular, so nearby
                    // starts read as days, not hours.
                    container.starDate.setText(WordUtils.capitalize(DateUtils.getRelativeTimeSpanString(timestamp_datetime, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()));
                } else {
                    container.starDate.setText(WordUtils.capitalize(dateF.format(new Date(timestamp_datetime))));
                }
                container.startTime.setText(WordUtils.capitalize(timeF.format(new Date(timestamp_datetime))));

            }else{
                container.startTime.setText(context.getString(R.string.status_date_not_defined));
            }
        }
    }
}
