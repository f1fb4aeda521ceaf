/*
 * Checks the password recovery screen against the stub server: a known e-mail gets a reset mail
 * and a confirmation dialog, and an unknown one gets the incorrect-email dialog. recover types the
 * address, taps the button and waits for a dialog, while resetMails counts the server's reset
 * mails for an address.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.UsersApi;

@RunWith(RobolectricTestRunner.class)
public class PassRecoverActivityTest {

    private PassRecoverActivity mActivity;

    @Before
    public void setUp() {
        TestBackend.server();
        mActivity = Robolectric.buildActivity(PassRecoverActivity.class).setup().get();
    }

    private AlertDialog recover(String email) {
        ((EditText) mActivity.findViewById(R.id.email_recover)).setText(email);
        mActivity.findViewById(R.id.btnRecover).performClick();
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Counts mails in the store sent to the address with kind reset_password; the test compares
     * counts before and after, so mails left by other tests don't matter.
     */
    private static int resetMails(String email) {
        return TestBackend.server().store().find(UsersApi.MAILS, m -> email.equals(m.get("to").getAsString())
                && "reset_password".equals(m.get("kind").getAsString())).size();
    }

    @Test
    public void aUsersEmailGetsTheResetMail() {
        // Index 0 of the user array is the account's e-mail.
        int before = resetMails(TestBackend.LUIS[0]);

        AlertDialog dialog = recover(TestBackend.LUIS[0]);

        assertEquals(mActivity.getString(R.string.email_send_recover_password_title), shadowOf(dialog).getTitle().toString());
        assertEquals(before + 1, resetMails(TestBackend.LUIS[0]));
    }

    @Test
    public void anUnknownEmailShowsTheIncorrectEmailDialog() {
        AlertDialog dialog = recover("nadie@norte.example");

        assertEquals(mActivity.getString(R.string.email_incorrecto), shadowOf(dialog).getTitle().toString());
    }
}
