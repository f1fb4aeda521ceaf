/*
 * Shows one exact start date and time for a trip. setupTripDate hides the date label when the trip
 * itself has no positive start time. changeTripDate writes the date and time taken from the trip
 * instance if one was given, otherwise from the trip.
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;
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

public class ExactNextTripDate extends TripDateStrategy {

    /**
     * Short weekday, unpadded day of month, a comma, then the short month, in the default locale,
     * for example Tue 5, Mar.
     */
    public final static String exactDateFormat = "EEE d, MMM";
    public final static String exactTimeFormat = "HH:mm";

    public ExactNextTripDate(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator,Context context) {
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

        if (container.dateLayout != null) {


            SimpleDateFormat dateF = new SimpleDateFormat(exactDateFormat, Locale.getDefault());
            SimpleDateFormat timeF = new SimpleDateFormat(exactTimeFormat, Locale.getDefault());

            long timestamp_datetime = 0;

            // A present instance always wins, even if its time is zero; the trip's own start is
            // read only when no instance was passed.
            if(tripInstance!= null){
                timestamp_datetime = tripInstance.getStart_datetime().getTime();
            }else if(trip.getStart_datetime() != null){
                timestamp_datetime = trip.getStart_datetime().getTime();
            }

            if (timestamp_datetime > 0) {
                container.starDate.setText(WordUtils.capitalize(dateF.format(new Date(timestamp_datetime))));
                container.startTime.setText(WordUtils.capitalize(timeF.format(new Date(timestamp_datetime))));

            } else {
                // The date label keeps its previous text here; only the time label gets the
                // not-defined message.
                container.startTime.setText(context.getString(R.string.status_date_not_defined));
            }
        }

    }
}
