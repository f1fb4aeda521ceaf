/*
 * Shows an only-women status in the time slot instead of any date, with the date label hidden. No
 * trip, instance or creator is passed, and neither method reads them.
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;
import android.view.View;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.mma_v3.R;

public class OnlyWomenTripNoDate extends TripDateStrategy {

    public OnlyWomenTripNoDate(TripViewContainer container, Context context) {
        super(container, null, null, null,context);
    }

    @Override
    public void setupTripDate() {
        if (container.dateLayout != null) {
            container.dateLayout.setVisibility(View.VISIBLE);
            container.starDate.setVisibility(View.GONE);
            container.startTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeTripDate() {

        if (container.dateLayout != null) {
            // Read through getResources(), giving the same string as context.getString.
            container.startTime.setText(context.getResources().getString(R.string.only_women_status));
        }

    }
}
