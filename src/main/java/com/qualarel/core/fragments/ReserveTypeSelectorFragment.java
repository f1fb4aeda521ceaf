/*
 * Lets the user pick one of three reservation types (exclusive, semi-exclusive or shared) after
 * fetching their prices for the route chosen in the host activity. onCreateView wires the three
 * option buttons and hides them all. The host PrivateServiceActivity must then call fillData,
 * which sends the origin, destination and first available service id to the price service and
 * shows a button for each type the response prices. A tap records the type and its shown price,
 * then calls the host's goToNextStep, and the host reads them back through the getters. The
 * fragment must be attached to a PrivateServiceActivity, since fillData and the listeners cast the
 * host to it.
 */
package com.qualarel.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.core.activities.PrivateServiceActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.object.ADService;
import com.qualarel.core.object.ADServicePrice;
import com.qualarel.core.object.ADServicePriceBody;
import com.qualarel.core.service.request.ServicePriceListRequest;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class ReserveTypeSelectorFragment extends Fragment {

    private LinearLayout mExclusiveButton;
    private TextView mExclusivePrice;

    private LinearLayout mSemiExclusiveButton;
    private TextView mSemiExclusivePrice;

    private LinearLayout mSharedButton;
    private TextView mSharedPrice;

    private RelativeLayout mNoService;

    /**
     * Null until an option is tapped; the tap also sets the price fields below.
     */
    private RESERVE_TYPE mServiceType;
    private String mPriceString;
    /**
     * Whole-number price parsed from the tapped label after mPriceCurrency is removed, so "$30"
     * gives 30.
     */
    private int mPriceInt;

    /**
     * Starts as "$". fillData overwrites it with the currency of each pricing entry in turn, so
     * after a response it holds the last entry's currency. The click handlers strip exactly this
     * text before parsing.
     */
    private String mPriceCurrency = "$";

    /**
     * True when the last price response's getPriceMod2 equals "AP"; false until a response
     * arrives.
     */
    private boolean mToAP;

    public RESERVE_TYPE getReservationType() {
        return mServiceType;
    }

    public enum RESERVE_TYPE {EXCLUSIVE, SEMI_EXCLUSIVE, SHARED}

    /**
     * Maps a type to its localized display title. The default branch is never reached for a
     * non-null value, and a null type throws NullPointerException at the switch.
     */
    public static String getReserveName(Context context, RESERVE_TYPE serviceType) {
        String toReturn = "";

        switch (serviceType) {
            case EXCLUSIVE:
                toReturn = context.getString(R.string.exclusive_title);
                break;
            case SEMI_EXCLUSIVE:
                toReturn = context.getString(R.string.semi_exclusive_title);
                break;
            case SHARED:
                toReturn = context.getString(R.string.shared_title);
                break;
            default:
                break;
        }

        return toReturn;
    }

    /**
     * Returns the fixed lowercase identifier for a type, as opposed to the localized title that
     * getReserveName returns.
     */
    public static String getReserveNameServer(RESERVE_TYPE serviceType) {
        String toReturn = "";

        switch (serviceType) {
            case EXCLUSIVE:
                toReturn = "exclusive";
                break;
            case SEMI_EXCLUSIVE:
                toReturn = "semi-exclusive";
                break;
            case SHARED:
                toReturn = "shared";
                break;
            default:
                break;
        }

        return toReturn;
    }

    public static ReserveTypeSelectorFragment newInstance() {
        return new ReserveTypeSelectorFragment();
    }

    public ReserveTypeSelectorFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reserve_type_selector, container, false);

        mExclusiveButton = (LinearLayout) view.findViewById(R.id.exclusive_button);
        mExclusivePrice = (TextView) view.findViewById(R.id.exclusive_button_price);

        mSemiExclusiveButton = (LinearLayout) view.findViewById(R.id.semi_exclusive_button);
        mSemiExclusivePrice = (TextView) view.findViewById(R.id.semi_exclusive_button_price);

        mSharedButton = (LinearLayout) view.findViewById(R.id.shared_button);
        mSharedPrice = (TextView) view.findViewById(R.id.shared_button_price);

        mNoService = (RelativeLayout) view.findViewById(R.id.no_service_available_message);

        // Each tap handler ignores clicks while the fragment is detached. It then stores the type,
        // the raw label and its number before advancing the host, so the values are already set
        // when goToNextStep runs. Integer.parseInt throws NumberFormatException if the label, once
        // the currency is removed, is not a plain integer.
        mExclusiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getActivity() != null) {
                    PrivateServiceActivity hostActivity = (PrivateServiceActivity) getActivity();
                    mServiceType = RESERVE_TYPE.EXCLUSIVE;
                    mPriceString = mExclusivePrice.getText().toString();
                    mPriceInt = Integer.parseInt(mExclusivePrice.getText().toString().replace(mPriceCurrency, ""));

                    hostActivity.goToNextStep();
                }
            }
        });

        mSemiExclusiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getActivity() != null) {
                    PrivateServiceActivity hostActivity = (PrivateServiceActivity) getActivity();
                    mServiceType = RESERVE_TYPE.SEMI_EXCLUSIVE;
                    mPriceString = mSemiExclusivePrice.getText().toString();
                    mPriceInt = Integer.parseInt(mSemiExclusivePrice.getText().toString().replace(mPriceCurrency, ""));

                    hostActivity.goToNextStep();
                }
            }
        });

        mSharedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getActivity() != null) {
                    PrivateServiceActivity hostActivity = (PrivateServiceActivity) getActivity();
                    mServiceType = RESERVE_TYPE.SHARED;
                    mPriceString = mSharedPrice.getText().toString();
                    mPriceInt = Integer.parseInt(mSharedPrice.getText().toString().replace(mPriceCurrency, ""));

                    hostActivity.goToNextStep();
                }
            }
        });

        // All options start hidden, so nothing can be selected until fillData gets a price
        // response; the no-service message starts hidden too.
        mExclusiveButton.setVisibility(View.GONE);
        mSemiExclusiveButton.setVisibility(View.GONE);
        mSharedButton.setVisibility(View.GONE);
        mNoService.setVisibility(View.GONE);

        return view;
    }

    /**
     * The host must already hold origin, destination, passenger count and a non-empty services
     * list, because element 0 is read and each value is used directly. It must run after
     * onCreateView, since the asynchronous callbacks change the views created there.
     */
    public void fillData  (){
        PrivateServiceActivity hostActivity = (PrivateServiceActivity) getActivity();

        ADServicePriceBody body = new ADServicePriceBody();

        // Captured now, so the callback multiplies per-passenger prices by the count at request
        // time.
        int passengers = hostActivity.getPassengers();

        // Coordinates are narrowed from double to float for the request body.
        body.setDestination_lat((float)hostActivity.getReservationDestination().getLatitude());
        body.setDestination_lng((float)hostActivity.getReservationDestination().getLongitude());

        body.setOrigin_lat((float)hostActivity.getReservationOrigin().getLatitude());
        body.setOrigin_lng((float)hostActivity.getReservationOrigin().getLongitude());

        body.setServiceId(hostActivity.getReservationServicesAvailable().get(0).getId());

        ServicePriceListRequest request = new ServicePriceListRequest(body);

        request.executeRequest(new BaseAPICallback<ADServicePrice>() {

            @Override
            public void onResponse(Call<ADServicePrice> call, Response<ADServicePrice> response) {
                super.onResponse(call, response);

                // Every option is reset before the response is applied, so a repeated fillData
                // never leaves buttons from an earlier result visible.
                mExclusiveButton.setVisibility(View.GONE);
                mSemiExclusiveButton.setVisibility(View.GONE);
                mSharedButton.setVisibility(View.GONE);

                mNoService.setVisibility(View.GONE);

                // A failed status, a null body, or a null or empty pricing array each show the
                // no-service message instead of buttons.
                if (!isResoponseOK() || response.body() == null || response.body().getPricing() == null || response.body().getPricing().length <= 0) {
                    mNoService.setVisibility(View.VISIBLE);
                }
                else {
                    mToAP = "AP".equals(response.body().getPriceMod2());

                    // Each pricing entry reveals at most one button, matched on service type. An
                    // entry with an unknown type only updates mPriceCurrency, and a later entry of
                    // the same type overwrites the earlier label.
                    for (ADServicePrice.ADServicePriceType paymentMethod : response.body().getPricing()) {
                        mPriceCurrency = paymentMethod.getCurrency();
                        if (ADServicePrice.EXCLUSIVE.equals(paymentMethod.getServiceType())) {
                            mExclusiveButton.setVisibility(View.VISIBLE);
                            // Multiplication binds before concatenation, so a per-passenger
                            // integer price of 10 with 3 passengers and currency "$" shows "$30".
                            // A flat price keeps the multiplier at 1.
                            mExclusivePrice.setText(paymentMethod.getCurrency() + paymentMethod.getPrice() * (paymentMethod.isPerPassenger() ? passengers : 1));
                        }

                        if (ADServicePrice.SEMI_EXCLUSIVE.equals(paymentMethod.getServiceType())) {
                            mSemiExclusiveButton.setVisibility(View.VISIBLE);
                            mSemiExclusivePrice.setText(paymentMethod.getCurrency() + paymentMethod.getPrice() * (paymentMethod.isPerPassenger() ? passengers : 1));
                        }

                        if (ADServicePrice.SHARED.equals(paymentMethod.getServiceType())) {
                            mSharedButton.setVisibility(View.VISIBLE);
                            mSharedPrice.setText(paymentMethod.getCurrency() + paymentMethod.getPrice() * (paymentMethod.isPerPassenger() ? passengers : 1));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ADServicePrice> call, Throwable t) {
                super.onFailure(call, t);

                // A network failure hides every option and shows the no-service message; fields
                // from an earlier tap are left as they were.
                mExclusiveButton.setVisibility(View.GONE);
                mSemiExclusiveButton.setVisibility(View.GONE);
                mSharedButton.setVisibility(View.GONE);
                mNoService.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Meaningful only after a price response has arrived.
     */
    public boolean isToAP() {
        return mToAP;
    }

    /**
     * Label text of the tapped option, currency included, such as "$30"; null before any tap.
     */
    public String getPriceString() {
        return mPriceString;
    }

    public int getPriceInt() {
        return mPriceInt;
    }

    public String getPriceCurrency() { return mPriceCurrency; }
}
