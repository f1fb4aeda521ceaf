/*
 * Shows a summary of a private ride reservation and sends it to the server when the pay button is
 * tapped. The trip data comes from the host PrivateServiceActivity. fillData copies that data into
 * fields, works out the pick-up time and the price, and renders everything as HTML in a WebView.
 * For trips to the airport, a checkbox adds a return trip whose date and time come from picker
 * dialogs that call back into this fragment. onCreateView must run before fillData, because
 * fillData writes to views. fillData must run before the pay button is tapped, because the request
 * body is built from the fields it sets.
 */
package com.qualarel.core.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qualarel.core.activities.PrivateServiceActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.object.ADService;
import com.qualarel.core.object.ADServiceReservationBody;
import com.qualarel.core.object.Address;
import com.qualarel.core.service.request.ServiceReservationRequest;
import com.qualarel.mma_v3.R;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.text.WordUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own date and time listener, so the picker dialogs report the chosen return date and
 * return time straight back here.
 */
public class ReserveSummaryFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    private WebView mSummaryText;
    private LinearLayout mPayWithWebPayButton, mReturnTripLayout;
    private String mReservationId;
    private Address mOriginAddress, mDestinationAddress;
    private int mPassengers;
    /**
     * Local midnight of the flight day, which is added to the time-of-day offset held in
     * mFlightTime.
     */
    private Date mFlightDate;
    /**
     * Time of day stored as an instant on 1970-01-01 in the default zone, so adding the zone
     * offset turns getTime() into milliseconds since midnight.
     */
    private Time mFlightTime;
    private boolean mIsInternational;
    private ReserveTypeSelectorFragment.RESERVE_TYPE mReservationType;
    private boolean mIsToAP;
    /**
     * Flight time minus the airport lead time, computed by fillData and sent as the pick-up date.
     */
    private DateTime mPickUpTime;
    /**
     * Either the activity's price text or, when a return trip is checked, the doubled and
     * discounted total.
     */
    private String mPriceString;
    private String mServiceId;
    private CheckBox mReturnTripCheck;
    /**
     * Holds the open picker so that opening a new one first dismisses the old one.
     */
    private AppCompatDialogFragment mDialogFragment;
    private TextView mReturnTripDate, mReturnTripTime;
    /**
     * Return date and time follow the same midnight plus 1970 time-of-day split as the flight
     * fields.
     */
    private Date mReturnDate;
    private Time mReturnTime;
    private static final String TAG = ReserveSummaryFragment.class.getSimpleName();
    private static final String DATE_FORMAT = "EEEE d MMMM yyyy";

    public static ReserveSummaryFragment newInstance() {
        ReserveSummaryFragment fragment = new ReserveSummaryFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound first. The listeners below read fields that fillData has already filled.
        View v = inflater.inflate(R.layout.fragment_reserve_summary, container, false);
        mSummaryText = (WebView) v.findViewById(R.id.reservation_summary_text);

        mPayWithWebPayButton = (LinearLayout) v.findViewById(R.id.webpay_button);
        mPayWithWebPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request from the fields cached by the latest fillData call.
                // mOriginAddress, mFlightDate and the other fields are dereferenced without
                // checks.
                ADServiceReservationBody body = new ADServiceReservationBody();
                body.setServiceId(mServiceId);
                body.setPassengers(mPassengers);
                body.setOrigin_lng((float) mOriginAddress.getLongitude());
                body.setOrigin_lat((float) mOriginAddress.getLatitude());
                body.setOrigin_address(mOriginAddress.getStreetName());
                body.setDestination_lat((float) mDestinationAddress.getLatitude());
                body.setDestination_lng((float) mDestinationAddress.getLongitude());
                body.setDestination_address(mDestinationAddress.getStreetName());
                // Rebuilds the flight instant as midnight plus local milliseconds since midnight.
                // For example, a 14:30 flight adds 52,200,000 ms to the flight-day midnight.
                DateTime temp = new DateTime(mFlightDate.getTime());
                body.setFlightDate(temp.plus(mFlightTime.getTime() +
                        TimeZone.getDefault().getOffset(mFlightTime.getTime())).toDate());
                body.setFlightType(mIsInternational ? "international" : "domestic");
                body.setPickUpDate(mPickUpTime.toDate());
                body.setServiceType(ReserveTypeSelectorFragment.getReserveNameServer(mReservationType));
                body.setPaymentMethod("transbank");
                body.setWantsReturnTrip(mReturnTripCheck.isChecked());
                // The return trip date is set only when the box is ticked. Otherwise it stays
                // unset and wantsReturnTrip is false.
                if (mReturnTripCheck.isChecked()) {
                    DateTime tempReturn = new DateTime(mReturnDate.getTime());
                    body.setReturnTripDate(tempReturn.plus(mReturnTime.getTime() +
                            TimeZone.getDefault().getOffset(mReturnTime.getTime())).toDate());
                }
                ServiceReservationRequest request = new ServiceReservationRequest(body);
                request.executeRequest(new BaseAPICallback<ADReservation>() {
                    @Override
                    public void onResponse(Call<ADReservation> call,
                                           Response<ADReservation> response) {
                        super.onResponse(call, response);
                        // The id is kept for getReservationId. The step advances only while the
                        // fragment is still attached, since the response can arrive after it is
                        // detached.
                        if (isResoponseOK()) {
                            mReservationId = response.body().getId();
                            if (getActivity() != null) {
                                PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();
                                activity.goToNextStep();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ADReservation> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        mReturnTripCheck = (CheckBox) v.findViewById(R.id.reserve_return_trip);
        mReturnTripLayout = (LinearLayout) v.findViewById(R.id.reserve_return_date);
        // Hidden until the return-trip box is ticked.
        mReturnTripLayout.setVisibility(View.GONE);
        mReturnTripDate = (TextView) v.findViewById(R.id.reserve_return_date_tv);
        mReturnTripTime = (TextView) v.findViewById(R.id.reserve_return_time_tv);
        mReturnTripCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches call fillData again, because the displayed price depends on the
                // checkbox state.
                if (isChecked) {
                    mReturnTripLayout.setVisibility(View.VISIBLE);
                    fillData();
                } else {
                    mReturnTripLayout.setVisibility(View.GONE);
                    fillData();
                }
            }
        });
        // Captured so the anonymous click listeners can register this fragment, not themselves, as
        // the picker callback.
        final ReserveSummaryFragment fragment = this;
        mReturnTripDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                // Only one picker is open at a time. A previous date or time picker is dismissed
                // before the new one is shown.
                if (mDialogFragment != null) {
                    mDialogFragment.dismiss();
                    mDialogFragment = null;
                }
                mDialogFragment = DatePickerFragment.newInstance();
                ((DatePickerFragment) mDialogFragment).setOnDateSetListener(fragment);
                mDialogFragment.show(getFragmentManager(), "datePicker");
            }
        });
        mReturnTripTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                if (mDialogFragment != null) {
                    mDialogFragment.dismiss();
                    mDialogFragment = null;
                }
                mDialogFragment = TimePickerFragment.newInstance();
                ((TimePickerFragment) mDialogFragment).setOnTimeSetListener(fragment);
                mDialogFragment.show(getFragmentManager(), "timePicker");
            }
        });

        // The default return date is today at local midnight, matching what onDateSet produces.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // The default return time is the current clock time moved to 1970-01-01. Seconds and
        // milliseconds are not cleared here, unlike in onTimeSet.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR, 1970);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.MONTH, 0);
        mReturnDate = new Date(date.getTime().getTime());
        mReturnTime = new Time(time.getTime().getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        mReturnTripDate.setText(WordUtils.capitalize(dateFormat.format(mReturnDate)));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        mReturnTripTime.setText(timeFormat.format(mReturnTime));
        return v;
    }

    /**
     * Requires the host to be a PrivateServiceActivity with at least one available service,
     * because element 0 supplies the service id and the return discount.
     */
    public void fillData() {
        PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();
        mOriginAddress = activity.getReservationOrigin();
        mDestinationAddress = activity.getReservationDestination();
        mPassengers = activity.getPassengers();
        mFlightDate = activity.getFlightDate();
        mFlightTime = activity.getFlightTime();
        mIsInternational = activity.isInternationalFlight();
        mReservationType = activity.getReservationType();
        mIsToAP = activity.isToAP();
        mPriceString = activity.getPriceString();
        mServiceId = activity.getReservationServicesAvailable().get(0).getId();

        // Both values start as the same flight instant. Only pickUpTime is moved earlier below.
        DateTime pickUpTime = new DateTime(mFlightTime.getTime() + mFlightDate.getTime() +
                TimeZone.getDefault().getOffset(mFlightTime.getTime()));

        DateTime flightDate = new DateTime(mFlightTime.getTime() + mFlightDate.getTime() +
                TimeZone.getDefault().getOffset(mFlightTime.getTime()));

        // The return-trip option is offered only for trips to the airport. The label includes the
        // discount only when it is above zero.
        if (mIsToAP) {
            if (activity.getReservationServicesAvailable().get(0).getReturnDiscount() > 0) {
                mReturnTripCheck.setText(getString(R.string.reserve_return_trip_text,
                        activity.getReservationServicesAvailable().get(0).getReturnDiscount()));
            } else {
                mReturnTripCheck.setText(getString(R.string.reserve_return_trip_text_no_discount));
            }
            mReturnTripCheck.setVisibility(View.VISIBLE);
        } else {
            mReturnTripCheck.setVisibility(View.GONE);
        }
        // The price becomes a one-way fare plus a discounted second fare, truncated to an int. For
        // example, a price of 10000 with a discount of 20 gives 10000 + 10000 × 0.8 = 18000,
        // prefixed by the currency.
        if (mReturnTripCheck.isChecked()) {
            mPriceString = activity.getPriceCurrency() + (int) (activity.getPriceInt() +
                    activity.getPriceInt() * (1 - ((double) 1 *
                            activity.getReservationServicesAvailable().get(0).getReturnDiscount()) / (double) 100));
        }

        // Lead time before the flight applies only to airport-bound trips: 4 hours for
        // international flights and 3 for domestic ones.
        if (mIsToAP) {
            if (mIsInternational) {
                pickUpTime = pickUpTime.minus(4 * 60 * 60 * 1000);
            } else {
                pickUpTime = pickUpTime.minus(3 * 60 * 60 * 1000);
            }
            // Every type except EXCLUSIVE adds 30 more minutes. For example, a 10:00 domestic
            // flight on a non-exclusive service gives a 06:30 pick-up.
            if (mReservationType != ReserveTypeSelectorFragment.RESERVE_TYPE.EXCLUSIVE) {
                pickUpTime = pickUpTime.minus(30 * 60 * 1000);
            }
        }
        mPickUpTime = pickUpTime;

        DateTimeFormatter dtf =
                DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
        dtf = dtf.withOffsetParsed();
        // The HTML is rendered with an empty base URL. The addresses, passengers, both times, the
        // service name and the price are inserted as they are, with no escaping.
        mSummaryText.loadDataWithBaseURL("",
                "<font size=\"2\">\n" +
                        "<strong>Lugar de Recogida :</strong>\n" +
                        "<p>" +
                        mOriginAddress.getStreetName() +
                        "</p>\n" +
                        "<strong>Lugar de Llegada :</strong>\n" +
                        "<p>" +
                        mDestinationAddress.getStreetName() +
                        "</p>\n" +
                        "<table style=\"font-size:12px\">\n" +
                        "<tbody>\n" +
                        "<tr>\n" +
                        "<td>" +
                        "<strong>Pasajeros " +
                        "</strong></td>\n" +
                        "<td>" +
                        mPassengers +
                        "</td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td>" +
                        "<strong>Fecha y hora de vuelo " +
                        "</strong></td>\n" +
                        "<td>" +
                        WordUtils.capitalize(dtf.print(flightDate)) +
                        "</td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td>" +
                        "<strong>Fecha y hora de recogida" +
                        "</strong></td>\n" +
                        "<td>" +
                        dtf.print(pickUpTime) +
                        "</td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td>" +
                        "<strong>Tipo de servicio" +
                        "</strong></td>\n" +
                        "<td>" + ReserveTypeSelectorFragment.getReserveName(activity, mReservationType) +
                        "</td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "</tr>\n" +
                        "</tbody>\n" +
                        "</table>\n" +
                        "</font>\n" +
                        "</br>\n" +
                        "<font size=\"6\">\n" +
                        "<center>" +
                        mPriceString +
                        "</center>\n" +
                        "</font>\n",
                "text/html", "UTF-8", "");
    }

    /**
     * Null until a reservation response has been accepted.
     */
    public String getReservationId() {
        return mReservationId;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month argument is passed straight to Calendar, which counts months from zero as the
        // picker does.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, dayOfMonth);
        // The time of day is cleared so that adding mReturnTime later gives the exact return
        // instant.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        mReturnDate = new Date(cal.getTime().getTime());
        Log.d(TAG, "Return Date > " + mReturnDate);
        mReturnTripDate.setText(WordUtils.capitalize(dateFormat.format(mReturnDate)));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        // The chosen time is stored on 1970-01-01 so that getTime() plus the zone offset equals
        // milliseconds since midnight. For example, 08:15 becomes 29,700,000 ms.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 1970);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        mReturnTime = new Time(cal.getTime().getTime());
        Log.d(TAG, "Return time > " + mReturnTime);
        mReturnTripTime.setText(dateFormat.format(mReturnTime));
    }

    /**
     * Unticking the box fires the check listener, which hides the return fields and calls fillData
     * to restore the one-way price.
     */
    public void clearData() {
        mReturnTripCheck.setChecked(false);
    }
}
