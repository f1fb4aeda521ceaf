package com.qualarel.core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.qualarel.core.adapters.EnterpriseRegisterFragmentAdapter;
import com.qualarel.core.fragments.EnterpriseRegistrationFormFragment;
import com.qualarel.mma_v3.R;

/**
 * Community (enterprise) sign-up in three steps on a pager: the e-mail check, the form, then the
 * summary. The fragments move it on with goToRegistrationForm and goToRegistrationSuccess; a
 * swipe can go back, never past the step reached.
 */
public class EnterpriseRegisterActivity extends BaseActivity {

    private static final String TAG = EnterpriseRegisterActivity.class.getSimpleName();
    private static final String STATE_REACHED_STEP = "reached_step";

    private static final int STEP_MAIL_CHECK = 0;
    private static final int STEP_FORM = 1;
    private static final int STEP_SUMMARY = 2;

    private ViewPager mPager;
    private EnterpriseRegisterFragmentAdapter mPagerAdapter;
    private int mReachedStep = STEP_MAIL_CHECK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.home_enterprise_register_title);
        setActionProgressBarPresence(false);

        if (savedInstanceState != null) {
            mReachedStep = savedInstanceState.getInt(STATE_REACHED_STEP, STEP_MAIL_CHECK);
        }

        mPager = (ViewPager) findViewById(R.id.enterprise_register_pager);
        mPagerAdapter = new EnterpriseRegisterFragmentAdapter(getSupportFragmentManager(), this);
        // All three steps stay alive: the form must exist when the e-mail step hands it over.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position > mReachedStep) {
                    mPager.setCurrentItem(mReachedStep);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_REACHED_STEP, mReachedStep);
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    /**
     * From the e-mail check: the e-mail belongs to a community, whose theme the check has applied
     * to this activity. The form gets the e-mail and shows the fields that theme asks for.
     */
    public void goToRegistrationForm(String email) {
        EnterpriseRegistrationFormFragment form = getFormFragment();
        form.setCurrentEmail(email);
        if (form.getView() != null) {
            form.prepareForm();
        }
        goToStep(STEP_FORM);
    }

    /**
     * From the form: the account was created.
     */
    public void goToRegistrationSuccess() {
        goToStep(STEP_SUMMARY);
    }

    private void goToStep(int step) {
        mReachedStep = Math.max(mReachedStep, step);
        mPager.setCurrentItem(step);
    }

    /**
     * The form page the pager shows: after a recreation that is the one the fragment manager
     * restored, not a new one of the adapter.
     */
    private EnterpriseRegistrationFormFragment getFormFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EnterpriseRegistrationFormFragment) {
                return (EnterpriseRegistrationFormFragment) fragment;
            }
        }
        return (EnterpriseRegistrationFormFragment) mPagerAdapter.getItem(STEP_FORM);
    }

    /**
     * From the summary's sign-in: once signed in, on to the home, with neither the sign-up nor
     * the welcome left beneath it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent home = new Intent(this, MainActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == STEP_FORM) {
            mPager.setCurrentItem(STEP_MAIL_CHECK);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
