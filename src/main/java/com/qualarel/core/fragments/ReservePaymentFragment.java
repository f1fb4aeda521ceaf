/*
 * Runs the reservation payment step in a WebView. fillData loads the backend pay page for the
 * host's reservation id with an Authorization header, and the two clients watch that page to
 * decide when the step ends. The step ends on a finished load of a pay URL containing "tbk_end",
 * on a page titled "Server Error", or on a load error. Each of these records the outcome in
 * mFatalError and calls goToNextStep on the host, which can then read it through wasAFatalError.
 * fillData needs the view to be created and the host to be a PrivateServiceActivity.
 */
package com.qualarel.core.fragments;

import com.qualarel.core.api.BackendSettings;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.core.activities.PrivateServiceActivity;
import com.qualarel.core.api.ServiceGenerator;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import java.util.HashMap;
import java.util.Map;

public class ReservePaymentFragment extends Fragment {
    private static final String TAG = ReservePaymentFragment.class.getSimpleName();

    private WebView mPaymentView;

    /**
     * Starts false. It is set false by the completion URL and true by the error-titled page or a
     * load error, and it is read by wasAFatalError.
     */
    private boolean mFatalError = false;

    public static ReservePaymentFragment  newInstance() {
        ReservePaymentFragment  f = new ReservePaymentFragment ();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reserve_payment, container, false);

        // Turns on remote WebView debugging only on API 19 and up, where the method exists, and
        // only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mPaymentView = (WebView) v.findViewById(R.id.paymentView);

        WebSettings webSettings = mPaymentView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mPaymentView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Counts a load as the end of payment only when it has reached 100 percent and the
                // URL contains both the pay path used in fillData and "tbk_end".
                if(newProgress >= 100 && view.getUrl().indexOf("/api/v1/resources/private/reservation/pay/") >= 0 &&
                        view.getUrl().indexOf("tbk_end") >= 0 && getActivity() != null) {
                    mFatalError = false;

                    PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();

                    activity.goToNextStep();
                }

                // The title must match exactly; a page with any other title does not end the step
                // here.
                if (newProgress >= 100 && view.getTitle() != null && view.getTitle().equals("Server Error") && getActivity() != null) {
                    mFatalError = true;

                    PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();

                    activity.goToNextStep();
                }
            }
        });
        mPaymentView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "WEB CLIENT ONPAGEFINISHED!!!!!");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d(TAG, "WEB CLIENT ONRECEIVEDERROR!!!!!");
                // Only errors for the main frame end the step. A failing sub-resource such as an
                // image is ignored.
                if(error != null && request.isForMainFrame() && getActivity() != null) {
                    mFatalError = true;

                    PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();

                    activity.goToNextStep();
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "WEB CLIENT ONRECEIVEDERROR(DEPRECATED)!!!!!");
                // Used on older platforms. WebViewClient error codes are negative constants, so
                // any reported code ends the step as a failure.
                if(errorCode < 0 && getActivity() != null) {
                    mFatalError = true;

                    PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();

                    activity.goToNextStep();
                }
            }
        });

        return v;
    }

    public void fillData() {
        PrivateServiceActivity activity = (PrivateServiceActivity) getActivity();

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The header value is built from the cached user name and token, so the pay page is
        // requested as the logged-in user.
        extraHeaders.put("Authorization", Utils.getAuth(ServiceGenerator.getAuthUserName(), ServiceGenerator.getAuthTokenCache()));

        // The URL is the configured backend base, then the pay path, then the reservation id. The
        // progress check above looks for that same path.
        mPaymentView.loadUrl(BackendSettings.backend("https://production.rideshare.example") + "/api/v1/resources/private/reservation/pay/" + activity.getReservationId(), extraHeaders);
    }

    public boolean wasAFatalError() {
        return mFatalError;
    }

}
