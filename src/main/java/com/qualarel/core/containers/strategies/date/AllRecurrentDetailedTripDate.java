/*
 * Fills a trip view with one time per weekday for a recurring trip. The constructor gathers the
 * container's seven day text views and seven day layouts into two Monday-first arrays.
 * setupTripDate sets which date sections are visible. changeTripDate shows the layout of each day
 * that has a trip date and writes that date's time into it.
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.object.ADRecurrentDate;
import com.qualarel.core.utilities.Utils;

import java.text.SimpleDateFormat;

public class AllRecurrentDetailedTripDate extends TripDateStrategy {

    private final static String exactTimeFormat = "HH:mm";
    private static final String[] daysOfTheWeek = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday","sunday"};

    private final TextView[] textViewsDays;
    private final LinearLayout[] daysLayouts;

    public AllRecurrentDetailedTripDate(TripViewContainer container, ADTrip trip, ADTripInstance tripInstance, ADUser creator,Context context) {
        super(container, trip, tripInstance, creator,context);
        // Both arrays follow the same Monday-to-Sunday order, so one index picks a day's label and
        // its layout together.
        textViewsDays = new TextView[]{container.mon,container.tue, container.wed, container.thu, container.fri, container.sat, container.sun};
        daysLayouts = new LinearLayout[]{container.mon_layout,container.tue_layout,container.wed_layout,container.thu_layout,container.fri_layout,container.sat_layout,container.sun_layout};
    }

    @Override
    public void setupTripDate() {
        if(container.dateLayout != null){

            String relationship = trip.getRelationship();

            // Only when relationship is "requested" are these two layouts left as they were; a
            // null relationship hides them too.
            if (relationship == null || !relationship.equals("requested")) {
                container.dateLayout.setVisibility(View.GONE);
                container.dateActionsLayout.setVisibility(View.GONE);
            }

            container.daysInfoLayout.setVisibility(View.VISIBLE);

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
        if(container.dateLayout != null){

            SimpleDateFormat df = new SimpleDateFormat(exactTimeFormat);

            for(int i = 0 ; i < trip.getTrip_dates().size() ; i++){
                // The stored day name must match a WeekDays constant exactly, or valueOf throws.
                // The ordinal from Utils.reverseShiftDay indexes both arrays, so it must fall in 0
                // to 6 in the same Monday-first order.
                int day = Utils.reverseShiftDay(trip.getTrip_dates().get(i).getTime(), ADRecurrentDate.WeekDays.valueOf(trip.getTrip_dates().get(i).getDay())).ordinal();
                // Layouts are only made visible here, never hidden, so days without a trip date
                // keep whatever visibility they already had.
                daysLayouts[day].setVisibility(View.VISIBLE);
                textViewsDays[day].setText(df.format(trip.getTrip_dates().get(i).getTime()));
            }
        }
    }
}
