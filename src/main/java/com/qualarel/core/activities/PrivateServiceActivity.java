/*
 * Runs a six-step reservation wizard. Each step is a fragment in a ViewPager, and the steps are
 * gathered here; the highest index this code uses is 5. The user moves forward only through
 * goToNextStep, which also logs analytics and calls fillData on the page it lands on.
 * onBackPressed moves backward with special cases for the payment and success pages. The activity
 * also serves as the data hub: each getter casts the adapter's page at a fixed index and reads
 * from that fragment, so the adapter's page order must match these indices. The list of available
 * services is requested in onCreate and held for the fragments to read.
 */
package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.qualarel.core.adapters.ReservePagerAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.fragments.ReserveDatePassengersFragment;
import com.qualarel.core.fragments.ReservePaymentFragment;
import com.qualarel.core.fragments.ReservePointsSelectorFragment;
import com.qualarel.core.fragments.ReserveSuccessFragment;
import com.qualarel.core.fragments.ReserveSummaryFragment;
import com.qualarel.core.fragments.ReserveTypeSelectorFragment;
import com.qualarel.core.object.ADService;
import com.qualarel.core.object.Address;
import com.qualarel.core.service.request.ServiceListRequest;
import com.qualarel.core.widgets.CustomViewPager;

import java.sql.Time;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PrivateServiceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static String TAG = PrivateServiceActivity.class.getSimpleName();
    private ReservePagerAdapter mPagerAdapter;
    private CustomViewPager mPager;
    private Toolbar mToolbar;
    private ServiceListRequest mServicesCall;
    private List<ADService> mServicesAvailable;

    private String reservationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_service);


        mPager = (CustomViewPager) findViewById(R.id.reservation_pager);
        mPagerAdapter = new ReservePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // No page used here is more than 5 away from the current one, so a limit of 8 keeps every
        // page from 0 to 5 retained. This lets the getters below read earlier steps' fragments
        // while a later page is showing.
        mPager.setOffscreenPageLimit(8);
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(0);
        mPager.setPagingEnabled(false);

        mToolbar = (Toolbar)findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.private_service_title);

        mServicesCall = new ServiceListRequest();
        // mServicesAvailable is set only when the response is OK. After a failure it stays null,
        // so getReservationServicesAvailable returns null until a request succeeds.
        mServicesCall.executeRequest(new BaseAPICallback<ADService.ServiceList>(){
            @Override
            public void onResponse(Call<ADService.ServiceList> call, Response<ADService.ServiceList> response) {
                super.onResponse(call, response);
                if(isResoponseOK()){
                   mServicesAvailable = response.body().getObjects();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = true;

        if (id == android.R.id.home) {
            // The toolbar's up arrow goes through the same step-aware logic as the hardware back
            // key.
            onBackPressed();
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Moves forward one page while below index 5, then runs the entry hook for the page just
     * reached. Pages 1 to 4 log an analytics event, and pages 2 to 5 call fillData, which lets
     * those fragments pull earlier answers through this activity's getters. For example, from page
     * 2 the pager moves to 3, logs RESERVE_SUMMARY, then clears and refills the summary. On page 5
     * the call does nothing.
     */
    public void goToNextStep() {
        if(mPager.getCurrentItem() < 5){
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);

            if(mPager.getCurrentItem() == 1){
                logAnalyticsEvent(AnalyticsEvents.EventName.RESERVE_DETAILS.name());
            }

            if(mPager.getCurrentItem() == 2){
                logAnalyticsEvent(AnalyticsEvents.EventName.RESERVE_TYPE.name());
                ((ReserveTypeSelectorFragment)mPagerAdapter.getItem(mPager.getCurrentItem())).fillData();
            }

            if(mPager.getCurrentItem() == 3){
                // clearData runs before fillData on every arrival at the summary, so each pass
                // through step 3 starts again from clearData.
                logAnalyticsEvent(AnalyticsEvents.EventName.RESERVE_SUMMARY.name());
                ((ReserveSummaryFragment)mPagerAdapter.getItem(mPager.getCurrentItem())).clearData();
                ((ReserveSummaryFragment)mPagerAdapter.getItem(mPager.getCurrentItem())).fillData();
            }

            if(mPager.getCurrentItem() == 4){
                logAnalyticsEvent(AnalyticsEvents.EventName.RESERVE_PAYMENT.name());
                ((ReservePaymentFragment)mPagerAdapter.getItem(mPager.getCurrentItem())).fillData();
            }

            if(mPager.getCurrentItem() == 5){
               ((ReserveSuccessFragment)mPagerAdapter.getItem(mPager.getCurrentItem())).fillData();
            }
        }
    }

    /**
     * Page 0 leaves the activity, and page 4 stays put and shows a toast. Page 5 jumps to page 3,
     * skipping payment, and every other page steps back one. Both jumps use setCurrentItem
     * directly, so neither runs the entry hooks or analytics in goToNextStep.
     */
    @Override
    public void onBackPressed() {
        if(mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        }else if(mPager.getCurrentItem() == 4) {
            //Don't go back because it's paying
            Toast.makeText(this, R.string.payment_cant_go_back, Toast.LENGTH_LONG).show();
        }else if(mPager.getCurrentItem() == 5){
            //Don't bring back from success to payment
            mPager.setCurrentItem(3);
        } else{
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    public Address getReservationOrigin(){
        // The getters depend on a fixed page order: 0 is the points selector, 1 is date and
        // passengers, 2 is the type selector, 3 is the summary and 4 is payment. If the adapter's
        // order changes, these casts throw ClassCastException.
        return ((ReservePointsSelectorFragment)mPagerAdapter.getItem(0)).getOriginAddress();
    }

    public Address getReservationDestination(){
        return ((ReservePointsSelectorFragment)mPagerAdapter.getItem(0)).getDestinationAddress();
    }

    public int getPassengers() {
        return ((ReserveDatePassengersFragment)mPagerAdapter.getItem(1)).getPassengers();
    }

    public Date getFlightDate() {
        return ((ReserveDatePassengersFragment)mPagerAdapter.getItem(1)).getFlightDate();
    }

    public Time getFlightTime() {
        return ((ReserveDatePassengersFragment)mPagerAdapter.getItem(1)).getFlightTime();
    }

    public ReserveTypeSelectorFragment.RESERVE_TYPE getReservationType() {
        return ((ReserveTypeSelectorFragment)mPagerAdapter.getItem(2)).getReservationType();
    }


    public List<ADService> getReservationServicesAvailable() {
        return this.mServicesAvailable;
    }

    public boolean isInternationalFlight() {
        return ((ReserveDatePassengersFragment)mPagerAdapter.getItem(1)).isInternationalFlight();
    }

    public boolean isToAP(){
        return ((ReserveTypeSelectorFragment)mPagerAdapter.getItem(2)).isToAP();
    }

    public String getPriceString() {
        return ((ReserveTypeSelectorFragment)mPagerAdapter.getItem(2)).getPriceString();
    }

    public int getPriceInt() {
        return ((ReserveTypeSelectorFragment)mPagerAdapter.getItem(2)).getPriceInt();
    }

    public String getReservationId() {
        // The reservation id is read from the summary fragment on page 3.
        return ((ReserveSummaryFragment)mPagerAdapter.getItem(3)).getReservationId();
    }

    public String getPriceCurrency() {
        return ((ReserveTypeSelectorFragment)mPagerAdapter.getItem(2)).getPriceCurrency();
    }

    public boolean getIfItWasAFatalError() {
        return ((ReservePaymentFragment)mPagerAdapter.getItem(4)).wasAFatalError();
    }

}
