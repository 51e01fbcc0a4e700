package com.renvatra.flybuyer;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push token: the push stand-in never registers, so the test sends the token the way the app's
 * registration callback does (upLoadDeviceToken); the server keeps it on the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void deviceTokenIsKeptOnTheSignedInUser() throws Exception {
        JsonObject user = TestServer.start().store().byId("users", "u1");
        Screens.signIn("u1");
        ((MyApplication) RuntimeEnvironment.getApplication()).upLoadDeviceToken("fbat-token-7");
        Screens.waitFor(() -> user.has("pushToken"));
        assertEquals("fbat-token-7", user.get("pushToken").getAsString());
    }
}
