/*
 * Robolectric tests of the main tab screen against a test server. Each test signs in as u1 and
 * opens MainActivity. The tests then look for server content, tap tabs and home entries, and check
 * the started intents, the cart dots and the double-back exit. Because content arrives
 * asynchronously, the checks wait on conditions through Screens.waitFor instead of asserting at
 * once.
 */
package com.renvatra.flybuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.renvatra.flybuyer.mall.home.TabRentAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private TabHost tabHost;

    @Before
    public void signInAndOpen() throws Exception {
        // Signing in before the activity is built means its first loads already run as u1.
        Screens.signIn("u1");
        // setup drives the activity through create, start and resume, so its views exist for the
        // lookups below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
    }

    private void tap(int tab) throws InterruptedException {
        tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
        // The click only requests the switch, so the helper waits until the tab has actually
        // changed before content is checked.
        Screens.waitFor(() -> tabHost.getCurrentTab() == tab);
    }

    private void waitForText(String text) throws InterruptedException {
        Screens.waitFor(() -> Screens.find(main.getWindow().getDecorView(), text) != null);
    }

    @Test
    public void eachTabShowsItsContentFromTheServer() throws Exception {
        // Tab 0 shows first. Each text is searched for anywhere in the window, not only inside the
        // current tab.
        waitForText("棉麻连衣裙");
        tap(1);
        waitForText("真丝礼服（租）");
        tap(2);
        waitForText("胡桃木边几");
        tap(3);
        waitForText("林小雨");
        assertNotNull(Screens.find(main.getWindow().getDecorView(), "待付款"));
    }

    /** The entry row (type 2) of a home tab's feed, once shown. */
    private ViewGroup entries(String tab) {
        // The home tabs are fragments tagged by their titles, here 购买 and 租赁.
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().findFragmentByTag(tab);
        // The result is null until the fragment is added and has its view, and the wait in
        // tapEntries keeps checking until the row appears.
        if (home == null || home.getView() == null) return null;
        RecyclerView list = ((PtrRecyclerView) home.getView().findViewById(R.id.rv_list)).getRefreshContentView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are children, so the entry row is found only once it
            // has been bound.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof TabRentAdapter.Type02Holder) return (ViewGroup) list.getChildAt(i);
        }
        return null;
    }

    /** Taps each entry of the tab's feed in turn: it opens the screen of the host given, which shows the text given. */
    private void tapEntries(String tab, String... hostsAndTexts) throws Exception {
        Screens.waitFor(() -> entries(tab) != null);
        for (int i = 0; i < hostsAndTexts.length; i += 2) {
            ((ViewGroup) entries(tab).getChildAt(i / 2)).getChildAt(0).performClick();
            // Robolectric only records the started intent. The test resolves its activity class
            // and builds that screen with the same intent, so the screen receives the same data
            // uri.
            Intent next = shadowOf(main).getNextStartedActivity();
            // The host of the data uri names the screen, for example buyCategory.
            assertEquals(hostsAndTexts[i], next.getData().getHost());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
                    main.getPackageManager().resolveActivity(next, 0).activityInfo.name).asSubclass(Activity.class), next).setup();
            String text = hostsAndTexts[i + 1];
            Screens.waitFor(() -> Screens.find(screen.get().getWindow().getDecorView(), text) != null);
            // Each screen is destroyed before the next entry is tapped.
            screen.destroy();
        }
    }

    @Test
    public void homeEntriesOpenTheCategoryPagesThePointsMallAndTheLuckDraw() throws Exception {
        // The arguments come in pairs: a host, then a text that its screen must show.
        tapEntries("购买", "buyCategory", "买·风格", "pointMallWall", "真丝眼罩", "luckDrawHome", "一元夺宝");
        tap(1);
        tapEntries("租赁", "rentCategory", "租·风格");
    }

    @Test
    public void signedOutTheCartTabOpensLoginInstead() throws Exception {
        // Empty user info makes the cart tab treat the user as signed out.
        UserConfig.setUserInfo("", "");
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals("login", shadowOf(main).getNextStartedActivity().getData().getHost());
        // The selection stays on tab 0, so the cart tab never opened.
        assertEquals(0, tabHost.getCurrentTab());
    }

    @Test
    public void cartDotShowsWhileTheCartHoldsPieces() throws Exception {
        int pieces = 0;
        // Sums u1's cart amounts from the server store. For lines of 2 and 1 the total is 3, which
        // confirms the dots have pieces to show.
        for (JsonElement line : TestServer.start().store().list("carts")) {
            JsonObject o = line.getAsJsonObject();
            pieces += o.get("userId").getAsString().equals("u1") ? o.get("amount").getAsInt() : 0;
        }
        assertTrue(pieces > 0);
        View tabDot = tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_dot);
        // Both the tab's dot and the home page dot have to become visible.
        Screens.waitFor(() -> tabDot.getVisibility() == View.VISIBLE);
        View homeDot = main.findViewById(R.id.view_cart_dot);
        Screens.waitFor(() -> homeDot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        // Advancing the clock 3 s first keeps this press from counting as a second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 500 ms later falls inside the two-second window, so this press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
