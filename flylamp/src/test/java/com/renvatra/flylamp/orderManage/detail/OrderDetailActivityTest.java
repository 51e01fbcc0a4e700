/*
 * Covers the shop order detail screen in two flows. The first opens order floo2 directly to check
 * its shown fields and the group-buy invite share. The second reaches the same order from the
 * list's page 2 and ships it through DeliverActivity. That flow keeps the list page's view to
 * confirm the order leaves it, then reads the order back from the test server's store. VIP is set
 * on the shared owner object and reset in finally.
 */
package com.renvatra.flylamp.orderManage.detail;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.FlylampTesting.text;
import static com.renvatra.flylamp.ShopTesting.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;
import com.renvatra.flylamp.orderManage.deliver.DeliverActivity;
import com.renvatra.flylamp.orderManage.list.ShopOrderListActivity;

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
     * A group-buy order to ship shows its consignee, remark and group progress; a
     * VIP owner invites friends into the group.
     */
    @Test
    public void showsAndInvites() throws Exception {
        JsonObject owner = owner();
        owner.addProperty("vip", true);
        try {
            OrderDetailActivity activity = open(OrderDetailActivity.class, "zbhdis://orderDetail?orderId=floo2");
            // Waiting on the remark confirms the order data has arrived before the other fields
            // are checked.
            await(() -> ShopTesting.text(activity, "周末前发货，谢谢") != null);
            for (String shown : new String[]{"收货人: 陈晓燕 13800000003", "针织开衫", "待发货", "实付款：￥209.00"}) {
                // Each expected text doubles as the assertion message, so a failure names the
                // missing label.
                assertNotNull(shown, ShopTesting.text(activity, shown));
            }
            activity.findViewById(R.id.tv_group_buy_invite).performClick();
            // The invite opens a share dialog under the tag "share", which is polled for because
            // it may follow a request.
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        } finally {
            owner.addProperty("vip", false);
        }
    }

    /**
     * "发货" and "确定" open the ship link's screen; the carrier picked and the tracking number
     * ship the order: the detail shows it as 待收货, the list's 待发货 page it was opened from no more, and
     * the buyer has it to receive with its parcel.
     */
    @Test
    public void shipsTheOrder() throws Exception {
        ShopOrderListActivity list = open(ShopOrderListActivity.class, "zbhdis://shopOrderList");
        ViewPager pages = (ViewPager) list.findViewById(R.id.view_pager);
        // Page 2 is the list's 待发货 page that the order is opened from.
        pages.setCurrentItem(2);
        // The page's root view is captured once and reused at the end to check that the order
        // drops off it.
        View toShip = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView();
        await(() -> text(toShip, "针织开衫") != null);
        View row = text(toShip, "针织开衫");
        // The title text view has no click listener, so the loop climbs parents until it reaches
        // the view that handles the row tap. It assumes some ancestor has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        OrderDetailActivity activity = ShopTesting.next(list, OrderDetailActivity.class);
        // The ship button becomes visible only once the order has loaded, so the test waits before
        // tapping it.
        await(() -> activity.findViewById(R.id.tv_pay).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_pay).performClick();
        // The tap opens a confirm dialog, and its 确定 leads on to DeliverActivity.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        DeliverActivity deliver = ShopTesting.next(activity, DeliverActivity.class);
        await(() -> ShopTesting.text(deliver, "中通快递") != null);
        ((ListView) deliver.findViewById(R.id.lv_company)).performItemClick(ShopTesting.text(deliver, "中通快递"), 1, 1);
        ((EditText) deliver.findViewById(R.id.et_number)).setText("ZT1234567890");
        // The title bar's right button comes from the common library's resources, hence that R
        // class. Tapping it submits the carrier and the number.
        deliver.findViewById(com.jalrodex.common.R.id.tv_right).performClick();
        // Both are awaited because the detail screen's status text updates only after the submit
        // has gone through.
        await(() -> deliver.isFinishing() && ShopTesting.text(activity, "待收货") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay).getVisibility());
        // The captured 待发货 page must lose the order.
        await(() -> text(toShip, "针织开衫") == null);
        // After shipping, the store holds status "3". Joining status, company and number into one
        // string shows all three on a mismatch.
        JsonObject order = TestServer.start().store().byId("orders", "floo2");
        assertEquals("3 中通快递 ZT1234567890", order.get("status").getAsString() + " "
                + order.getAsJsonObject("express").get("company").getAsString() + " " + order.getAsJsonObject("express").get("no").getAsString());
    }
}
