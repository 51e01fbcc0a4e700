/*
 * Opens the shop order list, switches scope with the tv_distribute and tv_all tabs, and cancels an
 * unpaid order. Each step is checked through the list's text, and the cancel also through order
 * floo3's status in the test server's store.
 */
package com.renvatra.flylamp.orderManage.list;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.text;
import static com.renvatra.flylamp.ShopTesting.open;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderListActivityTest {

    @After
    public void close() {
        ShopTesting.closeAll();
    }

    /** The shop's orders by scope; the owner closes an unpaid order. */
    @Test
    public void browsesByScopeAndCancels() throws Exception {
        ShopOrderListActivity activity = open(ShopOrderListActivity.class, "zbhdis://shopOrderList");
        // Both titles show under the default scope, so this wait confirms the first load.
        await(() -> ShopTesting.text(activity, "印花半身裙") != null && ShopTesting.text(activity, "胡桃木托盘") != null);
        activity.findViewById(R.id.tv_distribute).performClick();
        // Under tv_distribute only the 胡桃木托盘 order remains, and the next line checks its full
        // status label.
        await(() -> ShopTesting.text(activity, "印花半身裙") == null && ShopTesting.text(activity, "胡桃木托盘") != null);
        assertEquals("待收货（退款申请中）", ShopTesting.text(activity, "待收货（退款申请中）").getText().toString());
        activity.findViewById(R.id.tv_all).performClick();
        // Back on all orders, the test waits for the unpaid order's cancel button.
        await(() -> ShopTesting.text(activity, "取消订单") != null);
        ShopTesting.text(activity, "取消订单").performClick();
        // Cancelling asks for confirmation in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), "确定").performClick();
        JsonObject order = TestServer.start().store().byId("orders", "floo3");
        // The store's status turns "6" once the cancel is sent, and the list then shows 已取消 in
        // place of the button.
        await(() -> "6".equals(order.get("status").getAsString()));
        await(() -> ShopTesting.text(activity, "已取消") != null && ShopTesting.text(activity, "取消订单") == null);
    }
}
