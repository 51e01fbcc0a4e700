/*
 * Buys the yearly VIP package and checks the order the test server records. It also checks that
 * the failed payment leaves the order unpaid and the owner without VIP.
 */
package com.renvatra.flylamp.platform.recharge;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformRechargeActivityTest {

    /** Buying the yearly VIP by Alipay makes an order; the stand-in leaves it unpaid. */
    @Test
    public void buysVipByAlipayUnpaid() throws Exception {
        // The list's size before the purchase locates the new order, which is appended at index
        // before.
        JsonArray orders = TestServer.start().store().list("vipOrders");
        int before = orders.size();
        PlatformRechargeActivity activity = open(PlatformRechargeActivity.class, "zbhdis://vipRecharge");
        // The package title sits two levels inside its clickable card, so the next line taps the
        // grandparent.
        await(() -> text(activity, "年度会员") != null);
        ((View) text(activity, "年度会员").getParent().getParent()).performClick();
        activity.findViewById(R.id.tv_buy_now).performClick();
        // The failure toast marks the end of the payment step, and the order was created before
        // it.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("flsv2", order.get("packageId").getAsString());
        // The amount is stored as a two-decimal string.
        assertEquals("298.00", order.get("amount").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // The owner's VIP flag stays false after the failed payment.
        assertFalse(owner().get("vip").getAsBoolean());
    }
}
