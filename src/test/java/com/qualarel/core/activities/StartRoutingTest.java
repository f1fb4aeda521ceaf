/*
 * Checks where the app goes at start-up. Signed in, MainActivity stays open with MainFragment in
 * its container and starts nothing else. Signed out, the welcome's Log in button opens
 * LoginActivity for a result. A successful result opens the home and finishes the welcome.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.qualarel.core.TestBackend;
import com.qualarel.core.fragments.MainFragment;
import com.qualarel.mma_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start: signed in, the home stays; signed out, the welcome's Log in leads there. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void aSignedInStartStaysOnTheHome() {
        TestBackend.signIn(TestBackend.ANA);

        // A MainActivity built with no intent behaves like a plain start.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(home.isFinishing());
        // Nothing further was started, so the signed-in home does not pass control to the welcome.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainFragment);
    }

    @Test
    public void theWelcomesLogInOpensSignInAndItsSuccessOpensTheHome() {
        // No one signs in during this test, so the welcome is built directly.
        ScreenSlidePagerActivity welcome = Robolectric.buildActivity(ScreenSlidePagerActivity.class).setup().get();

        welcome.findViewById(R.id.login_button).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The sign-in screen must receive the account type as the AccountManager extra.
        assertEquals(LoginActivity.ACCOUNT_TYPE, signIn.intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
        // The shadow feeds RESULT_OK back as the result of that sign-in request, as a successful
        // sign-in would.
        shadowOf(welcome).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
