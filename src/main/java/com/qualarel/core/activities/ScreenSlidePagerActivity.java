/*
 * Builds the welcome pager from four fixed page fragments and wires its two buttons. Log in asks
 * the account authenticator for its add-account bundle and starts the Intent found there for a
 * result. When that result comes back, onActivityResult moves on to MainActivity only if the
 * request code and result both match. Register starts the sign-up screen without waiting for an
 * answer.
 */
package com.qualarel.core.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.qualarel.core.accounts.AccountUtils;
import com.qualarel.core.accounts.AdedoAuthenticator;

import com.qualarel.core.fragments.ScreenSlidePage1Fragment;
import com.qualarel.core.fragments.ScreenSlidePage2Fragment;
import com.qualarel.core.fragments.ScreenSlidePage3Fragment;
import com.qualarel.core.fragments.ScreenSlidePage4Fragment;
import com.qualarel.mma_v3.R;

/**
 * The signed-out welcome: four landing pages that swipe, with the Log in and Register actions. Log
 * in opens the sign-in screen that the account authenticator hands out for a new account;
 * Register opens the community sign-up.
 */
public class ScreenSlidePagerActivity extends AppCompatActivity {

    /**
     * Must agree with getItem: positions 0 to 2 get their own fragments and every other position
     * falls to the default case, so raising this to 5 would show the fourth page twice.
     */
    private static final int NUM_PAGES = 4;
    /**
     * Ties the sign-in screen's answer back to onActivityResult; results under any other code are
     * ignored there.
     */
    private static final int REQUEST_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A FragmentStatePagerAdapter may destroy page fragments that leave the screen and keep
        // only their saved state, so getItem must return a fresh instance on each call.
        pager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authenticator is called directly with no response, features or options, and
                // the bundle it returns must carry an Intent under KEY_INTENT. It is started for a
                // result so that the sign-in outcome reaches onActivityResult.
                Bundle addAccount = new AdedoAuthenticator(ScreenSlidePagerActivity.this).addAccount(null,
                        AccountUtils.ACCOUNT_TYPE, LoginActivity.AUTHTOKEN_TYPE_FULL_ACCESS, null, null);
                startActivityForResult((Intent) addAccount.getParcelable(AccountManager.KEY_INTENT), REQUEST_LOGIN);
            }
        });
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result, so this activity stays underneath and shows again when
                // sign-up is left.
                startActivity(new Intent(ScreenSlidePagerActivity.this, EnterpriseRegisterActivity.class));
            }
        });
    }

    /**
     * A completed sign-in goes on to the home. An account alone does not: after a 401 the account
     * is still there, and the welcome must stay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sign-in, for example with RESULT_CANCELED, fails this test and leaves the
        // pages on screen.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here keeps Back on the home from returning to the welcome.
            finish();
        }
    }

    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ScreenSlidePage1Fragment();
                case 1:
                    return new ScreenSlidePage2Fragment();
                case 2:
                    return new ScreenSlidePage3Fragment();
                default:
                    return new ScreenSlidePage4Fragment();
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
