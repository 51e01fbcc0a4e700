/*
 * Opens the order list from its mallOrderList deep link, whose last path segment picks the tab.
 * Confirming receipt through the dialog sets the order's stored status to 4 and removes its
 * button. The second test builds a rented order with a pending renewal and a group order for a new
 * user. It then taps each action in turn and checks both the started link and the activity the
 * package manager resolves that link to.
 */
package com.renvatra.flybuyer.mall.order.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.mall.groupBuying.detail.GroupDetailActivity;
import com.renvatra.flybuyer.mall.order.detail.OrderDetailActivityTest;
import com.renvatra.flybuyer.rent._return.RentReturnActivity;
import com.renvatra.flybuyer.rent.apply.RentApplyActivity;
import com.renvatra.flybuyer.rent.history.RentHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order list opened on the 待收货 tab (flybuyer://mallOrderList/4); confirming receipt moves the order on.
 * A rented item's order offers renewal, return and the renewal history; a group order the invite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class OrderListActivityTest {

    @Test
    public void confirmingReceiptMovesTheOrderToReview() throws Exception {
        Screens.signIn("u1");
        Activity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallOrderList/4"))).setup().get();
        View root = list.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "棉麻连衣裙") != null && Screens.find(root, "确认收货") != null);
        Screens.find(root, "确认收货").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The wait requires both the stored status 4 and the 确认收货 button gone from the screen, so
        // the list must have refreshed after the server change.
        Store store = TestServer.start().store();
        Screens.waitFor(() -> "4".equals(store.byId("orders", "fbo1001").get("status").getAsString())
                && Screens.find(root, "确认收货") == null);
    }

    @Test
    public void rentAndGroupOrdersOpenTheirScreens() throws Exception {
        Store store = TestServer.start().store();
        // The rented order is a copy of fixture fbpr1 with status 3, the state in which the
        // renewal, return and history actions are expected.
        JsonObject rent = store.byId("orders", "fbpr1").deepCopy();
        rent.addProperty("id", "fbol-r1");
        rent.addProperty("userId", "fbol-u1");
        rent.addProperty("status", "3");
        store.list("orders").add(rent);
        // A renewal in the applying state, linked to the copied order, is what the 续租记录 action is
        // expected to follow.
        JsonObject renewal = new JsonObject();
        renewal.addProperty("id", "fbol-a1");
        renewal.addProperty("orderId", "fbol-r1");
        renewal.addProperty("userId", "fbol-u1");
        renewal.addProperty("status", "applying");
        store.list("rentApplies").add(renewal);
        // The wait below expects 1 member missing for activity gdpa1, so its groups have 2
        // members, with the founder alone so far.
        OrderDetailActivityTest.groupOrder(store, "fbol-u1", "gdpa1", "fbol-t1", "fbol-g1");
        Screens.signIn("fbol-u1");
        Activity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallOrderList/0"))).setup().get();
        View root = list.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "续租记录") != null && Screens.find(root, "已有1人参团，还差1人成团") != null);
        // Each row holds the button label, the link it must start, and the activity class that
        // link must resolve to.
        String[][] taps = {{"申请续租", "flybuyer://rentApply?orderId=fbol-r1", RentApplyActivity.class.getName()},
                {"归还", "flybuyer://rentReturn?orderId=fbol-r1", RentReturnActivity.class.getName()},
                {"续租记录", "flybuyer://mallRentOrderHistory?orderId=fbol-r1", RentHistoryActivity.class.getName()},
                {"邀请好友", "flybuyer://groupDetail?tuanId=fbol-t1&showInvite=1", GroupDetailActivity.class.getName()}};
        for (String[] tap : taps) {
            Screens.find(root, tap[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the one its own tap started.
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(tap[1], next.getDataString());
            // Resolving the intent checks that the app's intent filters route the link to the
            // intended screen, not just that the link text is right.
            assertEquals(tap[2], list.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        }
    }
}
