/*
 * Tests the screen for paying or cancelling an unpaid order of user 1903, opened from the orders
 * tab through open. Each payment test goes on from that screen to PayOrderActivity and picks a way
 * to pay. One tries Alipay and then WeChat on the same screen; the other pays on delivery. The
 * cancel test confirms the PublicAlert. After each action the test server's zbPays or zbOrders
 * rows are read to check what the app sent.
 */
package com.tallarix.zbhui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.cartpage.PayOrderActivity;
import com.tallarix.zbhui.cartpage.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPayAgainActivityTest {

    private final Shopper shopper = new Shopper();

    @After
    public void tearDown() throws Exception {
        shopper.destroy();
    }

    /**
     * An unpaid order → 去支付: the balance (10.00) leaves 62.80 to pay; Alipay's stand-in answers unpaid, which
     * the server records and the order stays unpaid; WeChat opens a payment that stays waiting.
     */
    @Test
    public void paysAgainThroughAlipayAndWechat() throws Exception {
        Activity again = open("纯牛奶 250ml×24");
        // 72.80 is the order total; the pay screen then shows 62.80, which is 72.80 less the 10.00
        // balance.
        ZbhuiApp.assertShown(again, "￥72.80");
        again.findViewById(R.id.place_order_payagain_submit).performClick();

        Activity pay = shopper.next(again, PayOrderActivity.class);
        ZbhuiApp.assertShown(pay, "￥62.80");
        // The payment line is picked before the bottom button is tapped, so the button acts on the
        // chosen method.
        pay.findViewById(R.id.pay_order_alipay_line).performClick();
        pay.findViewById(R.id.pay_order_bottom).performClick();
        // The failure toast is awaited first; only after it is the server's alipay row fetched.
        ZbhuiApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject alipay = Shopper.stored("zbPays", "method", "alipay");
        // The status is checked only once the alipay row has a notify field.
        ZbhuiApp.waitFor(() -> alipay.has("notify"));
        assertEquals("failed", alipay.get("status").getAsString());
        // The order with order_shop_id 1902 keeps status 1, unpaid, after the failed payment.
        assertEquals(1, Shopper.stored("zbOrders", "order_shop_id", "1902").get("order_status_code").getAsInt());

        // The same pay screen is used again for WeChat after the Alipay failure.
        pay.findViewById(R.id.pay_order_wechatpay_line).performClick();
        pay.findViewById(R.id.pay_order_bottom).performClick();
        ZbhuiApp.waitFor(() -> Shopper.stored("zbPays", "method", "wechat") != null);
        // Money is in cents: 6280 is the 62.80 left to pay after the balance.
        assertEquals(6280, Shopper.stored("zbPays", "method", "wechat").get("money").getAsInt());
    }

    /** 货到付款: the pay bar stays locked until the server has answered, so the order is sent once; the order page closes. */
    @Test
    public void paysOnDeliveryOnce() throws Exception {
        Activity again = open("纯牛奶 250ml×24");
        ZbhuiApp.assertShown(again, "￥72.80");
        again.findViewById(R.id.place_order_payagain_submit).performClick();

        Activity pay = shopper.next(again, PayOrderActivity.class);
        ZbhuiApp.assertShown(pay, "￥62.80");
        pay.findViewById(R.id.pay_order_recpay_line).performClick();
        pay.findViewById(R.id.pay_order_bottom).performClick();
        // The bottom bar is already unclickable straight after the tap, before any server answer,
        // so a second tap cannot send the order again.
        assertFalse(pay.findViewById(R.id.pay_order_bottom).isClickable());
        ZbhuiApp.waitFor(pay::isFinishing);
        assertEquals("on_delivery", Shopper.stored("zbOrders", "order_shop_id", "1902").get("pay_method").getAsString());
        // Both screens close: the pay screen first, then the order screen it came from.
        ZbhuiApp.waitFor(again::isFinishing);
    }

    /** 取消订单, confirmed: the unpaid order leaves the server. */
    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        Activity again = open("散养土鸡蛋 30枚");
        ZbhuiApp.assertShown(again, "￥44.00");
        again.findViewById(R.id.place_order_payagain_cancel).performClick();
        Shopper.confirm();

        ZbhuiApp.waitFor(again::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The cancelled order's row is gone from zbOrders, so stored returns null for
        // order_shop_id 1903.
        assertNull(Shopper.stored("zbOrders", "order_shop_id", "1903"));
    }

    /**
     * open signs in as 1903 and taps the order link in the row that shows item; next throws if the
     * screen started is not OrderPayAgainActivity.
     */
    private Activity open(String item) throws Exception {
        Activity main = shopper.main("1903");
        main.findViewById(R.id.rb_order).performClick();
        Shopper.tapRow(main, item, R.id.order_shop_link_toorderinfo);
        return shopper.next(main, OrderPayAgainActivity.class);
    }
}
