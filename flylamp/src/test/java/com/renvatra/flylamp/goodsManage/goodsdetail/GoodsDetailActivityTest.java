/*
 * Opens item detail screens through mallItem and marketMallItem URIs and checks prices, taking an
 * item off sale, sharing and promoting as a VIP, QQ chat with a supplier and starting a group buy.
 * Results are read from the shown text, from the started intents, from the fragment manager's
 * "share" tag and from the TestServer store. Store changes made only to set up a case (status,
 * vip) are undone at the end of the test or in finally, so the other tests still start from the
 * fixture.
 */
package com.renvatra.flylamp.goodsManage.goodsdetail;

import static com.renvatra.flylamp.goodsManage.GoodsTesting.await;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.confirm;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.open;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.shows;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /** My item's detail shows its prices; taking it off there stores it off the shelf. */
    @Test
    public void showsMyItemAndTakesItOff() throws Exception {
        // status=1 opens the item as on sale, which is what shows the take-off action.
        FragmentActivity activity = (FragmentActivity) open("zbhdis://mallItem?itemId=gdf1&status=1");
        await(() -> shows(activity, "胡桃木托盘") && shows(activity, "50.00"));
        // Both the second price and the 一件代发 label must show once the item has loaded.
        assertTrue(shows(activity, "89.00") && shows(activity, "一件代发"));
        activity.findViewById(R.id.tv_salestate).performClick();
        confirm();
        // When the take-off succeeds the sale-state action switches to 上架.
        await(() -> shows(activity, "上架"));
        // Status 3 is the stored state that the off-shelf lists show.
        assertEquals(3, stored("items", "gdf1").get("status").getAsInt());
        // Drops the status field so gdf1 goes back to its fixture state for the other tests.
        stored("items", "gdf1").remove("status");
    }

    /** Promoting an item needs VIP; a VIP owner gets the item's share sheet. */
    @Test
    public void promotesAnItemAsVip() throws Exception {
        // Promotion is gated on VIP, so owner u2 is made VIP and set back in finally.
        stored("users", "u2").addProperty("vip", true);
        try {
            FragmentActivity activity = (FragmentActivity) open("zbhdis://mallItem?itemId=i2&status=1");
            await(() -> shows(activity, "真丝围巾"));
            activity.findViewById(R.id.tv_popularize).performClick();
            // A fragment tagged "share" in the support fragment manager is how these tests tell
            // that the share sheet opened.
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        } finally {
            stored("users", "u2").addProperty("vip", false);
        }
    }

    /** The header's share row of an item that isn't the shop's own also leads a VIP to the share sheet. */
    @Test
    public void sharesFromTheHeaderAsVip() throws Exception {
        stored("users", "u2").addProperty("vip", true);
        try {
            FragmentActivity activity = (FragmentActivity) open("zbhdis://mallItem?itemId=i2&status=1");
            // The header share row is built after the item loads and may stay hidden, so both its
            // presence and its visibility are waited for.
            await(() -> activity.findViewById(R.id.ll_share) != null && activity.findViewById(R.id.ll_share).isShown());
            activity.findViewById(R.id.ll_share).performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        } finally {
            stored("users", "u2").addProperty("vip", false);
        }
    }

    /** A market item offers chat with the supplier by QQ; an item with a group buy starts one and invites. */
    @Test
    public void chatsBySupplierQqAndStartsAGroupBuy() throws Exception {
        FragmentActivity market = (FragmentActivity) open("zbhdis://marketMallItem?itemId=gdm3");
        await(() -> shows(market, "檀木发梳") && market.findViewById(R.id.ll_client_service).isShown());
        market.findViewById(R.id.ll_client_service).performClick();
        Intent chat = shadowOf(market).getNextStartedActivity();
        // The chat opens as an mqqwpa URI whose uin parameter holds the supplier's QQ number.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=80012345", chat.getDataString());

        FragmentActivity activity = (FragmentActivity) open("zbhdis://mallItem?itemId=fbi2&status=1");
        await(() -> activity.findViewById(R.id.tv_group_buy).isShown());
        // When the group-buy action shows, the other bottom bar (ll_third_bottom) stays hidden.
        assertFalse(activity.findViewById(R.id.ll_third_bottom).isShown());
        activity.findViewById(R.id.tv_group_buy).performClick();
        confirm();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        // Reads the first stored pintuanTuans record and expects the new group to belong to
        // activity gdpa1.
        assertEquals("gdpa1", TestServer.start().store().list("pintuanTuans").get(0).getAsJsonObject().get("activityId").getAsString());
    }
}
