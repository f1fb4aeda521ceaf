/*
 * Tests sign-up against the stub backend. setUp starts the server and a fresh RegisterActivity,
 * and register fills every form field and taps create. The tests then read either the created user
 * from the server's store or the toast carrying the server's refusal.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.UsersApi;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity mActivity;

    @Before
    public void setUp() {
        TestBackend.server();
        mActivity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Both password fields match and radio1 is checked, which the server stores as gender f.
     */
    private void register(String email) {
        ((EditText) mActivity.findViewById(R.id.registerEmail)).setText(email);
        ((EditText) mActivity.findViewById(R.id.registerName)).setText("Rosa");
        ((EditText) mActivity.findViewById(R.id.registerLastName)).setText("Vidal");
        ((EditText) mActivity.findViewById(R.id.registerPassword)).setText("clave123");
        ((EditText) mActivity.findViewById(R.id.registerConfirmPassword)).setText("clave123");
        ((RadioButton) mActivity.findViewById(R.id.radio1)).setChecked(true);
        mActivity.findViewById(R.id.btnCreateAccount).performClick();
    }

    @Test
    public void signUpCreatesTheUserOnTheServer() {
        // The nanosecond suffix keeps the address new on every run, so it never matches an
        // existing account.
        String email = "rosa" + System.nanoTime() + "@norte.example";
        register(email);
        // the progress dialog shows first
        TestBackend.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        // Looked up by e-mail among the users the server holds once the request has been answered.
        JsonObject user = TestBackend.server().store().findFirst(UsersApi.USERS, u -> email.equals(u.get("email").getAsString()));
        assertNotNull(user);
        assertEquals("Rosa", user.get("first_name").getAsString());
        assertEquals("f", user.get("gender").getAsString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog quotes the address the account was created for.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(email));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void alreadyRegisteredEmailShowsTheServersAnswer() {
        // The first entry of ANA is an address that is already registered on the stub server.
        register(TestBackend.ANA[0]);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast begins with the message the server returns for an address that is already
        // taken.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Este correo ya está registrado"));
    }
}
