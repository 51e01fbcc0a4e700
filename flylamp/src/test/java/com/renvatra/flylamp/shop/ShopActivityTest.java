/*
 * Opens the ShopActivity workbench. One test checks that the assets tile badge stays hidden and
 * that the shop entry opens ShopManageActivity with the shop name. The other first sets the
 * store's orders to status 3. It then checks that the orders badge hides and the customers badge
 * counts three.
 */
package com.renvatra.flylamp.shop;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.order;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.shopManage.home.ShopManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    /** The workbench shows the module tiles with their badges; its entry opens the shop profile. */
    @Test
    public void showsTheWorkbench() throws Exception {
        ShopActivity activity = open(ShopActivity.class, "zbhdis://shop");
        await(() -> text(activity, "客户管理") != null);
        // Each tile's badge is found through the parent of its label.
        View assets = (View) text(activity, "我的资产").getParent();
        // INVISIBLE, not GONE, so the hidden badge keeps its space.
        assertEquals(View.INVISIBLE, assets.findViewById(R.id.tv_count).getVisibility());
        activity.findViewById(R.id.ll_shop_manage).performClick();
        ShopManageActivity manage = next(activity, ShopManageActivity.class);
        await(() -> text(manage, "王记服饰") != null);
    }

    /** The orders tile counts the orders waiting to be shipped, the customers tile the shop's customers. */
    @Test
    public void badgesCountTheStore() throws Exception {
        // Sets floo2 and the order that order() returns for flu4 to status 3, so the orders badge
        // should have nothing to count.
        TestServer.start().store().byId("orders", "floo2").addProperty("status", "3");
        order("flu4", "测试开衫").addProperty("status", "3");
        ShopActivity activity = open(ShopActivity.class, "zbhdis://shop");
        await(() -> text(activity, "客户管理") != null);
        View orders = (View) text(activity, "订单管理").getParent();
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.tv_count).getVisibility());
        View customers = (View) text(activity, "客户管理").getParent();
        // The customers badge shows its count as text.
        assertEquals("3", ((TextView) customers.findViewById(R.id.tv_count)).getText().toString());
    }
}
