/*
 * Builds a full trip-creation payload from values captured at construction and posts it through
 * the Adedo service's tripFullCreate call. The constructor only stores fields. executeRequest then
 * assembles the origin and destination places, an optional route, a transport or passenger type,
 * optional extras, and finally the schedule. The schedule is either one start date and time or a
 * list of weekly recurrent dates, with weekday and HH:mm time expressed in UTC. The caller's
 * callback is kept in mCallback and receives the asynchronous result of the single enqueued call.
 */
package com.qualarel.core.service.request;

import android.text.format.DateUtils;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.fragments.TripPublishExtraFragment;
import com.qualarel.core.fragments.TripTypeFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.object.ADPlaceCreate;
import com.qualarel.core.object.ADRecurrentDate;
import com.qualarel.core.object.ADRoute;
import com.qualarel.core.object.ADTripFullCreate;
import com.qualarel.core.object.Restriction;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.utilities.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Callback;

public class TripFullCreateSpiceRequest extends BaseAPIRequest<ADTrip, Adedo> {

    private final static String TAG = TripFullCreateSpiceRequest.class.getSimpleName();

    private String fromText;
    private String toText;
    private LatLng fromPoint;
    private LatLng toPoint;
    private String routeEncodedPoints;
    /**
     * Approximate waypoints as float arrays; for non-pedestrian trips, executeRequest replaces a
     * null value with an empty list.
     */
    private ArrayList<float[]> routeAproxWaypoints;
    private TripTypeFragment.TRIP_TYPE tripType;
    private int contribution;
    private int seats;
    private String comments;
    private TripPublishExtraFragment.FREQUENCY_TYPE tripFrequency;
    private String eventId;
    private String objectiveId;
    private Date startDate;
    private Date startTime;
    /**
     * Tri-state schedule mode for recurrent trips: true applies startTime to every selected day,
     * false uses each day's own time field, and null sets no recurrent dates at all.
     */
    private Boolean oneHour;
    /**
     * Per-day flags are Booleans, and null is treated the same as false everywhere they are read.
     * A day's matching time field is only read when its flag is true and oneHour is false.
     */
    private Boolean onMonday;
    private Date monTime;
    private Boolean onTue;
    private Date tueTime;
    private Boolean onWed;
    private Date wedTime;
    private Boolean onThu;
    private Date thuTime;
    private Boolean onFri;
    private Date friTime;
    private Boolean onSat;
    private Date satTime;
    private Boolean onSun;
    private Date sunTime;
    private boolean onlyWomen;
    private boolean privateTrip;
    /**
     * Set from the argument of executeRequest and used as the callback of the enqueued service
     * call.
     */
    private Callback<ADTrip> mCallback;

    /**
     * Only stores the arguments; nothing is validated here. fromPoint and toPoint are dereferenced
     * on every execution. startDate and startTime are needed for nonrecurrent trips, startTime
     * when oneHour is true, and each enabled day's time when oneHour is false. A null in any of
     * those cases fails at execution time with a NullPointerException.
     */
    public TripFullCreateSpiceRequest(String fromText,
                                      String toText,
                                      LatLng fromPoint,
                                      LatLng toPoint,
                                      String eventId,
                                      String objectiveId,
                                      TripTypeFragment.TRIP_TYPE tripType,
                                      String routeEncodedPoints,
                                      ArrayList<float[]> routeAproxWaypoints,
                                      int contribution,
                                      int seats,
                                      String comments,
                                      TripPublishExtraFragment.FREQUENCY_TYPE tripFrequency,
                                      Date startDate,
                                      Date startTime,
                                      Boolean oneHour,
                                      Boolean onMonday,
                                      Date monTime,
                                      Boolean onTue,
                                      Date tueTime,
                                      Boolean onWed,
                                      Date wedTime,
                                      Boolean onThu,
                                      Date thuTime,
                                      Boolean onFri,
                                      Date friTime,
                                      Boolean onSat,
                                      Date satTime,
                                      Boolean onSun,
                                      Date sunTime,
                                      boolean onlyWomen,
                                      boolean privateTrip) {

        super(Adedo.class);

        this.fromText = fromText;
        this.toText = toText;
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        this.tripType = tripType;
        this.routeEncodedPoints = routeEncodedPoints;
        this.routeAproxWaypoints = routeAproxWaypoints;
        this.contribution = contribution;
        this.seats = seats;
        this.comments = comments;
        this.tripFrequency = tripFrequency;
        this.eventId = eventId;
        this.objectiveId = objectiveId;
        this.startDate = startDate;
        this.startTime = startTime;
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

    /**
     * Assembles the ADTripFullCreate body step by step and enqueues it; it returns immediately and
     * the result arrives through the callback.
     */
    @Override
    public void executeRequest(BaseAPICallback<ADTrip> callback) {
        mCallback = callback;
        //create Origin
        ADPlaceCreate origin = new ADPlaceCreate();
        origin.setShort_name(fromText);
        origin.setLong_name(fromText);

        // Coordinates are sent as decimal strings produced by string concatenation, so 40.4168
        // becomes "40.4168".
        origin.setLatitude("" + fromPoint.latitude);
        origin.setLongitude("" + fromPoint.longitude);

        ADPlaceCreate destination = new ADPlaceCreate();
        destination.setShort_name(toText);
        destination.setLong_name(toText);

        destination.setLatitude("" + toPoint.latitude);
        destination.setLongitude("" + toPoint.longitude);

        ADRoute route = null;
        // Pedestrian trips carry no route. For the others, missing encoded points and waypoints
        // are replaced with empty defaults so the route never holds nulls. The replacements are
        // written back to the fields, so a later execution keeps them.
        if (tripType != TripTypeFragment.TRIP_TYPE.pedestrian) {
            route = new ADRoute();
            if (routeEncodedPoints == null) {
                routeEncodedPoints = "";
            }
            route.setPoints(routeEncodedPoints);
            if (routeAproxWaypoints == null) {
                routeAproxWaypoints = new ArrayList<float[]>();
            }
            route.setAproxWaypoints(routeAproxWaypoints);
        }

        final ADTripFullCreate trip = new ADTripFullCreate();

        if (tripType != TripTypeFragment.TRIP_TYPE.pedestrian) {
            trip.setRoute(route);
        }
        trip.setOrigin(origin);
        trip.setDestination(destination);
        // Car and bike select different transport resource paths. Pedestrian instead marks the
        // trip as a passenger trip with no transport, and TRIP_TYPE.none leaves both transport and
        // type unset.
        if (tripType != TripTypeFragment.TRIP_TYPE.none) {
            if (tripType == TripTypeFragment.TRIP_TYPE.car) {
                trip.setTransport("/api/v1/resources/transport/1/");
            } else if (tripType == TripTypeFragment.TRIP_TYPE.bike) {
                trip.setTransport("/api/v1/resources/transport/2/");
            } else if (tripType == TripTypeFragment.TRIP_TYPE.pedestrian) {
                trip.setType("passenger");
            }
        }
        // Zero or negative contribution and seat counts are treated as not given and leave the
        // payload field unset.
        if (contribution > 0) {
            trip.setContribution(contribution);
        }
        if (seats > 0) {
            trip.setNumSeats(seats);
        }
        // Null and empty strings are skipped for comments, event and objective alike.
        if (comments != null && !comments.equals("")) {
            trip.setComments(comments);
        }

        if (eventId != null && !eventId.isEmpty()) {
            trip.setEvent(eventId);
        }

        if (objectiveId != null && !objectiveId.isEmpty()) {
            trip.setObjective(objectiveId);
        }

        // The restriction list is only set when onlyWomen is true, and then holds exactly one
        // onlyWomen restriction.
        if (onlyWomen) {
            trip.setRestrictions(new Restriction[]{new Restriction(Restriction.TYPE.onlyWomen)});
        }

        trip.setPrivateTrip(privateTrip);

        // Every time string sent, both the one-off start time and each weekly time, goes through
        // this formatter, so clock times are converted to UTC: 09:30 local in a UTC+2 zone is sent
        // as "07:30".
        final String timeFormat = "HH:mm";
        final SimpleDateFormat hdf = new SimpleDateFormat(timeFormat, Locale.US);
        hdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // One-off trip: the calendar date comes from startDate and the hour and minute from
        // startTime, combined in the device's default time zone. getYear counts from 1900, hence
        // the added offset.
        if (tripFrequency == TripPublishExtraFragment.FREQUENCY_TYPE.nonrecurrent) {
            trip.setRecurrent(false);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, startDate.getYear() + 1900);
            cal.set(Calendar.DATE, startDate.getDate());
            cal.set(Calendar.MONTH, startDate.getMonth());
            cal.set(Calendar.HOUR_OF_DAY, startTime.getHours());
            cal.set(Calendar.MINUTE, startTime.getMinutes());
            cal.set(Calendar.SECOND, 0);

            // Formatted in UTC, so the hour may fall on a different day than the local date
            // picked.
            trip.setStartTime(hdf.format(cal.getTime()));

            // Epoch milliseconds modulo one day is the time elapsed since UTC midnight;
            // subtracting it leaves the UTC midnight of the same instant. For example, local 01:00
            // in UTC+2 is 23:00 UTC of the previous day. The start date therefore becomes that
            // previous day at 00:00 UTC, matching the "23:00" start time.
            Date onlyTime = new Date(cal.getTime().getTime() % DateUtils.DAY_IN_MILLIS);

            trip.setStartDate(new Date(cal.getTime().getTime() - onlyTime.getTime()));
        } else {

            // Same time on all selected days: today's date at startTime in the local zone is
            // converted to UTC. The year and day of year are compared before and after the
            // conversion to learn whether the UTC clock time lands on the same, next or previous
            // day. Comparing years as well handles the wrap between 31 December and 1 January.
            if (oneHour != null && oneHour) {

                List<ADRecurrentDate.WeekDays> daysOfWeek = new ArrayList<>();
                DateTime currentTime = new DateTime();
                currentTime = currentTime.withTime(startTime.getHours(), startTime.getMinutes(), startTime.getSeconds(), 0);
                Log.d(TAG, "Current time 1 > " + currentTime);
                int previousYear = currentTime.getYear();
                int previousDayOfYear = currentTime.getDayOfYear();
                currentTime = currentTime.toDateTime(DateTimeZone.UTC);
                Log.d(TAG, "Current time 2 > " + currentTime);
                int currentDayOfYear = currentTime.getDayOfYear();
                int currentYear = currentTime.getYear();
                // Same UTC day: each selected weekday is sent unchanged.
                if (previousDayOfYear == currentDayOfYear && currentYear == previousYear) {
                    if (onMonday != null && onMonday) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.monday);
                    }
                    if (onTue != null && onTue) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.tuesday);
                    }
                    if (onWed != null && onWed) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.wednesday);
                    }
                    if (onThu != null && onThu) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.thursday);
                    }
                    if (onFri != null && onFri) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.friday);
                    }
                    if (onSat != null && onSat) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.saturday);
                    }

                    if (onSun != null && onSun) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.sunday);
                    }
                } else if (currentYear > previousYear || (currentYear == previousYear && currentDayOfYear > previousDayOfYear)) {
                    if (onMonday != null && onMonday) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.tuesday);
                    }
                    if (onTue != null && onTue) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.wednesday);
                    }
                    if (onWed != null && onWed) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.thursday);
                    }
                    if (onThu != null && onThu) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.friday);
                    }
                    if (onFri != null && onFri) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.saturday);
                    }
                    if (onSat != null && onSat) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.sunday);
                    }

                    if (onSun != null && onSun) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.monday);
                    }
                } else {
                    if (onMonday != null && onMonday) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.sunday);
                    }
                    if (onTue != null && onTue) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.monday);
                    }
                    if (onWed != null && onWed) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.tuesday);
                    }
                    if (onThu != null && onThu) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.wednesday);
                    }
                    if (onFri != null && onFri) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.thursday);
                    }
                    if (onSat != null && onSat) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.friday);
                    }

                    if (onSun != null && onSun) {
                        daysOfWeek.add(ADRecurrentDate.WeekDays.saturday);
                    }
                }

                final ArrayList<ADRecurrentDate> recurrentDates = new ArrayList<>();

                // Every selected day gets the same weekTime: startTime's hour and minute set on
                // today's date and formatted in UTC. The offset in force today, including daylight
                // saving, therefore decides the sent value.
                for (int i = 0; i < daysOfWeek.size(); i++) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    recurrentDate.setWeekDay(daysOfWeek.get(i).name());
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(startTime.getHours());
                    fullStartDate.setMinutes(startTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    Log.d(TAG, "TripEdition > Start date > " + fullStartDate);
                    Log.d(TAG, "TripEdition > Start date > " + hdf.format(fullStartDate));
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDates.add(recurrentDate);
                }
                // Set even when no day was selected, in which case the list is empty.
                trip.setRecurrentDates(recurrentDates);

            } else if (oneHour != null && !oneHour) {
                List<ADRecurrentDate> recurrentDates = new ArrayList<>();

                if (onMonday != null && onMonday) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(monTime.getHours());
                    fullStartDate.setMinutes(monTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(monTime, ADRecurrentDate.WeekDays.monday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onTue != null && onTue) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(tueTime.getHours());
                    fullStartDate.setMinutes(tueTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(tueTime, ADRecurrentDate.WeekDays.tuesday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onWed != null && onWed) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(wedTime.getHours());
                    fullStartDate.setMinutes(wedTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(wedTime, ADRecurrentDate.WeekDays.wednesday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onThu != null && onThu) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(thuTime.getHours());
                    fullStartDate.setMinutes(thuTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(thuTime, ADRecurrentDate.WeekDays.thursday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onFri != null && onFri) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(friTime.getHours());
                    fullStartDate.setMinutes(friTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(friTime, ADRecurrentDate.WeekDays.friday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onSat != null && onSat) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(satTime.getHours());
                    fullStartDate.setMinutes(satTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(satTime, ADRecurrentDate.WeekDays.saturday).name());
                    recurrentDates.add(recurrentDate);
                }
                if (onSun != null && onSun) {
                    ADRecurrentDate recurrentDate = new ADRecurrentDate();
                    Date fullStartDate = new Date();
                    fullStartDate.setHours(sunTime.getHours());
                    fullStartDate.setMinutes(sunTime.getMinutes());
                    fullStartDate.setSeconds(0);
                    recurrentDate.setWeekTime(hdf.format(fullStartDate));
                    recurrentDate.setWeekDay(Utils.shiftDay(sunTime, ADRecurrentDate.WeekDays.sunday).name());
                    recurrentDates.add(recurrentDate);
                }

                // Unlike the same-time branch, an empty selection leaves recurrent dates unset.
                if (recurrentDates.size() > 0) {
                    trip.setRecurrentDates(recurrentDates);
                }
            }

            // Every frequency other than nonrecurrent is marked recurrent, even when oneHour is
            // null and no recurrent dates were attached.
            trip.setRecurrent(true);
        }

        // Single asynchronous call; the stored callback receives its outcome.
        getService().tripFullCreate(trip).enqueue(mCallback);

    }

    /**
     * Keeps only the time since UTC midnight, as a Date on 1 January 1970 UTC; an instant at 14:05
     * UTC of any day becomes 14:05 UTC on that epoch day. Instants before 1970 give a negative
     * remainder.
     */
    public Date transformToOnlyTime(Date date) {
        Date ret = new Date(date.getTime() % DateUtils.DAY_IN_MILLIS);
        return ret;
    }
}
