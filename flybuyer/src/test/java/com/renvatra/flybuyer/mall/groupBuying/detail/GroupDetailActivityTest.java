/*
 * Covers the group page for a group to join, a full group and one's own group. open() starts the
 * stub server, signs a seed buyer in and opens the page from a link, then waits for a given text.
 * chooseAndConfirm() picks 燕麦色 and 均码 in the spec dialog and returns the link of the order screen
 * started. The first test goes on into the order screen, built through RentOrderConfirmTest.open,
 * pays, and checks the group's members and the new order in the store.
 */
package com.renvatra.flybuyer.mall.groupBuying.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.mall.order.confirm.RentOrderConfirmTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A group's page: joining it (through the order), opening a new group when it is full, inviting to one's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupDetailActivityTest {

    private ActivityController<GroupDetailActivity> controller;
    private GroupDetailActivity activity;
    private View root;

    private void open(String userId, String link, String shown) throws Exception {
        TestServer.start();
        Screens.signIn(userId);
        controller = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, shown) != null);
    }

    @After
    public void close() {
        Screens.close(controller);
    }

    private View dialog(String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getView() == null ? null : f.getView();
    }

    private String chooseAndConfirm() throws Exception {
        Screens.waitFor(() -> dialog("SkuFragment") != null && Screens.find(dialog("SkuFragment"), "均码") != null);
        Screens.find(dialog("SkuFragment"), "燕麦色").performClick();
        Screens.find(dialog("SkuFragment"), "均码").performClick();
        dialog("SkuFragment").findViewById(R.id.tv_confirm).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        // The latest toast is the failure message when no screen starts, so a refused spec shows
        // why.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), next);
        return next.getDataString();
    }

    @Test
    public void joiningFromTheItemLinkPlacesAGroupOrderAndAddsTheMember() throws Exception {
        // The store is taken before open(), which starts the server again; the later reads rely on
        // it being the same store.
        Store store = TestServer.start().store();
        // the item page's link to 陈晓燕's open group: the SKU picker opens by itself
        open("u1", "flybuyer://groupDetail?tuanId=flot1&showSku=1", "针织开衫");
        // Both activityId and activityGroupId are sent, so the order joins group flot1.
        String link = chooseAndConfirm();
        assertEquals("flybuyer://orderConfirm?cartList=[{\"shopId\":\"s1\",\"skuId\":\"fbk2\",\"amount\":\"1\",\"activity\":{\"activityId\":\"gdpa1\",\"activityGroupId\":\"flot1\"}}]", link);
        // Passes the cartList value, everything after the first '=' in the link.
        Activity confirm = RentOrderConfirmTest.open("u1", link.substring(link.indexOf('=') + 1));
        View confirmRoot = confirm.getWindow().getDecorView();
        // The address line of u1 marks that the order screen has loaded.
        Screens.waitFor(() -> Screens.find(confirmRoot, "林小雨 13800000001") != null);
        confirmRoot.findViewById(R.id.tv_pay).performClick();
        Screens.waitFor(confirm::isFinishing);
        // u1 is appended after the leader flu3.
        assertEquals("[\"flu3\",\"u1\"]", store.byId("pintuanTuans", "flot1").get("members").toString());
        // The next screen's link carries the new order's id in its orders parameter, and that
        // order records the group.
        assertEquals("flot1", store.byId("orders", shadowOf(confirm).getNextStartedActivity().getData().getQueryParameter("orders")).get("tuanId").getAsString());
    }

    @Test
    public void aFullGroupOffersANewGroup() throws Exception {
        open("u1", "flybuyer://groupDetail?tuanId=flot3", "该团已满");
        // On a full group, the buy button starts a new group of the same activity.
        root.findViewById(R.id.tv_groupbuy_buy).performClick();
        String link = chooseAndConfirm();
        // The activity id stays, and the full group's id is left out.
        assertTrue(link, link.contains("\"activity\":{\"activityId\":\"gdpa1\"") && !link.contains("flot3"));
    }

    @Test
    public void theLeaderIsAskedToInviteFriends() throws Exception {
        // As the leader flu3 with showInvite=1, the share dialog opens by itself.
        open("flu3", "flybuyer://groupDetail?tuanId=flot1&showInvite=1", "邀请好友拼团");
        Screens.waitFor(() -> dialog("share") != null);
        assertNotNull(Screens.find(dialog("share"), "陈晓燕邀请你拼团：针织开衫"));
    }
}
