/*
 * Drives the luck-records screen as user u1 in a single Robolectric test. It follows a shipped
 * prize to its detail and confirms receipt, then follows a new win to the confirm screen and
 * submits the shown address. After each step it reads the luckPrizes entries in the test server's
 * store. open builds an activity from a link and returns once a text shows. tapRow clicks a row
 * and returns the link it started, which the test then opens itself, since Robolectric only
 * records started intents.
 */
package com.renvatra.flybuyer.luckdraw.luck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.luckdraw.confirm.LuckDrawWinConfirmActivity;
import com.renvatra.flybuyer.luckdraw.luck.detail.LuckDrawLuckDetailActivity;
import com.renvatra.flybuyer.luckdraw.luck.list.LuckDrawLuckRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 幸运记录 (flybuyer://luckDrawLuckRecords, a row of the mine tab): a shipped prize is received, a new win gets its address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class LuckDrawLuckRecordsActivityTest {

    /**
     * Builds the screen from its link, sets it up and returns only after the shown text appears in
     * its window.
     */
    private ActivityController<? extends Activity> open(Class<? extends Activity> screen, Uri uri, String shown) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, uri)).setup();
        View root = controller.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, shown) != null);
        return controller;
    }

    /** Taps the list row that shows text and returns the link it opened. */
    private static Uri tapRow(Activity list, String text) {
        // Finds the text anywhere in the window, then climbs until the parent is the RecyclerView
        // so the click lands on the row itself.
        View row = Screens.find(list.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // getNextStartedActivity takes the intent out of the recorded queue, so each tap's link
        // can be read once.
        return shadowOf(list).getNextStartedActivity().getData();
    }

    @Test
    public void receivesAShippedPrizeAndConfirmsTheAddressOfANewWin() throws Exception {
        Screens.signIn("u1");
        Store store = TestServer.start().store();
        ActivityController<? extends Activity> controller = open(LuckDrawLuckRecordsActivity.class,
                Uri.parse("flybuyer://luckDrawLuckRecords"), "已发货");
        Activity wins = controller.get();

        // 已发货 marked the records as loaded; the shipped 珍珠耳钉 row opens the luck detail of activity
        // fbl1004.
        Uri shipped = tapRow(wins, "珍珠耳钉");
        assertEquals(Uri.parse("flybuyer://luckDrawLuckDetail?activityId=fbl1004"), shipped);
        ActivityController<? extends Activity> detail = open(LuckDrawLuckDetailActivity.class, shipped, "确认收货");
        // 确认收货 is both the text waited for on open and the button tapped.
        Screens.find(detail.get().getWindow().getDecorView(), "确认收货").performClick();
        Screens.waitFor(() -> Screens.find(detail.get().getWindow().getDecorView(), "已收货") != null);
        // After 已收货 shows, prize fblz2 in the store has status 4.
        assertEquals(4, store.byId("luckPrizes", "fblz2").get("status").getAsInt());
        detail.destroy();

        // The list activity is still alive, so the second row is tapped on it after the detail is
        // destroyed.
        Uri won = tapRow(wins, "亚麻衬衫");
        assertEquals(Uri.parse("flybuyer://luckDrawWinConfirm?activityId=fbl1003"), won);
        // The confirm screen counts as loaded once this address text shows, and that address is
        // what 确认领奖 submits.
        ActivityController<? extends Activity> confirm = open(LuckDrawWinConfirmActivity.class, won, "浙江省杭州市西湖区文三路 90 号 3 幢 501");
        Screens.find(confirm.get().getWindow().getDecorView(), "确认领奖").performClick();
        // Confirming finishes the screen, and the toast and prize fields are checked only after
        // that.
        Screens.waitFor(() -> confirm.get().isFinishing());
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        JsonObject prize = store.byId("luckPrizes", "fblz1");
        // Prize fblz1 now has status 2 and a consignee object whose consigneeId is fbac1.
        assertEquals(2, prize.get("status").getAsInt());
        assertEquals("fbac1", prize.getAsJsonObject("consignee").get("consigneeId").getAsString());
        // The records list under the confirm screen updates itself to show 待发货 without being
        // reopened.
        Screens.waitFor(() -> Screens.find(wins.getWindow().getDecorView(), "待发货") != null);
        confirm.destroy();
        controller.destroy();
    }
}
