package com.qualarel.core.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceEndRetrofitSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lock screen shown over live tracking to the driver of a car trip: it keeps the screen on and
 * covers the map while driving. Unlock returns to the tracking screen; Finish ends the trip
 * instance (extra "trip_instance_id") and then returns, where the tracking screen sees the trip
 * ended. Back does not leave it.
 */
public class DriverRTLLockActivity extends BaseActivity {

    public static final String TRIP_INSTANCE_ID = "trip_instance_id";
    private static final String TAG = DriverRTLLockActivity.class.getSimpleName();

    private String mTripInstanceId;
    private Button mUnlockButton;
    private Button mFinishButton;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_rtl_lock);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mTripInstanceId = getIntent().getStringExtra(TRIP_INSTANCE_ID);

        mUnlockButton = (Button) findViewById(R.id.driver_lock_unlock);
        mFinishButton = (Button) findViewById(R.id.driver_lock_finish);
        mProgress = (ProgressBar) findViewById(R.id.driver_lock_progress);

        mUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without an instance there is nothing to end.
        mFinishButton.setVisibility(mTripInstanceId != null ? View.VISIBLE : View.GONE);
        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorking(true);
                TripInstanceEndRetrofitSpiceRequest request = new TripInstanceEndRetrofitSpiceRequest(mTripInstanceId);
                request.executeRequest(new TripInstanceEndListener());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A lock: only the unlock and finish buttons leave it.
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    private void setWorking(boolean working) {
        mProgress.setVisibility(working ? View.VISIBLE : View.GONE);
        mFinishButton.setEnabled(!working);
        mUnlockButton.setEnabled(!working);
    }

    private class TripInstanceEndListener extends BaseAPICallback<ADTripInstance> {

        @Override
        public void onFailure(Call<ADTripInstance> call, Throwable t) {
            super.onFailure(call, t);
            onEndFailed();
        }

        @Override
        public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
            super.onResponse(call, response);
            if (isFinishing()) {
                return;
            }
            if (isResoponseOK()) {
                finish();
            } else {
                onEndFailed();
            }
        }

        private void onEndFailed() {
            if (isFinishing()) {
                return;
            }
            setWorking(false);
            Toast.makeText(DriverRTLLockActivity.this, R.string.live_driver_lock_finish_failed, Toast.LENGTH_LONG).show();
        }
    }
}
