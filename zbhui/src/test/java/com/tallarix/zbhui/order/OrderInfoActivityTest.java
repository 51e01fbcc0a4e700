/*
 * Tests the detail screen of user 1903's paid order, which openPaidOrder reaches through the
 * orders tab with Shopper. One test checks the order as shown, the call to the shop behind a
 * confirm dialog, and the delivery progress screen. The other claims the order's red packet
 * through a dialog, then checks the red-packet screen and the server row the claim fills.
 */
package com.tallarix.zbhui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.cartpage.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

    private final Shopper shopper = new Shopper();

    @After
    public void tearDown() throws Exception {
        shopper.destroy();
    }

    /** Orders tab → the paid order: its detail, calling the shop after the confirm, and its delivery progress. */
    @Test
    public void showsTheOrderCallsTheShopAndTracksDelivery() throws Exception {
        Activity info = openPaidOrder();
        ZbhuiApp.assertShown(info, "云南高山蓝莓 4盒");
        ZbhuiApp.assertShown(info, "￥129.70");
        ZbhuiApp.assertShown(info, "苏州市工业园区星湖街 328 号");

        info.findViewById(R.id.order_info_shopphone_call).performClick();
        // The call waits behind a PublicAlert; confirm taps its ok, and only after that tap is
        // there a call Intent to read.
        Shopper.confirm();
        Intent call = shadowOf(info).getNextStartedActivity();
        // ACTION_CALL with a tel: URI is the platform's direct-dial Intent, started from the
        // detail screen.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188001901", call.getDataString());

        info.findViewById(R.id.order_info_ordernum_link).performClick();
        Activity deli = shopper.next(info, OrderDeliStatusActivity.class);
        ZbhuiApp.assertShown(deli, "订单已支付，鲜果时光正在备货");
        // Only the paid step shows and not the shipped one, which matches an order that is paid
        // but not yet sent.
        assertFalse(ZbhuiApp.shownText(deli).contains("商品已发出"));
    }

    /** The order's red packet: its description, then claiming it shows the amount and files it under 1903's red packets. */
    @Test
    public void claimsTheRedPacket() throws Exception {
        Activity info = openPaidOrder();
        // The red-packet flag only shows once the order's data has arrived, so the test waits for
        // it before tapping.
        ZbhuiApp.waitFor(() -> info.findViewById(R.id.order_info_bonus_flag).isShown());
        info.findViewById(R.id.order_info_bonus_flag).performClick();
        // The red-packet dialog may open after a server answer, so the latest dialog is polled
        // until there is one.
        ZbhuiApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.get_bonus_bt).performClick();

        Activity bonus = shopper.next(info, BonusMoneyActivity.class);
        ZbhuiApp.assertShown(bonus, "￥5.00");
        // The bonus row for order_shop_id 1901 must now carry uid 1903, the signed-in user.
        assertEquals(1903, Shopper.stored("zbOrderBonus", "order_shop_id", "1901").get("uid").getAsInt());
    }

    private Activity openPaidOrder() throws Exception {
        Activity main = shopper.main("1903");
        main.findViewById(R.id.rb_order).performClick();
        // The order row is found by its 待发货 status text, then its link to the order detail is
        // tapped.
        Shopper.tapRow(main, "待发货", R.id.order_shop_link_toorderinfo);
        return shopper.next(main, OrderInfoActivity.class);
    }
}
