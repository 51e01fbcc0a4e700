/*
 * Covers the owner's friends screens: a friend's data reached from the main screen's friends tab
 * or by route, an empty screen for a user who is not a friend, and a friend's orders with closing
 * an unpaid one. The main activity is built here rather than through ShopTesting, so its
 * controller is kept in a field and destroyed in tearDown beside the screens closeAll handles.
 */
package com.renvatra.flylamp.distributormanage;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.order;
import static com.renvatra.flylamp.FlylampTesting.row;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static com.renvatra.flylamp.FlylampTesting.tab;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.FlylampTesting;
import com.renvatra.flylamp.MainActivity;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.distributormanage.distributordata.DistributorDataActivity;
import com.renvatra.flylamp.distributormanage.distributororder.DistributorOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

    /**
     * Set only by the test that builds the main screen; null in the others.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        closeAll();
        // Guards tests that never built the main screen, whose field stays null.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** Tapping a friend in the friends tab opens the friend's data: masked phone, VIP, paid orders at the shop. */
    @Test
    public void opensAFriendsData() throws Exception {
        // Only starts the server; signing in is left to the main screen, as in launch.
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Index 3 is the friends tab, whose list arrives from the server.
        tab(activity, 3);
        await(() -> shows(activity, "陈晓燕"));
        // row climbs to the list item, whose click opens the data screen; next reads the intent
        // the main activity started.
        row(activity, "陈晓燕").performClick();
        DistributorDataActivity data = next(activity, DistributorDataActivity.class);
        await(() -> text(data, "138****0003") != null);
        LinearLayout infos = (LinearLayout) data.findViewById(R.id.ll_infos);
        // Info rows are read by position: the third holds the membership level and the fourth the
        // count of paid orders at the shop, 2 for this friend.
        assertEquals("VIP", ((TextView) infos.getChildAt(2).findViewById(R.id.tv_value)).getText().toString());
        assertEquals("2", ((TextView) infos.getChildAt(3).findViewById(R.id.tv_value)).getText().toString());
    }

    /** Tapping the order count on a friend's data opens the friend's orders. */
    @Test
    public void opensAFriendsOrders() throws Exception {
        // A paid order of a known title for flu4 is added first, so the orders screen shows an
        // identifiable row.
        order("flu4", "测试开衫");
        DistributorDataActivity data = open(DistributorDataActivity.class, "zbhdis://distributorData?userId=flu4");
        await(() -> text(data, "订单数") != null);
        ((View) text(data, "订单数").getParent()).performClick();
        DistributorOrderActivity orders = next(data, DistributorOrderActivity.class);
        await(() -> text(orders, "测试开衫") != null);
    }

    /** A user the owner did not invite is no friend: the server refuses and the screen stays empty. */
    @Test
    public void showsNothingForAStranger() throws Exception {
        DistributorDataActivity data = open(DistributorDataActivity.class, "zbhdis://distributorData?userId=u1");
        LinearLayout infos = (LinearLayout) data.findViewById(R.id.ll_infos);
        // Emptiness has no moment to wait for, so the loop gives the answer about a second, 20
        // rounds of 50 ms, idling the main looper each round to run what was posted; the info list
        // must still hold no rows.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, infos.getChildCount());
    }

    /** A friend's orders by status; the owner closes the friend's unpaid order. */
    @Test
    public void listsAFriendsOrdersAndCancelsOne() throws Exception {
        DistributorOrderActivity activity = open(DistributorOrderActivity.class, "zbhdis://distributorOrders?userId=flu3");
        await(() -> text(activity, "陈晓燕") != null && text(activity, "印花半身裙") != null);
        ((TabLayout) activity.findViewById(R.id.indicator)).getTabAt(1).select();
        // The tab at index 1 must show the unpaid order with its cancel button.
        await(() -> text(activity, "取消订单") != null);
        text(activity, "取消订单").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog's own window sends the close request.
        FlylampTesting.text(dialog.getWindow().getDecorView(), "确定").performClick();
        JsonObject order = TestServer.start().store().byId("orders", "floo3");
        // Status "6" is what the store must hold for the closed order; await re-reads it until the
        // server sets it.
        await(() -> "6".equals(order.get("status").getAsString()));
        // each tab's list reloads in its own answer: wait until none shows the order's pay button
        await(() -> text(activity, "取消订单") == null && text(activity, "付款") == null);
    }
}
