/*
 * Walks a shopper from the order tab into a refused order's info screen and on to its appeal
 * status screen, asserting the texts each screen shows.
 */
package com.tallarix.zbhui.order;

import android.app.Activity;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.cartpage.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderRejectInfoActivityTest {

    private final Shopper shopper = new Shopper();

    /**
     * JUnit runs this after each test, including failed ones.
     */
    @After
    public void tearDown() throws Exception {
        shopper.destroy();
    }

    /** A refused order → its info, then the appeal progress: the reason and the refund of 30.00. */
    @Test
    public void showsTheRefusalAndItsProgress() throws Exception {
        Activity main = shopper.main("1903");
        main.findViewById(R.id.rb_order).performClick();
        // The id picks which control in the row showing this product name gets tapped, here the
        // link to the order's info.
        Shopper.tapRow(main, "家用电钻套装", R.id.order_shop_link_toorderinfo);
        Activity info = shopper.next(main, OrderRejectInfoActivity.class);
        ZbhuiApp.assertShown(info, "拒收已通过");
        ZbhuiApp.assertShown(info, "￥30.00");

        info.findViewById(R.id.order_reject_inhanding_bt).performClick();
        Activity status = shopper.next(info, OrderRejectStatusActivity.class);
        ZbhuiApp.assertShown(status, "电钻外壳有裂痕");
        ZbhuiApp.assertShown(status, "30.00元已退回原支付账户");
    }
}
