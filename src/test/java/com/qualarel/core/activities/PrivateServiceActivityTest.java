/*
 * Drives the private transfer booking through its fragments in one activity: points, date and
 * passengers, service type, summary, then the payment WebView. Robolectric's WebView loads
 * nothing, so the test fetches the pay page and the return page itself over HTTP. It then tells
 * the WebView's chrome client the page finished loading, after which the app shows the outcome.
 * Payments reach the stub server's store only through markPaid, under the store's lock.
 * chooseSharedForTwo and bookUpToPayment share the steps, and fragment finds the current step's
 * fragment.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.core.fragments.ReserveDatePassengersFragment;
import com.qualarel.core.fragments.ReservePaymentFragment;
import com.qualarel.core.fragments.ReservePointsSelectorFragment;
import com.qualarel.core.fragments.ReserveSuccessFragment;
import com.qualarel.core.fragments.ReserveSummaryFragment;
import com.qualarel.core.fragments.ReserveTypeSelectorFragment;
import com.qualarel.core.object.Address;
import com.qualarel.mma_v3.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PrivateApi;
import stubserver.Store;

/**
 * Booking a private transfer through every step to the pay page, which never takes
 * a payment, and the outcome and receipt the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateServiceActivityTest {

    /** Providencia, 16.7 km from the seed service's airport. */
    private static final Address PROVIDENCIA = new Address("Av. Providencia 1234", "", -33.4263, -70.6170);

    private PrivateServiceActivity mActivity;

    @Before
    public void setUp() {
        TestBackend.server();
        TestBackend.signIn(TestBackend.ANA);
        mActivity = Robolectric.buildActivity(PrivateServiceActivity.class).setup().get();
        // Waits until the activity has loaded the reservation services from the server, before any
        // step is driven.
        TestBackend.await(() -> mActivity.getReservationServicesAvailable() != null);
    }

    @Test
    public void bookingReachesThePayPageAndTheUnpaidOutcome() throws IOException {
        JsonObject reservation = bookUpToPayment();
        // the server holds it at the price of 2 shared seats, unpaid
        assertEquals(12006, reservation.get("price").getAsInt());
        assertEquals("shared", reservation.get("serviceType").getAsString());
        assertEquals("transbank", reservation.get("paymentType").getAsString());

        returnFromProvider();

        TextView message = mActivity.findViewById(R.id.reservation_message);
        // The outcome arrives asynchronously after the page load is reported, so the message is
        // polled until it contains the problems text.
        TestBackend.await(() -> message.getText().toString().contains(mActivity.getString(R.string.reservation_problems)));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.reservation_error).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.retry).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.qr_code).getVisibility());
        // The booking flow writes no payment of its own, so the array stays empty.
        assertEquals(0, reservation.getAsJsonArray("payment").size());
    }

    @Test
    public void aPaidReservationShowsItsReceiptAndQrCodeOnSuccessAndInTheDetail() throws IOException {
        JsonObject reservation = bookUpToPayment();
        String id = reservation.get("id").getAsString();
        // The payment is written before the return, so it is already stored when the app asks for
        // the outcome.
        markPaid(id, "12006", "VC", "4321");

        returnFromProvider();

        ReserveSuccessFragment success = fragment(ReserveSuccessFragment.class);
        TestBackend.await(() -> success.getView().findViewById(R.id.paymentInfoLayout).getVisibility() == View.VISIBLE);
        assertEquals(mActivity.getString(R.string.reservation_success), text(success.getView(), R.id.reservation_message));
        // The amount shows as "$" followed by the stored amount string.
        assertEquals("$12006", text(success.getView(), R.id.amountPaid));
        // Only the stored last four digits, 4321, appear; the rest are masked as XXXX groups.
        assertEquals("XXXX-XXXX-XXXX-4321", text(success.getView(), R.id.bankCard));
        assertQrCode(success.getView().findViewById(R.id.qr_code));

        // the card in the home list opens the detail with the reservation's id
        Intent open = new Intent().putExtra("reservation_id", id);
        ReservationDetailActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class, open).setup().get();
        assertEquals("Av. Providencia 1234", text(detail.getWindow().getDecorView(), R.id.origin_address_tv));
        assertEquals("$12006", text(detail.getWindow().getDecorView(), R.id.amountPaid));
        // Payment type code "VC" is shown with the credit-card payment label.
        assertEquals(detail.getString(R.string.credit_card_payment), text(detail.getWindow().getDecorView(), R.id.paymentType));
        assertEquals("XXXX-XXXX-XXXX-4321", text(detail.getWindow().getDecorView(), R.id.bankCard));
        assertQrCode(detail.findViewById(R.id.qr_code));
    }

    @Test
    public void theReturnTripAddsTheDiscountedFareToTheSummaryAndTheBooking() {
        chooseSharedForTwo();
        ReserveSummaryFragment summary = fragment(ReserveSummaryFragment.class);
        CheckBox returnTrip = summary.getView().findViewById(R.id.reserve_return_trip);
        assertEquals(View.VISIBLE, returnTrip.getVisibility());
        // The checkbox label carries the 20 percent discount.
        assertTrue(returnTrip.getText().toString().contains("20"));

        returnTrip.setChecked(true);
        // 12006 and the same again less 20%
        assertTrue(shadowOf((WebView) summary.getView().findViewById(R.id.reservation_summary_text))
                .getLastLoadDataWithBaseURL().data.contains("$21610"));
        summary.getView().findViewById(R.id.webpay_button).performClick();
        TestBackend.await(() -> summary.getReservationId() != null);
        // The stored price matches the summary: 12006 plus 12006 × 0.8 = 9604.8 gives 21610.8, and
        // both show 21610, so the fraction is dropped.
        assertEquals(21610, stored(summary.getReservationId()).get("price").getAsInt());
    }

    @Test
    public void aTripBeyondTheServiceRangeIsNotOffered() {
        ReservePointsSelectorFragment points = fragment(ReservePointsSelectorFragment.class);
        TestBackend.await(() -> points.getDestinationAddress() != null);
        // Valparaíso, 86 km from the airport
        points.onPlaceSelected(new Address("Av. Brasil 2950", "", -33.0472, -71.6127), SearchActivity.SEARCH_POINTS.ORIGIN);
        points.getView().findViewById(R.id.next).performClick();
        fragment(ReserveDatePassengersFragment.class).getView().findViewById(R.id.next).performClick();

        View typeView = fragment(ReserveTypeSelectorFragment.class).getView();
        // No service covers this origin, so the type step shows the no-service message and hides
        // the shared option.
        TestBackend.await(() -> typeView.findViewById(R.id.no_service_available_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, typeView.findViewById(R.id.shared_button).getVisibility());
    }

    @Test
    public void thePayPageIsAServerErrorWithoutTheUsersKey() throws IOException {
        JsonObject reservation = bookUpToPayment();
        WebView web = fragment(ReservePaymentFragment.class).getView().findViewById(R.id.paymentView);
        String url = shadowOf(web).getLastLoadedUrl();
        // Fetched with no headers, the stub answers with its server error page.
        String page = fetch(url, null);
        assertTrue(page.contains("<title>Server Error</title>"));
        // With the headers the app passed to loadUrl, the same URL serves the real page.
        assertFalse(fetch(url, shadowOf(web).getLastAdditionalHttpHeaders()).contains("Server Error"));
        assertEquals(0, reservation.getAsJsonArray("payment").size());
    }

    // Steps

    /** Origin Providencia to the airport, 2 passengers, shared; the summary on screen. */
    private void chooseSharedForTwo() {
        ReservePointsSelectorFragment points = fragment(ReservePointsSelectorFragment.class);
        // the map puts the airport as the destination
        TestBackend.await(() -> points.getDestinationAddress() != null);
        // as the place selector dialog hands back a picked address
        points.onPlaceSelected(PROVIDENCIA, SearchActivity.SEARCH_POINTS.ORIGIN);
        points.getView().findViewById(R.id.next).performClick();

        View date = fragment(ReserveDatePassengersFragment.class).getView();
        ((SeekBar) date.findViewById(R.id.passenger_seek_bar)).setProgress(1);
        date.findViewById(R.id.next).performClick();

        View type = fragment(ReserveTypeSelectorFragment.class).getView();
        // Prices are computed after the type step loads, so the wait is for the shared button to
        // appear.
        TestBackend.await(() -> type.findViewById(R.id.shared_button).getVisibility() == View.VISIBLE);
        // prices from the 16.7 km and the service's rules; shared is per passenger
        assertEquals("$26685", text(type, R.id.exclusive_button_price));
        assertEquals("$16512", text(type, R.id.semi_exclusive_button_price));
        assertEquals("$12006", text(type, R.id.shared_button_price));
        type.findViewById(R.id.shared_button).performClick();
    }

    /** Books up to the pay page and returns the server's copy of the reservation. */
    private JsonObject bookUpToPayment() {
        chooseSharedForTwo();
        ReserveSummaryFragment summary = fragment(ReserveSummaryFragment.class);
        // The webpay button creates the reservation on the server, and its id appears on the
        // fragment once the reply comes back.
        summary.getView().findViewById(R.id.webpay_button).performClick();
        TestBackend.await(() -> summary.getReservationId() != null);

        WebView web = fragment(ReservePaymentFragment.class).getView().findViewById(R.id.paymentView);
        // The payment WebView must point at the pay path followed by that reservation's id.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(PrivateApi.PAY_PATH + summary.getReservationId()));
        return stored(summary.getReservationId());
    }

    /**
     * Does what the WebView would: loads the pay page with the app's header, follows its return to
     * the shop and reports the page loaded.
     */
    private void returnFromProvider() throws IOException {
        WebView web = fragment(ReservePaymentFragment.class).getView().findViewById(R.id.paymentView);
        String page = fetch(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(page.contains("no se puede completar el pago"));
        // The pay page's first href is the return link; it is a path, so the server's base URL is
        // put in front of it.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        String end = TestBackend.server().getBaseUrl() + link.group(1);
        assertTrue(fetch(end, null).contains("Pago no realizado"));
        // Loading the return URL records it on the shadow WebView.
        web.loadUrl(end);
        // Progress 100 is reported by hand because the shadow WebView never finishes a load on its
        // own.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    // Helpers

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment in the manager that is an instance of the type; a step not
        // yet shown fails the test with an AssertionError naming the class.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static JsonObject stored(String id) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            return store.get(PrivateApi.RESERVATIONS, id);
        }
    }

    /** What the payment provider's confirmation would leave: only tests do this. */
    private static void markPaid(String id, String amount, String typeCode, String card) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            JsonObject payment = new JsonObject();
            // buyOrder is built from the id's characters from index 16 on, so the id must be at
            // least 16 characters long.
            payment.addProperty("buyOrder", "OC-" + id.substring(16));
            payment.addProperty("amount", amount);
            payment.addProperty("authorizationCode", "A1B2C3");
            payment.addProperty("accountingDate", "0512");
            payment.addProperty("paymentTypeCode", typeCode);
            payment.addProperty("sharesNumber", 0);
            payment.addProperty("cardNumber", card);
            // The payment is appended to the reservation's payment array in the store, where the
            // app's outcome request finds it.
            JsonArray payments = store.get(PrivateApi.RESERVATIONS, id).getAsJsonArray("payment");
            payments.add(payment);
        }
    }

    private static String fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // HttpURLConnection throws from getInputStream on status 400 and above, so error pages
        // such as the server error page are read from the error stream instead.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertQrCode(ImageView view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNotNull(view.getDrawable());
        // The QR bitmap must be wider than 20 pixels, not just present.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 20);
    }
}
