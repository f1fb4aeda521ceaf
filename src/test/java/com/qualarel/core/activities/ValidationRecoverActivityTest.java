/*
 * Checks that asking the recovery screen for a new validation mail makes the server send one and
 * shows the confirmation dialog.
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
public class ValidationRecoverActivityTest {

    /**
     * Counts the mails in the server's store that went to email with kind validation.
     */
    private static int validationMails(String email) {
        return TestBackend.server().store().find(UsersApi.MAILS, m -> email.equals(m.get("to").getAsString())
                && "validation".equals(m.get("kind").getAsString())).size();
    }

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void resendValidationSendsTheMailAndSaysSo() {
        ValidationRecoverActivity activity = Robolectric.buildActivity(ValidationRecoverActivity.class).setup().get();
        // Counting first means earlier mails to the same address do not matter; exactly one more
        // is expected.
        int before = validationMails(TestBackend.LUIS[0]);

        ((EditText) activity.findViewById(R.id.email_recover)).setText(TestBackend.LUIS[0]);
        activity.findViewById(R.id.btnRecover).performClick();
        // The dialog appears only after the server answers, so it is waited for.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.email_send_validation_password_title), shadowOf(dialog).getTitle().toString());
        assertEquals(before + 1, validationMails(TestBackend.LUIS[0]));
    }
}
