package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.fragments.TripsListFragment;
import com.qualarel.core.fragments.dialogs.TripFiltersDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the trip-list requests: turns the list's filter chips into the f_transport, f_recurrent
 * and f_non_recurrent query values that the subclasses send. A filter that is not set is null (or
 * an empty list), which Retrofit leaves out of the query.
 */
public abstract class BaseTripRequest<ResponseType, APIClass> extends BaseAPIRequest<ResponseType, APIClass> {

    /**
     * f_transport values, one per transport chip: "car", "bike" or "pedestrian".
     */
    public static final String TRANSPORT_CAR = "car";
    public static final String TRANSPORT_BIKE = "bike";
    public static final String TRANSPORT_PEDESTRIAN = "pedestrian";

    protected List<String> transportFilters = new ArrayList<>();
    /**
     * Week days and UTC hours, as the filter dialog builds them: "mon, wed-6#mon, wed-16" (the days
     * and hour of the range's start, then those of its end).
     */
    protected String recurrentFilter;
    /**
     * Two UTC ISO timestamps, the range's start and end: "2016-05-02T06:00:00.000Z#...".
     */
    protected String nonRecurrentFilter;

    public BaseTripRequest(Class<APIClass> apiClass) {
        super(apiClass);
    }

    /**
     * Replaces the current filters with these (a request may be run again with other filters).
     */
    public void processFilters(ArrayList<TripsListFragment.TripFilterData> filters) {
        transportFilters = new ArrayList<>();
        recurrentFilter = null;
        nonRecurrentFilter = null;
        if (filters == null) {
            return;
        }
        for (TripsListFragment.TripFilterData filter : filters) {
            if (filter == null || filter.getType() == null) {
                continue;
            }
            switch (filter.getType()) {
                case CAR_FILTER:
                    transportFilters.add(TRANSPORT_CAR);
                    break;
                case BIKE_FILTER:
                    transportFilters.add(TRANSPORT_BIKE);
                    break;
                case PEDESTRIAN_FILTER:
                    transportFilters.add(TRANSPORT_PEDESTRIAN);
                    break;
                case RECURRENT_DATETIME_FILTER:
                    recurrentFilter = emptyToNull(filter.getData());
                    break;
                case NON_RECURRENT_DATETIME_FILTER:
                    nonRecurrentFilter = emptyToNull(filter.getData());
                    break;
            }
        }
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
