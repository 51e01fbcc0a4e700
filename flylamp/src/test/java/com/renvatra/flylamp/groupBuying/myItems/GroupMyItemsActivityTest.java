/*
 * Covers the owner's own group buys: the open and full lists, inviting as a VIP, a full group's
 * member list, reaching the list from the shop workbench, and a non-VIP invite from an open
 * group's detail that leads to a VIP offer. Screens are opened by URI through ShopTesting, every
 * screen opened is closed after each test, and the vip flag on the owner's record is cleared in
 * finally.
 */
package com.renvatra.flylamp.groupBuying.myItems;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.FlylampTesting;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;
import com.renvatra.flylamp.groupBuying.detail.GroupDetailActivity;
import com.renvatra.flylamp.shop.ShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupMyItemsActivityTest {

    /**
     * Closes every screen opened through ShopTesting after each test.
     */
    @After
    public void close() {
        ShopTesting.closeAll();
    }

    /** My group buys (open and full); a VIP owner invites; a full group's detail lists its members. */
    @Test
    public void listsInvitesAndOpensADetail() throws Exception {
        JsonObject owner = owner();
        owner.addProperty("vip", true);
        try {
            GroupMyItemsActivity activity = open(GroupMyItemsActivity.class, "zbhdis://groupMyItems");
            // Both the open (拼团中) and the full (拼团成功) groups must be listed before acting.
            await(() -> text(activity, "拼团中") != null && text(activity, "拼团成功") != null);
            text(activity, "邀请好友拼团").performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
            text(activity, "拼团详情").performClick();
            // next() takes the screen that the 拼团详情 tap started and expects it to be a
            // GroupDetailActivity.
            GroupDetailActivity detail = next(activity, GroupDetailActivity.class);
            // The full group's detail lists its members by name, among them 刘洋 and 王建国.
            await(() -> text(detail, "刘洋") != null);
            assertNotNull(text(detail, "王建国"));
            assertNotNull(text(detail, "拼团成功"));
        } finally {
            owner.addProperty("vip", false);
        }
    }

    /** The workbench's 我的拼团 tile opens my group buys. */
    @Test
    public void opensFromTheWorkbench() throws Exception {
        // Gives fbi5 a title found nowhere else in the fixture, so its row proves that the
        // workbench opened this list.
        TestServer.start().store().byId("items", "fbi5").addProperty("title", "测试拼团商品");
        ShopActivity shop = open(ShopActivity.class, "zbhdis://shop");
        await(() -> text(shop, "我的拼团") != null);
        ((View) text(shop, "我的拼团").getParent()).performClick();
        GroupMyItemsActivity activity = next(shop, GroupMyItemsActivity.class);
        await(() -> text(activity, "测试拼团商品") != null);
    }

    /** A non-VIP owner's "邀请好友" on his open group's detail offers to become a VIP. */
    @Test
    public void invitingFromAnOpenGroupsDetailNeedsVip() throws Exception {
        GroupDetailActivity detail = open(GroupDetailActivity.class, "zbhdis://groupDetail?tuanId=flot2");
        // The invite action is the right-hand view of the detail's title bar.
        View invite = detail.findViewById(com.jalrodex.common.R.id.common_title_bar).findViewById(R.id.tv_right);
        // Waits until the view showing 邀请好友 is that same title-bar view, compared by identity, so
        // the right action has been set up.
        await(() -> text(detail, "邀请好友") == invite);
        invite.performClick();
        // A non-VIP owner gets a dialog offering 立即充值 instead of the share sheet.
        await(() -> ShadowDialog.getLatestDialog() != null
                && FlylampTesting.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即充值") != null);
    }
}
