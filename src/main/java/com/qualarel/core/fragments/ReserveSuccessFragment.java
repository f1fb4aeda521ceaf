/*
 * Shows the result of a reservation: the host activity calls fillData after the view exists, and
 * fillData fetches the reservation by the id that activity holds. When the reply lists at least
 * one payment, a QR code of the reservation id and the details of the first payment are shown.
 * Otherwise an error message with a short order number and a retry button appear. All result views
 * start hidden and stay hidden if the request itself fails. The QR colors are resolved once, when
 * the class loads, from the application's resources.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.PrivateServiceActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.service.request.GetServiceReservationRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import retrofit2.Call;
import retrofit2.Response;

public class ReserveSuccessFragment extends Fragment {
    private ImageView mQRCode;
    private TextView mReservationMessage;
    private TextView mReservationError;
    /**
     * Both buttons stay hidden until a response arrives; retry is only shown after a failed
     * reservation.
     */
    private Button mNextButton, mRetryButton;

    // payment info
    private TextView mReservationOrderNumber;
    private TextView mCommerce;
    private TextView mAmountPaid;
    private TextView mAuthorizationCode;
    private TextView mTrasactionDate;
    private TextView mPaymentType;
    private TextView mSharesType;
    private TextView mSharesNumber;
    private TextView mBankCard;
    private LinearLayout mPaymentInfoLayout;

    public static ReserveSuccessFragment newInstance() {
        return new ReserveSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reserve_success, container, false);

        mQRCode = (ImageView) v.findViewById(R.id.qr_code);
        mReservationMessage = (TextView) v.findViewById(R.id.reservation_message);
        mReservationError = (TextView) v.findViewById(R.id.reservation_error);
        mPaymentInfoLayout = (LinearLayout) v.findViewById(R.id.paymentInfoLayout);

        // payment info initialization and data load
        mReservationOrderNumber = (TextView) v.findViewById(R.id.reservationOrderNumber);
        mCommerce = (TextView) v.findViewById(R.id.commerce);
        mAmountPaid = (TextView) v.findViewById(R.id.amountPaid);
        mAuthorizationCode = (TextView) v.findViewById(R.id.authCode);
        mTrasactionDate = (TextView) v.findViewById(R.id.transactionDate);
        mPaymentType = (TextView) v.findViewById(R.id.paymentType);
        mSharesType = (TextView) v.findViewById(R.id.sharesType);
        mSharesNumber = (TextView) v.findViewById(R.id.sharesCount);
        mBankCard = (TextView) v.findViewById(R.id.bankCard);
        // ---

        mNextButton = (Button) v.findViewById(R.id.next);
        mRetryButton = (Button) v.findViewById(R.id.retry);

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(getActivity() != null) {
                    // go to welcome screen
                    Intent goToMainActivity = new Intent(getActivity(), MainActivity.class);
                    // Clearing the task starts the main activity on an empty back stack, so Back
                    // cannot return to the reservation flow.
                    goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(goToMainActivity);
                }
            }
        });
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getActivity() != null) {
                    ((PrivateServiceActivity) getActivity()).onBackPressed();
                }
            }
        });


        return v;
    }

    /**
     * Must run after onCreateView, because it uses the view fields, while the fragment is attached
     * to a PrivateServiceActivity, which supplies the reservation id.
     */
    public void fillData() {
        final PrivateServiceActivity currentActivity = (PrivateServiceActivity) getActivity();
        final String reserveId = currentActivity.getReservationId();
        // Everything is hidden first so results from an earlier call do not show while the new
        // request is running.
        mQRCode.setVisibility(View.GONE);
        mPaymentInfoLayout.setVisibility(View.GONE);
        mReservationError.setVisibility(View.GONE);
        mNextButton.setVisibility(View.GONE);
        mRetryButton.setVisibility(View.GONE);

        GetServiceReservationRequest request = new GetServiceReservationRequest(reserveId);
        request.executeRequest(new BaseAPICallback<ADReservation>() {
            @Override
            public void onResponse(Call<ADReservation> call, Response<ADReservation> response) {
                // The base callback handles the response first, and only after that is
                // isResoponseOK checked.
                super.onResponse(call, response);
                // Only the first payment in the list is read; an approved reply with an empty
                // payment list takes the failure branch.
                if (isResoponseOK() && response.body().getPayment().size() > 0) {
                    // The QR code encodes the full reservation id, while the failure message shows
                    // only the short form from Utils.
                    fillQRCode(reserveId);
                    mQRCode.setVisibility(View.VISIBLE);
                    mPaymentInfoLayout.setVisibility(View.VISIBLE);
                    mReservationError.setVisibility(View.GONE);
                    mNextButton.setVisibility(View.VISIBLE);
                    mRetryButton.setVisibility(View.GONE);
                    mReservationMessage.setText(R.string.reservation_success);
                    mReservationError.setText("");

                    currentActivity.logAnalyticsEvent(AnalyticsEvents.EventName.RESERVE_SUCCESS.name());

                    // payment info
                    mReservationOrderNumber.setText(response.body().getPayment().get(0).getBuyOrder());

                    mCommerce.setText("Airport Shuttle Co.");
                    mAmountPaid.setText("$" + response.body().getPayment().get(0).getAmount());

                    mAuthorizationCode.setText(response.body().getPayment().get(0).getAuthorizationCode());
                    mTrasactionDate.setText(response.body().getPayment().get(0).getAccountingDate());//todo: change for transaction date*
                    // The code VD selects the debit string; any other code, including one the
                    // client does not know, selects the credit string.
                    switch (response.body().getPayment().get(0).getPaymentTypeCode()) {
                        case "VD": mPaymentType.setText(R.string.debit_payment_type);
                            break;
                        default: mPaymentType.setText(R.string.credit_payment_type);
                            break;
                    }

                    mSharesNumber.setText("" + response.body().getPayment().get(0).getSharesNumber());
                    // VD, VN and VC each select their own shares string; any other code selects
                    // the no-interest string.
                    switch (response.body().getPayment().get(0).getPaymentTypeCode()){
                        case "VD": mSharesType.setText(R.string.shares_type_debit);
                            break;
                        case "VN": mSharesType.setText(R.string.shares_0);
                            break;
                        case "VC": mSharesType.setText(R.string.shares_normal);
                            break;
                        default: mSharesType.setText(R.string.shares_no_interest);
                            break;
                    }

                    // Only the part of the card number returned by the server is shown, behind a
                    // masked prefix.
                    mBankCard.setText("XXXX-XXXX-XXXX-" + response.body().getPayment().get(0).getCardNumber());
                    //---

                } else {
                    // show that reservation was not approved
                    mQRCode.setVisibility(View.GONE);
                    mPaymentInfoLayout.setVisibility(View.GONE);
                    mReservationError.setVisibility(View.VISIBLE);
                    mNextButton.setVisibility(View.VISIBLE);
                    mRetryButton.setVisibility(View.VISIBLE);
                    mReservationMessage.setText(currentActivity.getString(R.string.reservation_order_number) + " : " + Utils.extractShortIdFrom(reserveId)
                            + "\n\n"
                            + currentActivity.getString(R.string.reservation_problems));
                    // The error text is set only when the server sent a body; otherwise it is left
                    // as it was.
                    if (response.body() != null) {
                        //todo: create map in case we return more codes from server than we can visualize on client
                        mReservationError.setText(R.string.transbank_standard_error);
                    }
                    currentActivity.logAnalyticsEvent(AnalyticsEvents.EventName.RESERVE_FAIL.name());
                }
            }

            @Override
            public void onFailure(Call<ADReservation> call, Throwable t) {
                // A transport failure changes nothing here, so all result views and buttons stay
                // hidden.
                super.onFailure(call, t);
            }
        });
    }

    // Colors for QR code
    private final static int BLACK = AdedoApplication.getInstance().getResources().getColor(R.color.black);
    /**
     * These static fields read the application instance when the class loads, so that instance
     * must exist before this fragment class is first used.
     */
    private final static int WHITE = AdedoApplication.getInstance().getResources().getColor(R.color.white);

    private void fillQRCode(String reserveId) {
        BitMatrix result;
        try {
            // The requested size is the ImageView's current width and height, so the view needs to
            // have been laid out for the code to fill it.
            result = new MultiFormatWriter().encode(reserveId,
                    BarcodeFormat.QR_CODE, mQRCode.getWidth(), mQRCode.getHeight(), null);
        } catch (IllegalArgumentException e) {
            // Unsupported format
            return;
        } catch (WriterException e) {
            e.printStackTrace();
            return;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        // The pixels are stored row by row; for example, with w = 200 the module at x = 3, y = 2
        // goes to index 2 * 200 + 3 = 403.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stride equals the width because each row in the array is exactly w pixels long with
        // no padding.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        mQRCode.setImageBitmap(bitmap);
    }
}
