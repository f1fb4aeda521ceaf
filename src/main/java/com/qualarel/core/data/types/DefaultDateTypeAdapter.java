/*
 * Converts java.util.Date values to and from JSON strings for Gson, with every format set to UTC.
 * serialize writes a time-then-date string for values under two days from the epoch and an ISO
 * 8601 string otherwise. deserialize accepts only JSON primitives and tries, in order, a bare time
 * completed with today's date, the ISO form, a plain yyyy-MM-dd date, then the two
 * constructor-supplied formats, throwing JsonSyntaxException when none parse. The formats are
 * shared instance state, so every use holds the localFormat monitor.
 */
package com.qualarel.core.data.types;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This is a special Gson TypeAdapter to manage the time based dates
 */
public class DefaultDateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final String TAG = DefaultDateTypeAdapter.class.getSimpleName();

    private final DateFormat enUsFormat;
    private final DateFormat iso8601Format;
    private final DateFormat onlyDateFormat;
    /**
     * The pattern puts the time first, so deserialize can parse a bare time such as 08:15:00 once
     * a date is appended to it.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss-yyyy-MM-dd");
    private final DateFormat localFormat;

    public DefaultDateTypeAdapter() {
        // Both fallback formats use medium date and medium time styles here; the first is built
        // with Locale.getDefault().
        this(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()), DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
    }

    public DefaultDateTypeAdapter(String datePattern) {

        this(new SimpleDateFormat(datePattern, Locale.getDefault()), new SimpleDateFormat(datePattern));
    }

    public DefaultDateTypeAdapter(int style) {
        this(DateFormat.getDateInstance(style, Locale.getDefault()), DateFormat.getDateInstance(style));
    }

    public DefaultDateTypeAdapter(int dateStyle, int timeStyle) {
        this(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault()), DateFormat.getDateTimeInstance(dateStyle, timeStyle));
    }

    /**
     * Every constructor ends here. It sets all five formats to UTC, including the two passed in,
     * so the caller's DateFormat objects have their time zone overwritten too.
     */
    DefaultDateTypeAdapter(DateFormat enUsFormat, DateFormat localFormat) {

        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        onlyDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        onlyDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeFormat.setTimeZone(onlyDateFormat.getTimeZone());

        this.enUsFormat = enUsFormat;
        this.enUsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.localFormat = localFormat;
        this.localFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {

        JsonPrimitive primitive;

        //Dates within the first two days after the epoch hold only a time, so the time format is used
        if (src.getTime() < 172800000L) {
            // SimpleDateFormat keeps its working state in the instance, so every use of the
            // formats locks on localFormat, the same lock deserialize holds.
            synchronized (localFormat) {
                // Example: a Date of 3,600,000 ms gives "01:00:00-1970-01-01". The threshold
                // 172,800,000 is two days of 86,400,000 ms, and negative values before the epoch
                // also take this branch.
                String dateFormatAsString = timeFormat.format(src);
                primitive = new JsonPrimitive(dateFormatAsString);
            }
        } else {
            synchronized (localFormat) {
                // The trailing Z in the pattern is a literal, so the output is correct only
                // because the zone is UTC; milliseconds are written as three digits.
                String dateFormatAsString = iso8601Format.format(src);
                primitive = new JsonPrimitive(dateFormatAsString);
            }
        }

        return primitive;
    }

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // JSON arrays, objects and JsonNull are rejected here, before any parsing.
        if (!(json instanceof JsonPrimitive)) {
            throw new JsonParseException("The date should be a string value");
        }

        Date date = deserializeToDate(json);

        // The type check runs only after parsing, so a bad string meant for another type fails
        // with JsonSyntaxException rather than IllegalArgumentException.
        if (typeOfT == Date.class) {
            return date;
        } else {
            throw new IllegalArgumentException(this.getClass() + " cannot deserialize to " + typeOfT);
        }
    }

    private Date deserializeToDate(JsonElement json) {

        // The monitor is held across the whole fallback chain, so no other thread can use a format
        // between two attempts.
        synchronized (localFormat) {

            Date date;

            try {
                // A bare time such as 08:15:00 becomes 08:15:00-year-month-day, using the device
                // calendar's current day; Calendar.MONTH is zero-based, hence the plus one. An
                // input that starts with a full date fails here, because the year is read as HH
                // and the colon that should follow it is missing.
                date = timeFormat.parse(json.getAsString() + "-" + Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                Log.d(TAG, "Timedate TZ > " + timeFormat.getTimeZone());
                Log.d(TAG, "Timedate offset > " + date.getTimezoneOffset());
                Log.d(TAG, "Timedate > " + date);


            } catch (ParseException e) {
                Log.e(TAG, "Timedate ONLY TIME CATCH > " + e);

                try {
                    new Date();

                    String toTransform = json.getAsString();

                    // Any string containing 1970 gets today's date instead: the first ten
                    // characters, the yyyy-MM-dd part, are replaced, and the rest, such as
                    // T08:15:00.000Z, is kept. This assumes the string is at least ten characters
                    // long. The month and day are not zero-padded, but the ISO pattern still
                    // parses them because dashes separate the fields.
                    if (toTransform.contains("1970")) {
                        toTransform = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + toTransform.substring(10);
                        Log.d(TAG, "Timedate toTransform > " + toTransform);
                    }

                    date = iso8601Format.parse(toTransform);

                    Log.d(TAG, "Timedate ISO > " + date);

                } catch (ParseException e2) {
                    Log.e(TAG, "Timedate ISO CATCH > " + e2);

                    try {
                        Log.d(TAG, "Timedate ONLY DATE");
                        // A date with no time part parses as midnight UTC.
                        date = onlyDateFormat.parse(json.getAsString());
                    } catch (ParseException e3) {
                        Log.e(TAG, "Timedate ONLY DATE CATCH > " + e3);

                        try {
                            Log.d(TAG, "Timedate LOCAL");
                            // The last two attempts use the constructor-supplied formats, whose
                            // patterns depend on which constructor was used and on the default
                            // locale.
                            date = localFormat.parse(json.getAsString());
                        } catch (ParseException e4) {
                            Log.e(TAG, "Timedate LOCAL CATCH > " + e4);

                            try {
                                Log.d(TAG, "Timedate ENUS");
                                date = enUsFormat.parse(json.getAsString());
                            } catch (final ParseException e5) {
                                // The original string becomes the message, and the last parse
                                // failure is the cause.
                                throw new JsonSyntaxException(json.getAsString(), e5);
                            }
                        }
                    }
                }
            }

            return date;
        }
    }

    @Override
    public String toString() {
        // Produces "DefaultDateTypeAdapter(SimpleDateFormat)", naming the class of the ISO format.
        StringBuilder sb = new StringBuilder();
        sb.append(DefaultDateTypeAdapter.class.getSimpleName());
        sb.append('(').append(iso8601Format.getClass().getSimpleName()).append(')');

        return sb.toString();
    }
}
