/*
 * Tests the login screen against the stub backend. It covers a successful sign-in and the
 * AccountManager and theme state that result, a refused password, an empty e-mail, and the three
 * links off the screen. The logIn helper types both fields and presses the button; every check
 * after a request waits on TestBackend.await because the answer arrives asynchronously.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity mActivity;

    @Before
    public void setUp() {
        TestBackend.server();
        // Built fresh for each test; setup() leaves it resumed with its views in place.
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String email, String password) {
        ((EditText) mActivity.findViewById(R.id.enter_email)).setText(email);
        ((EditText) mActivity.findViewById(R.id.enter_password)).setText(password);
        mActivity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void signInCreatesTheDeviceAccountWithTheToken() {
        // Sets a different theme first, so the last assert shows that sign-in replaced it.
        AdedoApplication.getInstance().setCurrentTheme("AdedoEmpresa");
        // another person signed in on this device before
        TestBackend.signIn(TestBackend.ANA);
        logIn(TestBackend.LUIS[0], TestBackend.LUIS[1]);
        // The activity finishes only once sign-in completes, so this marks the end of the round
        // trip.
        TestBackend.await(mActivity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Keyed by the e-mail (index 0); index 2 is expected back as the auth token and index 3 as
        // the stored user id.
        Account account = new Account(TestBackend.LUIS[0], LoginActivity.ACCOUNT_TYPE);
        assertEquals(TestBackend.LUIS[2], accounts.peekAuthToken(account, LoginActivity.AUTHTOKEN_TYPE_FULL_ACCESS));
        assertEquals(TestBackend.LUIS[3], accounts.getUserData(account, LoginActivity.PARAM_AUTH_USER_ID));
        // the one just signed in is the only account left
        assertArrayEquals(new Account[] {account}, accounts.getAccountsByType(LoginActivity.ACCOUNT_TYPE));
        // the community of the e-mail's domain chose the theme
        assertEquals(R.style.AdedoAbierto, AdedoApplication.getInstance().getCurrentTheme());
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() {
        logIn(TestBackend.ANA[0], "not-hers");
        // the progress dialog shows first
        TestBackend.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must be exactly the login_error string.
        assertEquals(mActivity.getString(R.string.login_error), shadowOf(dialog).getMessage().toString());
        // A failed login leaves the screen open for another try.
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void emptyEmailShowsTheFieldError() {
        logIn("", TestBackend.ANA[1]);

        EditText email = (EditText) mActivity.findViewById(R.id.enter_email);
        // The empty e-mail is flagged on its own field, while the filled password field carries no
        // error.
        assertEquals(mActivity.getString(R.string.required_email), email.getError().toString());
        assertNull(((EditText) mActivity.findViewById(R.id.enter_password)).getError());
    }

    @Test
    public void theLinksOpenSignUpAndRecovery() {
        assertEquals(RegisterActivity.class.getName(), started(R.id.register_button));
        assertEquals(PassRecoverActivity.class.getName(), started(R.id.forgot_pass));
        assertEquals(ValidationRecoverActivity.class.getName(), started(R.id.forgot_validation));
    }

    /**
     * Each call takes one intent from the started-activity queue, so the three calls in a row read
     * each link's own intent.
     */
    private String started(int button) {
        mActivity.findViewById(button).performClick();
        return shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName();
    }
}
