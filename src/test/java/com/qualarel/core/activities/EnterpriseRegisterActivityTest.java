/*
 * Robolectric tests of the enterprise sign-up screen, run against the stub backend. Each test
 * types an e-mail on the first pager page and reads the feedback text that the server check writes
 * back. The main test seeds a community for a fresh domain and walks the pager from the check to
 * the form to the summary. It then hands the started login intent to a real LoginActivity and
 * feeds that activity's result back to see the home open. setUp touches TestBackend.server()
 * before the activity is built.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.UsersApi;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseRegisterActivityTest {

    /**
     * Rebuilt by setUp for every test, so no state carries from one test to the next.
     */
    private EnterpriseRegisterActivity mActivity;
    /**
     * Its current item tells which sign-up step is showing; the assertions read 0 as the check, 1
     * as the form and 2 as the summary.
     */
    private ViewPager mPager;

    @Before
    public void setUp() {
        TestBackend.server();
        // setup() takes the activity through create, start and resume, so its views exist for the
        // findViewById calls below.
        mActivity = Robolectric.buildActivity(EnterpriseRegisterActivity.class).setup().get();
        mPager = (ViewPager) mActivity.findViewById(R.id.enterprise_register_pager);
    }

    /** Types the e-mail on the first page and waits for the check's answer. */
    private String check(String email) {
        ((EditText) mActivity.findViewById(R.id.email)).setText(email);
        // The check answers asynchronously, so the helper polls until the feedback text is
        // non-empty and then returns whatever it holds.
        TextView feedback = (TextView) mActivity.findViewById(R.id.feedback_text);
        TestBackend.await(() -> feedback.getText().length() > 0);
        return feedback.getText().toString();
    }

    /**
     * Casts the view to EditText, so an id for any other kind of view throws ClassCastException.
     */
    private void fill(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    @Test
    public void aCompanyEmailSignsUpWithTheCompanyFieldsAndSignsInFromTheSummaryToTheHome() {
        // The nanoTime suffix gives each run its own domain, so no earlier row in the store
        // already claims it.
        String domain = "este" + System.nanoTime() + ".example";
        JsonObject company = new JsonObject();
        company.addProperty("name", "Empresa Este");
        company.add("domains", new Gson().toJsonTree(new String[] {domain}));
        company.addProperty("androidTheme", "AdedoEmpresa");
        TestBackend.server().store().insert(UsersApi.COMMUNITIES, company);
        String email = "pablo@" + domain;

        // For a domain listed by a community, the feedback names that community.
        assertTrue(check(email).contains("Empresa Este"));
        mActivity.findViewById(R.id.register_button).performClick();
        // The register button moves the pager to the form and copies the checked e-mail into
        // registerEmail.
        assertEquals(1, mPager.getCurrentItem());
        assertEquals(email, ((EditText) mActivity.findViewById(R.id.registerEmail)).getText().toString());
        // the community's theme asks for the company fields
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.registerVat).getVisibility());

        fill(R.id.registerName, "Pablo");
        fill(R.id.registerLastName, "Sanz");
        fill(R.id.registerVat, "12345678-9");
        fill(R.id.registerEmployeeId, "E-77");
        // Typed as the text "3" but read back from the stored user below as the integer
        // promisedPassengers.
        fill(R.id.registerPassengerCommitment, "3");
        fill(R.id.registerPassword, "clave123");
        fill(R.id.registerConfirmPassword, "clave123");
        // Creating the account is a server round trip, and the pager reaching item 2 marks its
        // success.
        mActivity.findViewById(R.id.btnCreateAccount).performClick();
        TestBackend.await(() -> mPager.getCurrentItem() == 2);

        // Finds the new user by e-mail; if none matched, user would be null and the next line
        // would throw NullPointerException.
        JsonObject user = TestBackend.server().store().findFirst(UsersApi.USERS, u -> email.equals(u.get("email").getAsString()));
        assertEquals("E-77", user.get("employeeId").getAsString());
        assertEquals(3, user.get("promisedPassengers").getAsInt());
        mActivity.findViewById(R.id.btnContinue).performClick();
        // The summary starts login for a result, so the test must later deliver that result back
        // itself.
        ShadowActivity.IntentForResult signIn = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // signed in there, the new user goes on to the home, on a task of its own
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        ((EditText) login.findViewById(R.id.enter_email)).setText(email);
        ((EditText) login.findViewById(R.id.enter_password)).setText("clave123");
        login.findViewById(R.id.login_button).performClick();
        TestBackend.await(login::isFinishing);
        // Robolectric does not pass results between activities, so the login's code and intent are
        // handed over by hand; only after this does the activity start the home.
        shadowOf(mActivity).receiveResult(signIn.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent home = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags, so any other flags set alongside CLEAR_TASK still pass.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void anUnknownDomainIsRefused() {
        // The resource may carry markup, while the feedback shows plain text, so every tag is
        // stripped first; "<b>No</b> válido" becomes "No válido".
        assertEquals(mActivity.getString(R.string.email_check_not_valid).replaceAll("<[^>]*>", ""),
                check("pablo@desconocido.example"));
        // A refused domain hides the button, so sign-up cannot go on.
        assertEquals(View.GONE, mActivity.findViewById(R.id.register_button).getVisibility());
    }

    @Test
    public void aRegisteredEmailNamesItsUser() {
        // ANA[0] is the seeded user's e-mail; for a registered address the feedback holds that
        // user's full name.
        assertTrue(check(TestBackend.ANA[0]).contains("Ana Ruiz"));
        assertEquals(View.GONE, mActivity.findViewById(R.id.register_button).getVisibility());
    }
}
