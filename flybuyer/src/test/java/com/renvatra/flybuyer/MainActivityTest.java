package com.renvatra.flybuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private TabHost tabHost;

    @Before
    public void signInAndOpen() throws Exception {
        Screens.signIn("u1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
    }

    private void tap(int tab) throws InterruptedException {
        tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
        Screens.waitFor(() -> tabHost.getCurrentTab() == tab);
    }

    private void waitForText(String text) throws InterruptedException {
        Screens.waitFor(() -> Screens.find(main.getWindow().getDecorView(), text) != null);
    }

    @Test
    public void eachTabShowsItsContentFromTheServer() throws Exception {
        waitForText("棉麻连衣裙");
        tap(1);
        waitForText("真丝礼服（租）");
        tap(2);
        waitForText("胡桃木边几");
        tap(3);
        waitForText("林小雨");
        assertNotNull(Screens.find(main.getWindow().getDecorView(), "待付款"));
    }

    @Test
    public void signedOutTheCartTabOpensLoginInstead() throws Exception {
        UserConfig.setUserInfo("", "");
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals("login", shadowOf(main).getNextStartedActivity().getData().getHost());
        assertEquals(0, tabHost.getCurrentTab());
    }

    @Test
    public void cartDotShowsWhileTheCartHoldsPieces() throws Exception {
        int pieces = 0;
        for (JsonElement line : TestServer.start().store().list("carts")) {
            JsonObject o = line.getAsJsonObject();
            pieces += o.get("userId").getAsString().equals("u1") ? o.get("amount").getAsInt() : 0;
        }
        assertTrue(pieces > 0);
        View tabDot = tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_dot);
        Screens.waitFor(() -> tabDot.getVisibility() == View.VISIBLE);
        View homeDot = main.findViewById(R.id.view_cart_dot);
        Screens.waitFor(() -> homeDot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
