/*
 * Sends a user request through the app's request path with an accepted and a rejected API key, and
 * checks the answer code and what the app does next.
 */
package com.qualarel.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualarel.core.TestBackend;
import com.qualarel.core.activities.ScreenSlidePagerActivity;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.UserRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseAPIRequestTest {

    /**
     * Set by the callback; null means no answer yet.
     */
    private Response<ADUser> mResponse;

    @Before
    public void setUp() {
        TestBackend.server();
    }

    private void requestUser(String id) {
        // Cleared first so the wait below ends only on this request's answer.
        mResponse = null;
        new UserRequest(id).executeRequest(new BaseAPICallback<ADUser>() {
            @Override
            public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                // Keeps the base callback's handling, so its reaction to the answer, as to the 401
                // below, still runs.
                super.onResponse(call, response);
                mResponse = response;
            }
        });
        TestBackend.await(() -> mResponse != null);
    }

    @Test
    public void aSignedInRequestCarriesTheApiKey() {
        TestBackend.signIn(TestBackend.ANA);

        requestUser(TestBackend.LUIS[3]);

        assertEquals(200, mResponse.code());
        assertEquals(TestBackend.LUIS[3], mResponse.body().getOriginal_id());
    }

    @Test
    public void aRejectedKeyEndsTheSessionOnTheWelcome() {
        // A key the server rejects, paired with a real user's e-mail.
        ServiceGenerator.setAuthTokenAndUser("wrong-key", TestBackend.ANA[0]);

        requestUser(TestBackend.LUIS[3]);

        assertEquals(401, mResponse.code());
        // The 401 must start the welcome screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenSlidePagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
