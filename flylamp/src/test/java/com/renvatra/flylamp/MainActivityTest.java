/*
 * Launches the app against the test server and waits for the followed platforms to show, since the
 * list arrives through a network answer. It then checks in the server's sessions that the sign
 * stored during launch belongs to the seed owner u2.
 */
package com.renvatra.flylamp;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.launch;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app opens on the platforms the owner follows, signed in by selecting the default platform. */
    @Test
    public void opensOnTheFollowedPlatforms() throws Exception {
        MainActivity activity = launch();
        await(() -> shows(activity, "城东生活馆"));
        assertTrue(shows(activity, "飞灯优选"));
        assertTrue(shows(activity, "平台"));
        // The sign comes from UserConfig, so this passes only if launching saved the sign the
        // server issued to u2.
        assertEquals("u2", TestServer.start().store().sessions.get(UserConfig.getSign()));
    }
}
