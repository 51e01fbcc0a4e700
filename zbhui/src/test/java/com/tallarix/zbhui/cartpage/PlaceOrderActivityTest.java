/*
 * Drives one purchase from start to finish through the app's screens in Robolectric. A Shopper
 * starts each screen from the Intent the screen before it fired, and tearDown ends them all. The
 * test goes from the cart to order placement, then payment, then the order detail. After each step
 * it checks both the amounts shown and the rows the test server holds, so each server change is
 * tied to the screen action that caused it.
 */
package com.tallarix.zbhui.cartpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.order.OrderInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    /**
     * One Shopper per test instance; it keeps every activity it starts so tearDown can pause, stop
     * and destroy them all.
     */
    private final Shopper shopper = new Shopper();

    @After
    public void tearDown() throws Exception {
        // destroy settles pending work before it ends the screens, so calls still in flight finish
        // before their activities go away.
        shopper.destroy();
    }

    /**
     * Cart → 结算: 1902's cart (2 x 25.90 at 鲜果时光, below its free delivery, so 6.00 delivery) is placed as
     * one unpaid order, paid from the balance (500.00), and the paid order's detail opens.
     */
    @Test
    public void placesAnOrderAndPaysFromTheBalance() throws Exception {
        Activity main = shopper.main("1902");
        main.findViewById(R.id.rb_cart).performClick();
        // 51.80 is 2 × 25.90, the cart total before delivery.
        ZbhuiApp.assertShown(main, "￥51.80");
        main.findViewById(R.id.main_cart_submit).performClick();

        Activity place = shopper.next(main, PlaceOrderActivity.class);
        // 57.80 is the 51.80 cart total plus the 6.00 delivery.
        ZbhuiApp.assertShown(place, "￥57.80");
        ZbhuiApp.assertShown(place, "￥6.00");
        place.findViewById(R.id.place_order_bottom).performClick();

        Activity pay = shopper.next(place, PayOrderActivity.class);
        // The order is found on the server by the order_id extra that the pay screen was started
        // with, turned into a string for stored().
        JsonObject order = Shopper.stored("zbOrders", "order_id", String.valueOf(pay.getIntent().getIntExtra("order_id", 0)));
        assertEquals(1, order.get("order_status_code").getAsInt());
        // The cart line is already gone when the pay screen opens, so placing the order, not
        // paying it, empties the cart.
        assertNull(Shopper.stored("zbCarts", "cart_id", "1904"));
        ZbhuiApp.assertShown(pay, "￥500.00");
        pay.findViewById(R.id.pay_order_bottom).performClick();

        // Paying finishes the pay screen; waiting on isFinishing makes the server checks below run
        // after the payment answer.
        ZbhuiApp.waitFor(pay::isFinishing);
        assertEquals(2, order.get("order_status_code").getAsInt());
        // Money is kept in cents: 50000 - 5780 is the 500.00 balance less the 57.80 total.
        assertEquals(50000 - 5780, Shopper.stored("zbUsers", "uid", "1902").get("money").getAsInt());
        // The zbAccounts entry for 1902 holds the payment as -5780, the opposite sign of the
        // deduction from the balance.
        assertEquals(-5780, Shopper.stored("zbAccounts", "uid", "1902").get("money").getAsInt());
        // The detail screen is fired from main, not from pay, so the next started activity is read
        // off the main screen.
        Activity info = shopper.next(main, OrderInfoActivity.class);
        ZbhuiApp.assertShown(info, "待发货");
        ZbhuiApp.assertShown(info, "孙雨桐");
    }
}
