package com.tallarix.zbhui;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentWalletTest {

    /** The wallet tab shows the balance the server holds for the signed-in user (12850 cents). */
    @After
    public void close() throws Exception {
        ZbhuiApp.close();
    }

    @Test
    public void showsBalance() throws Exception {
        ZbhuiApp.start("1", "13900000001");
        Activity main = ZbhuiApp.launch();

        main.findViewById(R.id.rb_wallet).performClick();
        ZbhuiApp.assertShown(main, "￥128.50");
    }

    /** uid 2 is kept on the phone but its session has ended on the server: 4003, so no balance shows. */
    @Test
    public void invalidSessionShowsNoBalance() throws Exception {
        ZbhuiApp.start("2", "13900000002");
        Activity main = ZbhuiApp.launch();

        main.findViewById(R.id.rb_wallet).performClick();
        ZbhuiApp.assertShown(main, "￥0.00");
        assertFalse(ZbhuiApp.shownText(main).contains("￥30.00"));
    }
}
