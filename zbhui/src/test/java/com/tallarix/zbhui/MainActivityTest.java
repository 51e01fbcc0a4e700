/*
 * A single Robolectric test that walks the main screen's bottom tabs for user 1 and waits, on each
 * tab, for text that the server supplies.
 */
package com.tallarix.zbhui;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A signed-in user taps the five bottom tabs; each shows its own content from the server. */
    @After
    public void close() throws Exception {
        ZbhuiApp.close();
    }

    @Test
    public void switchesTheFiveTabs() throws Exception {
        ZbhuiApp.start("1", "13900000001");
        Activity main = ZbhuiApp.launch();

        main.findViewById(R.id.rb_cart).performClick();
        ZbhuiApp.assertShown(main, "鲜果时光");
        ZbhuiApp.assertShown(main, "￥168.60");
        // The home tab's 全部 must be gone, so switching tabs hides the previous tab's content
        // rather than stacking it.
        assertFalse(ZbhuiApp.shownText(main).contains("全部"));

        main.findViewById(R.id.rb_order).performClick();
        ZbhuiApp.assertShown(main, "待付款");
        ZbhuiApp.assertShown(main, "邻里粮油店");

        main.findViewById(R.id.rb_wallet).performClick();
        ZbhuiApp.assertShown(main, "账户余额");

        main.findViewById(R.id.rb_user).performClick();
        // The user tab shows the phone that start stored.
        ZbhuiApp.assertShown(main, "13900000001");

        main.findViewById(R.id.rb_homepage).performClick();
        ZbhuiApp.assertShown(main, "全部");
        // Back on home, the order tab's shop name must no longer show.
        assertFalse(ZbhuiApp.shownText(main).contains("邻里粮油店"));
    }
}
