package com.renvatra.flylamp.orderManage.detail;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.FlylampTesting.text;
import static com.renvatra.flylamp.ShopTesting.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @After
    public void close() {
        ShopTesting.closeAll();
    }

    /**
     * Jobs 46, 45, 47: a group-buy order to ship shows its consignee, remark and group progress; a
     * VIP owner invites friends into the group; "发货" goes to the ship link, which no screen
     * answers (the ship screen is missing).
     */
    @Test
    public void showsInvitesAndShips() throws Exception {
        JsonObject owner = owner();
        owner.addProperty("vip", true);
        try {
            OrderDetailActivity activity = open(OrderDetailActivity.class, "zbhdis://orderDetail?orderId=floo2");
            await(() -> ShopTesting.text(activity, "周末前发货，谢谢") != null);
            for (String shown : new String[]{"收货人: 陈晓燕 13800000003", "针织开衫", "待发货", "实付款：￥209.00"}) {
                assertNotNull(shown, ShopTesting.text(activity, shown));
            }
            activity.findViewById(R.id.tv_group_buy_invite).performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
            View ship = activity.findViewById(R.id.tv_pay);
            assertEquals(View.VISIBLE, ship.getVisibility());
            ship.performClick();
            text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            owner.addProperty("vip", false);
        }
    }
}
