/*
 * Logs in through the connector against the stub server as TestBackend's user ANA, whose fields by
 * index are e-mail, password, API key and user id, as the first test's asserts pair them.
 */
package com.qualarel.core.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.core.TestBackend;
import com.qualarel.core.connector.impl.RealLoginConnector;
import com.qualarel.core.object.Credential;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealLoginConnectorTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void rightPasswordGivesTheApiKeyAndUser() throws Exception {
        Credential credential = new RealLoginConnector().getApiKey(new JSONObject()
                .put("email", TestBackend.ANA[0]).put("password", TestBackend.ANA[1]));

        assertEquals(TestBackend.ANA[2], credential.getApiKey());
        assertEquals(TestBackend.ANA[0], credential.getUsername());
        assertEquals(TestBackend.ANA[3], credential.getUserId());
    }

    @Test
    public void wrongPasswordGivesAnError() throws Exception {
        Credential credential = new RealLoginConnector().getApiKey(new JSONObject()
                .put("email", TestBackend.ANA[0]).put("password", "not-hers"));

        // A failed login still yields a credential whose key starts with error:, and the key is
        // the assert message, so a failure shows what came back.
        assertTrue(credential.getApiKey(), credential.getApiKey().startsWith("error:"));
    }
}
