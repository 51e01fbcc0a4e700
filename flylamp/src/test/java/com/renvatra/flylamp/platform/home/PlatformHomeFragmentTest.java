/*
 * Launches the main activity on the screen it opens first and works with the followed-platform
 * list. Switching to p2 is checked through the saved platform id and the test server's session
 * table. Unfollowing is checked through the list, a toast and the owner's platforms array, which
 * the finally block restores.
 */
package com.renvatra.flylamp.platform.home;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.launch;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.FlylampTesting.row;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UserConfig;
import com.renvatra.flylamp.MainActivity;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformHomeFragmentTest {

    /** Tapping a followed platform makes it the current one, with the owner's sign for it. */
    @Test
    public void switchesThePlatform() throws Exception {
        MainActivity activity = launch();
        await(() -> shows(activity, "城东生活馆"));
        row(activity, "城东生活馆").performClick();
        // The switch is asynchronous, and the saved preference turns to p2 once it completes.
        await(() -> "p2".equals(Preferences.getString("key_platform_id")));
        // The current sign must map to user u2 in the server's sessions, so switching platform
        // also switched the signed-in identity.
        assertEquals("u2", TestServer.start().store().sessions.get(UserConfig.getSign()));
    }

    /** Unfollowing a platform drops it from the list and from the owner's platforms. */
    @Test
    public void unfollowsAPlatform() throws Exception {
        MainActivity activity = launch();
        await(() -> shows(activity, "城东生活馆"));
        // Held by reference so the assertion below sees the server's change in place.
        JsonArray platforms = owner().getAsJsonArray("platforms");
        try {
            row(activity, "城东生活馆").findViewById(R.id.tv_unsubscribe).performClick();
            await(() -> !shows(activity, "城东生活馆"));
            assertEquals("已取消", ShadowToast.getTextOfLatestToast());
            assertTrue(shows(activity, "飞灯优选"));
            // Only p1 remains after p2 is dropped.
            assertEquals("[\"p1\"]", platforms.toString());
        } finally {
            // Re-adds p2 only if the unfollow went through, so later tests start with both
            // platforms.
            if (platforms.size() == 1) {
                platforms.add("p2");
            }
        }
    }
}
