package com.qualarel.core.constants;

/**
 * Callers log name() of these constants, so renaming a constant changes the event name that gets
 * recorded.
 */
public class AnalyticsEvents {

    // Enum for the Event category
    public enum EventCategory {
        TRIP_STATUS,
    }

    // Enum for the Event name
    public enum EventName {
        TRIP_CONFIRM,
        TRIP_LEAVE_IN,
        TRIP_LEAVE,
        TRIP_END,
        TRIP_CONFIRM_CANCEL,
        TRIP_LEAVE_CANCEL,
        RESERVE_DETAILS,
        RESERVE_TYPE,
        RESERVE_SUMMARY,
        RESERVE_PAYMENT,
        RESERVE_SUCCESS,
        RESERVE_FAIL,
        TRIP_NO_INSTANCE_LEAVE_IN
    }
}
