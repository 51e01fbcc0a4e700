/*
 * Opens the order detail screen from its mallOrder deep link and checks two cases. Deleting a
 * finished order through the confirm dialog marks it deleted in the store. A group order whose
 * group is not yet full shows its progress and an invite that starts the group detail link with
 * showInvite=1. groupOrder builds such an order by copying fixture order floo2 under a new id,
 * user and group, and OrderListActivityTest reuses it.
 */
package com.renvatra.flybuyer.mall.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A finished order's detail (the order link the list sends): its goods and total show, and it can be deleted.
 * A group order's detail shows how far its group is and invites friends to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class OrderDetailActivityTest {

    @Test
    public void aFinishedOrderIsShownAndDeleted() throws Exception {
        Screens.signIn("u1");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallOrder?orderId=fbo1002"))).setup().get();
        View root = detail.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "真丝围巾") != null && Screens.find(root, "￥188.00") != null
                && Screens.find(root, "订单编号：fbo1002") != null);
        ((TextView) root.findViewById(R.id.tv_right)).performClick();
        // Deletion asks for confirmation in a dialog whose tv_submit button confirms; the screen
        // then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(detail::isFinishing);
        // The order stays in the store with deleted set to true rather than being removed from the
        // list.
        assertTrue(TestServer.start().store().byId("orders", "fbo1002").get("deleted").getAsBoolean());
    }

    @Test
    public void anOpenGroupOrderInvitesFriends() throws Exception {
        // Group fbod-t1 on activity flopa2 starts with the buyer as its only member.
        groupOrder(TestServer.start().store(), "fbod-u1", "flopa2", "fbod-t1", "fbod-g1");
        Screens.signIn("fbod-u1");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallOrder?orderId=fbod-g1"))).setup().get();
        View root = detail.getWindow().getDecorView();
        View invite = detail.findViewById(R.id.tv_groupbuy_invite);
        // One member joined and 2 missing means a group of 3 on flopa2. The wait also requires the
        // invite view to be shown, since it is only checked for visibility once the data has
        // loaded.
        Screens.waitFor(() -> Screens.find(root, "已有1人参团，还差2人成团") != null && invite.isShown());
        invite.performClick();
        assertEquals("flybuyer://groupDetail?tuanId=fbod-t1&showInvite=1", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** Adds a buyer whose order (floo2's lines) was placed in a group of one, the buyer's own, on the activity. */
    public static void groupOrder(Store store, String userId, String activityId, String tuanId, String orderId) {
        // The new user gets only an id. No check is made for an existing id, so a duplicate adds a
        // second record.
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        store.list("users").add(user);
        JsonObject tuan = new JsonObject();
        tuan.addProperty("id", tuanId);
        tuan.addProperty("activityId", activityId);
        tuan.addProperty("userId", userId);
        JsonArray members = new JsonArray();
        // The buyer is the group's single member, which the screens report as 1 person joined.
        members.add(userId);
        tuan.add("members", members);
        store.list("pintuanTuans").add(tuan);
        // deepCopy leaves fixture floo2 unchanged while the copy takes the new id, user and group.
        // All of the copy's other fields, lines and status included, come from floo2.
        JsonObject order = store.byId("orders", "floo2").deepCopy();
        order.addProperty("id", orderId);
        order.addProperty("userId", userId);
        order.addProperty("tuanId", tuanId);
        store.list("orders").add(order);
    }
}
