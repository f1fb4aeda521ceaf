/*
 * Shows one stored reservation: its addresses, pickup time, passenger count, the details of its
 * first payment and a QR code of its id. The views are bound in onCreate, while loadData runs from
 * onResume, so the data is re-read from Realm each time the screen comes back to the front. The
 * payment section is collapsible, with an arrow that rotates to match its state. fillQRCode turns
 * the id into a bitmap, drawing each module with the shared BLACK and WHITE colours.
 */
package com.qualarel.core.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.model.ADPayment;
import com.qualarel.core.model.ADReservation;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.aakira.expandablelayout.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import io.realm.Realm;

import java.text.SimpleDateFormat;

public class ReservationDetailActivity extends BaseActivity {

    public static final String RESERVATION_ID = "reservation_id";

    private TextView mOriginAddress, mDestinationAddress, mPickupDate, mPassengers, mDelfosNumber,
            mReservationOrder, mCommerce, mAmountPaid, mAuthCode, mTransactionDate,
            mPaymentType, mSharesNumber, mBankCard;
    private ImageView mPaymentInfoArrow;
    private ImageView mQRCode;

    /**
     * Resolved once, when the class is first loaded, so AdedoApplication.getInstance() must
     * already return the running application at that point.
     */
    private static final int BLACK = AdedoApplication.getInstance().getResources().getColor(R.color.black);
    private static final int WHITE = AdedoApplication.getInstance().getResources().getColor(R.color.white);

    private LinearLayout mPaymentInfoTitle;
    private ExpandableRelativeLayout mPaymentInfoExpand;

    /**
     * Full weekday name, day number, full month name and 24-hour time, in the device's default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reserve_detail);

        mPaymentInfoExpand = (ExpandableRelativeLayout) findViewById(R.id.paymentInfoLayout);
        mPaymentInfoArrow = (ImageView) findViewById(R.id.expandArrow);
        mPaymentInfoTitle = (LinearLayout) findViewById(R.id.paymentInfoTitle);
        mPaymentInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns from 180 to 0 degrees on collapse and from 0 to 180 on expand,
                // so its angle always reflects whether the section is open.
                if (mPaymentInfoExpand.isExpanded()) {
                    mPaymentInfoExpand.collapse();
                    createRotateAnimator(mPaymentInfoArrow, 180f, 0f).start();
                } else {
                    createRotateAnimator(mPaymentInfoArrow, 0f, 180f).start();
                    mPaymentInfoExpand.expand();
                }
            }
        });

        mQRCode = (ImageView) findViewById(R.id.qr_code);
        mOriginAddress = (TextView) findViewById(R.id.origin_address_tv);
        mDestinationAddress = (TextView) findViewById(R.id.destination_address_tv);
        mPickupDate = (TextView) findViewById(R.id.pickup_date_tv);
        mPassengers = (TextView) findViewById(R.id.passenger_tv);
        mDelfosNumber = (TextView) findViewById(R.id.phone_delfos_tv);
        mDelfosNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:+15550100"));
                startActivity(i);
            }
        });
        mReservationOrder = (TextView) findViewById(R.id.reservationOrderNumber);
        mCommerce = (TextView) findViewById(R.id.commerce);
        mAmountPaid = (TextView) findViewById(R.id.amountPaid);
        mAuthCode = (TextView) findViewById(R.id.authCode);
        mTransactionDate = (TextView) findViewById(R.id.transactionDate);
        mPaymentType = (TextView) findViewById(R.id.paymentType);
        mSharesNumber = (TextView) findViewById(R.id.sharesCount);
        mBankCard = (TextView) findViewById(R.id.bankCard);

        setSupportActionBar(getActionBarToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionProgressBarPresence(true);

    }

    /**
     * Returns without touching any view when the intent has no extras. Otherwise it looks up the
     * first ADReservation whose id matches the extra and fills every field from it.
     */
    private void loadData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String reservationId = b.getString(RESERVATION_ID);

            Realm realm = getRealm();
            ADReservation reserve = realm.where(ADReservation.class)
                    .equalTo("id", reservationId).findFirst();

            mOriginAddress.setText(reserve.getOriginAddress());
            mDestinationAddress.setText(reserve.getDestinationAddress());
            mPickupDate.setText(getString(R.string.pickUpDate) + " " +
                    dateFormat.format(reserve.getPickUpDate()));
            mPassengers.setText(reserve.getPassengers() + "");
            // Every payment field is taken from the first element of the payment list, so the
            // reservation needs at least one payment.
            mReservationOrder.setText(reserve.getPayment().get(0).getBuyOrder());
            mAmountPaid.setText("$" + reserve.getPayment().get(0).getAmount());
            mAuthCode.setText(reserve.getPayment().get(0).getAuthorizationCode());
            mTransactionDate.setText(reserve.getPayment().get(0).getAccountingDate());

            // Maps the payment type code to a label. Any code not listed here, including new ones,
            // falls through to the no-interest credit card label.
            switch (reserve.getPayment().get(0).getPaymentTypeCode()) {
                case "VD":
                    mPaymentType.setText(R.string.debit_card_payment);
                    break;
                case "VN":
                    mPaymentType.setText(R.string.normal_payment);
                    break;
                case "VC":
                    mPaymentType.setText(R.string.credit_card_payment);
                    break;
                case "SI":
                    mPaymentType.setText(R.string.shares_3_no_interest_payment);
                    break;
                case "S2":
                    mPaymentType.setText(R.string.shares_2_no_interest_payment);
                    break;
                default:
                    mPaymentType.setText(R.string.no_interest_credit_card_payment);
                    break;
            }

            mSharesNumber.setText(reserve.getPayment().get(0).getSharesNumber() + "");
            // Only the stored card digits are shown, after a fixed masked prefix.
            mBankCard.setText("XXXX-XXXX-XXXX-" + reserve.getPayment().get(0).getCardNumber());

            fillQRCode(reserve.getId());

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Calling loadData here rather than in onCreate refreshes the screen after the user
        // returns from another activity.
        loadData();
    }

    @Override
    public String getActivityTag() {
        return null;
    }

    /**
     * Builds a 300 ms linear rotation on the view's rotation property; the caller has to call
     * start().
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }

    private void fillQRCode(String reserveId) {
        BitMatrix result;
        try {
            // Requests a 200 by 200 QR matrix with no encoding hints.
            result = new MultiFormatWriter().encode(reserveId,
                    BarcodeFormat.QR_CODE, 200, 200, null);
        } catch (IllegalArgumentException iae) {
            return;
        } catch (WriterException e) {
            e.printStackTrace();
            return;
        }
        int w = result.getWidth();
        int h = result.getHeight();

        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // The pixels are laid out row by row, so the module at (x, y) lands at index y * w +
            // x. For example, x = 3, y = 2 with w = 200 gives 403, the stride that setPixels is
            // given below.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        mQRCode.setImageBitmap(bitmap);
    }
}
