/*
 * Robolectric tests of the splash screen against the stub server. The first test covers the ad
 * pager, the skip countdown, the stored theme colour and the jump to the main screen. The second
 * checks that leaving by back during the countdown starts nothing afterwards. Both tests wait for
 * the skip label to become visible before acting.
 */
package com.renvatra.flybuyer.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheAdsAndSkipsToTheMainScreen() throws Exception {
        Store store = TestServer.start().store();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.tv_splash_ignore);
        // The skip label becomes visible once the ads are shown.
        Screens.waitFor(() -> skip.getVisibility() == View.VISIBLE);

        // the platform's ad pages in the pager with the countdown, its theme colour stored for the other screens
        int pages = 0;
        // Counts the seeded ad pages for platform p1; the pager must hold exactly that many.
        for (JsonElement page : store.list("guidePages")) {
            pages += page.getAsJsonObject().get("platformId").getAsString().equals("p1") ? 1 : 0;
        }
        assertEquals(pages, ((ViewPager) splash.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The skip label shows the countdown in seconds.
        assertTrue(((TextView) skip).getText().toString().endsWith("秒"));
        JsonObject theme = store.byId("platforms", "p1").getAsJsonObject("theme");
        // the theme comes in its own answer, which may land after the ads
        Screens.waitFor(() -> theme.getAsJsonArray("colors").get(0).getAsString().equals(Preferences.getString("key_mall_theme_color")));

        // Skipping starts the main screen at once and finishes the splash.
        skip.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() throws Exception {
        TestServer.start();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        View skip = splash.findViewById(R.id.tv_splash_ignore);
        Screens.waitFor(() -> skip.getVisibility() == View.VISIBLE);

        // Back is pressed while the countdown is running, and then the screen is taken down.
        splash.onBackPressed();
        Screens.close(controller);
        // Seven seconds of main-looper time pass, so any delayed jump still queued would run now;
        // none may start an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
