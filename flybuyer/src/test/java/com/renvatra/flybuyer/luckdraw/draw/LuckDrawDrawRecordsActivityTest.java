/*
 * Robolectric tests that open the draw-records screen as user u1 against the test server and drive
 * it by tapping views found by their text. open builds an activity from a link, sets it up and
 * returns once a given text shows, records signs in and opens the list, and row climbs from a text
 * to its list row inside the pager page now selected. The tests switch tabs and rebuy into a
 * running draw, checking the store. They follow a record to its detail, numbers and refund
 * screens, and recreate the activity to check that a tab keeps its filter.
 */
package com.renvatra.flybuyer.luckdraw.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.luckdraw.draw.detail.LuckDrawDrawDetailActivity;
import com.renvatra.flybuyer.luckdraw.draw.list.LuckDrawDrawRecordsActivity;
import com.renvatra.flybuyer.luckdraw.draw.number.LuckDrawDrawNumberActivity;
import com.renvatra.flybuyer.luckdraw.draw.refund.LuckDrawRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 夺宝记录 (flybuyer://luckDrawDrawRecords, a row of the mine tab): tabs, rebuy, a record's detail and numbers, a refund. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class LuckDrawDrawRecordsActivityTest {

    /**
     * The screen reads its parameters from the ACTION_VIEW link, so uri carries them. Waiting for
     * the shown text in the decor view before returning lets callers tap content that loads after
     * setup.
     */
    private ActivityController<? extends Activity> open(Class<? extends Activity> screen, Uri uri, String shown) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, uri)).setup();
        View root = controller.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, shown) != null);
        return controller;
    }

    /** The row of the shown tab's list that holds the text. */
    private static View row(Activity records, String text) throws Exception {
        // The fragment tag is built from the pager id and the current position, so only the
        // selected tab is searched and a hidden tab holding the same text can't match.
        int page = ((android.support.v4.view.ViewPager) records.findViewById(R.id.view_pager)).getCurrentItem();
        View tab = ((AppCompatActivity) records).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
        Screens.waitFor(() -> Screens.find(tab, text) != null);
        // Climbing until the parent is the RecyclerView returns the whole row, so its click and
        // child ids such as tv_re_buy belong to that record.
        View row = Screens.find(tab, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /**
     * Signing in first makes the list belong to u1; 胡桃木边几 showing means the records have loaded.
     */
    private ActivityController<? extends Activity> records() throws Exception {
        Screens.signIn("u1");
        return open(LuckDrawDrawRecordsActivity.class, Uri.parse("flybuyer://luckDrawDrawRecords"), "胡桃木边几");
    }

    @Test
    public void rebuyingAddsChancesToTheActivity() throws Exception {
        ActivityController<? extends Activity> controller = records();
        Activity records = controller.get();
        ((View) Screens.find(records.getWindow().getDecorView(), "进行中").getParent()).performClick();
        // The count is taken before the rebuy, so the new participant must sit at index sold; with
        // 5 entries before, it is the one at index 5.
        Store store = TestServer.start().store();
        int sold = store.list("luckParticipants").size();
        // The row is looked up on the 进行中 tab selected just above, whose 亚麻衬衫 row holds the rebuy
        // button.
        row(records, "亚麻衬衫").findViewById(R.id.tv_re_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_number)).setText("1");
        dialog.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> store.list("luckParticipants").size() == sold + 1);
        assertEquals("fbl1001", store.list("luckParticipants").get(sold).getAsJsonObject().get("activityId").getAsString());
        // Peeking leaves the intent queued, so getNextStartedActivity below can still take it and
        // read its host.
        Screens.waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals("participantSuccess", shadowOf(records).getNextStartedActivity().getData().getHost());
        controller.destroy();
    }

    @Test
    public void showsARecordsNumbersAndAnExpiredRefund() throws Exception {
        ActivityController<? extends Activity> controller = records();
        Activity records = controller.get();
        // Robolectric only records the detail link this tap starts, so the test builds the detail
        // activity itself from the recorded intent.
        row(records, "珍珠耳钉").findViewById(R.id.tv_check_records_detail).performClick();
        Intent detailIntent = shadowOf(records).getNextStartedActivity();
        assertEquals(Uri.parse("flybuyer://luckDrawDrawDetail?activityId=fbl1004"), detailIntent.getData());
        // 2人次 showing means the detail for fbl1004 has loaded.
        ActivityController<? extends Activity> detail = open(LuckDrawDrawDetailActivity.class, detailIntent.getData(), "2人次");
        Screens.find(detail.get().getWindow().getDecorView(), "查看号码").performClick();
        Intent numbers = shadowOf(detail.get()).getNextStartedActivity();
        // The numbers screen is opened from the link the detail's 查看号码 tap started; it waits for
        // both numbers and is destroyed at once.
        open(LuckDrawDrawNumberActivity.class, numbers.getData(), "10000001 10000002").destroy();
        detail.destroy();

        ((View) Screens.find(records.getWindow().getDecorView(), "已过期").getParent()).performClick();
        // On the 已过期 tab a tap on the whole row, not on a button, opens the refund link for
        // participant fblp8.
        row(records, "胡桃木边几").performClick();
        Intent refund = shadowOf(records).getNextStartedActivity();
        assertEquals(Uri.parse("flybuyer://luckDrawRefund?participantId=fblp8"), refund.getData());
        ActivityController<? extends Activity> refunded = open(LuckDrawRefundActivity.class, refund.getData(), "本期未满人次，已退还10夺宝币");
        // Besides the refund message, the refund screen must also show the text 100.
        assertNotNull(Screens.find(refunded.get().getWindow().getDecorView(), "100"));
        refunded.destroy();
        controller.destroy();
    }

    /** Tabs that the system restores when the screen is recreated keep their filter: 已过期 still lists no running record. */
    @Test
    public void aRecreatedScreenKeepsTheTabsFilter() throws Exception {
        ActivityController<? extends Activity> controller = records();
        ((View) Screens.find(controller.get().getWindow().getDecorView(), "已过期").getParent()).performClick();
        // Waiting for the expired record before recreating makes sure the tab has loaded and is
        // selected when state is saved.
        row(controller.get(), "胡桃木边几");
        // recreate destroys the activity and builds a new one from its saved state, so the pager's
        // fragments are restored rather than created by the test.
        controller.recreate();
        // The parent of the restored row is the expired tab's list itself, so the check below
        // looks only inside that tab.
        View list = (View) row(controller.get(), "胡桃木边几").getParent();
        // 亚麻衬衫 is a running record, so finding it here would mean the restored tab lost its
        // filter.
        assertNull(Screens.find(list, "亚麻衬衫"));
        controller.destroy();
    }
}
