/*
 * Covers the awaiting-receipt screen reached from the order tab: signing for order 1907, and
 * refusing order 1908 through the reject screen. Each case is checked against the server's stored
 * order. The open helper picks the order row by product name and expects the awaiting-receipt
 * screen to start.
 */
package com.tallarix.zbhui.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.cartpage.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderWaitRecActivityTest {

    private final Shopper shopper = new Shopper();

    @After
    public void tearDown() throws Exception {
        shopper.destroy();
    }

    /** An order on its way → 确认收货: the server holds it as received. */
    @Test
    public void signsForADelivery() throws Exception {
        Activity wait = open("每日坚果大礼包");
        ZbhuiApp.assertShown(wait, "￥136.00");
        wait.findViewById(R.id.order_wait_rec_sign).performClick();

        // Waiting for the screen to finish puts the store read after the tap has been handled.
        ZbhuiApp.waitFor(wait::isFinishing);
        // Signing for the order is expected to set status code 6.
        assertEquals(6, Shopper.stored("zbOrders", "order_shop_id", "1907").get("order_status_code").getAsInt());
    }

    /** 拒收 with a reason: the server holds the order as refused, with the reason. */
    @Test
    public void refusesADelivery() throws Exception {
        Activity wait = open("五常大米 10kg");
        ZbhuiApp.assertShown(wait, "￥178.00");
        wait.findViewById(R.id.order_wait_rec_reject).performClick();
        // 拒收 starts a separate reject screen where the reason is typed, and it is that screen's
        // finish, not the waiting screen's, that is awaited.
        Activity reject = shopper.next(wait, OrderRejectActivity.class);
        ((EditText) reject.findViewById(R.id.order_reject_reason_ed)).setText("米袋破了");
        reject.findViewById(R.id.order_reject_submit).performClick();

        ZbhuiApp.waitFor(reject::isFinishing);
        JsonObject order = Shopper.stored("zbOrders", "order_shop_id", "1908");
        // A refusal is expected as status code 20, with the typed reason stored beside it.
        assertEquals(20, order.get("order_status_code").getAsInt());
        assertEquals("米袋破了", order.get("reject_reason").getAsString());
    }

    private Activity open(String item) throws Exception {
        Activity main = shopper.main("1903");
        main.findViewById(R.id.rb_order).performClick();
        Shopper.tapRow(main, item, R.id.order_shop_link_toorderinfo);
        return shopper.next(main, OrderWaitRecActivity.class);
    }
}
