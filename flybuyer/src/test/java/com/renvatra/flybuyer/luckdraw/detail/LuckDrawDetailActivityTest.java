/*
 * Covers an activity's page and the pages it leads to, each opened from its link with open(),
 * which returns once a given text shows. The expectations come from the seed: fbl1001 holds u1's
 * numbers, while buying 2 chances of fbl1002 draws a winner, takes coins and makes a prize record.
 * Tapped links are only recorded, so tests take the started intent and open the next screen from
 * its data. Every controller is destroyed at the end of its test.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.luckdraw.history.LuckDrawHistoryActivity;
import com.renvatra.flybuyer.luckdraw.pay_result.LuckDrawPayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An activity's page (flybuyer://luckDrawDetail): state, my numbers, buying, sharing, the prize's page, past winners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class LuckDrawDetailActivityTest {

    /**
     * Builds and sets up the screen from a VIEW intent on uri, then waits until shown appears in
     * its visible views; data arrives on the main looper, so that text marks the page as loaded.
     */
    private ActivityController<? extends Activity> open(Class<? extends Activity> screen, Uri uri, String shown) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, uri)).setup();
        View root = controller.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, shown) != null);
        return controller;
    }

    /**
     * Signs in u1 first, since the page shows u1's own numbers, and waits for 陈晓燕 among the
     * participants.
     */
    private ActivityController<? extends Activity> detail(String activityId) throws Exception {
        Screens.signIn("u1");
        return open(LuckDrawDetailActivity.class, Uri.parse("flybuyer://luckDrawDetail?activityId=" + activityId), "陈晓燕");
    }

    @Test
    public void showsMyNumbersAndTheParticipants() throws Exception {
        ActivityController<? extends Activity> controller = detail("fbl1001");
        Activity detail = controller.get();
        assertNotNull(Screens.find(detail.getWindow().getDecorView(), "亚麻衬衫"));
        String mine = ((TextView) detail.findViewById(R.id.tv_personal_number)).getText().toString();
        // Only the first 17 characters are compared, two eight-digit numbers and a space; what
        // follows is not checked.
        assertEquals("10000001 10000002", mine.substring(0, 17));
        controller.destroy();
    }

    @Test
    public void buyingTheLastChancesDrawsTheWinner() throws Exception {
        Screens.signIn("u1");
        ActivityController<? extends Activity> controller = open(LuckDrawDetailActivity.class,
                Uri.parse("flybuyer://luckDrawDetail?activityId=fbl1002"), "刘洋");
        Store store = TestServer.start().store();
        // The balance before buying, so the 4 taken can be checked afterwards.
        int coins = Integer.parseInt(store.byId("users", "u1").get("coins").getAsString());
        Activity detail = controller.get();
        detail.findViewById(R.id.tv_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_number)).setText("2");
        // The total is the count times the price: 2 chances show 4元, so one costs 2元 here.
        assertEquals("4元", ((TextView) dialog.findViewById(R.id.tv_total)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        JsonObject activity = store.byId("luckDraws", "fbl1002");
        // winnerId is empty until the draw; the wait ends once the server has stored a winner.
        Screens.waitFor(() -> !activity.get("winnerId").getAsString().isEmpty());
        assertEquals(coins - 4, Integer.parseInt(store.byId("users", "u1").get("coins").getAsString()));
        assertNotNull(store.find("luckPrizes", "activityId", "fbl1002"));
        // peekNextStartedActivity waits without consuming the intent that the next line takes.
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("participantSuccess", next.getData().getHost());
        controller.destroy();

        // The pay result must list the two numbers just bought.
        ActivityController<? extends Activity> result = open(LuckDrawPayResultActivity.class, next.getData(), "夺宝号码: 10000004 10000005");
        assertNotNull(Screens.find(result.get().getWindow().getDecorView(), "真丝围巾"));
        Screens.find(result.get().getWindow().getDecorView(), "查看夺宝记录").performClick();
        assertEquals(Uri.parse("flybuyer://luckDrawDrawRecords"), shadowOf(result.get()).getNextStartedActivity().getData());
        result.destroy();
    }

    @Test
    public void buyingNoChanceIsRefused() throws Exception {
        ActivityController<? extends Activity> controller = detail("fbl1001");
        Store store = TestServer.start().store();
        // Counted before, so the refused submit can be shown to add no purchase.
        int purchases = store.list("luckParticipants").size();
        controller.get().findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Submitting without a count is refused on the screen at once, with no wait, and the
        // store's count stays the same.
        assertEquals("购买人次不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals(purchases, store.list("luckParticipants").size());
        controller.destroy();
    }

    @Test
    public void sharesAndOpensThePrizePageAndThePastWinners() throws Exception {
        ActivityController<? extends Activity> controller = detail("fbl1001");
        AppCompatActivity detail = (AppCompatActivity) controller.get();
        View root = detail.getWindow().getDecorView();
        detail.findViewById(R.id.iv_share).performClick();
        // The share dialog is a DialogFragment added under the tag share after the tap, so it is
        // awaited.
        Screens.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment share = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share");
        assertNotNull(Screens.find(share.getDialog().getWindow().getDecorView(), "亚麻衬衫"));
        share.dismiss();

        ((View) Screens.find(root, "图文详情").getParent()).performClick();
        Intent textPic = shadowOf(detail).getNextStartedActivity();
        assertEquals(Uri.parse("flybuyer://luckDrawTextPic?activityId=fbl1001"), textPic.getData());
        // The picture-and-text page is opened from the link's data and destroyed once it shows the
        // prize name.
        open(TextPicActivity.class, textPic.getData(), "亚麻衬衫").destroy();

        ((View) Screens.find(root, "往期揭晓").getParent()).performClick();
        Intent history = shadowOf(detail).getNextStartedActivity();
        // The past-winners page must show 10000003 and 林小雨 from an earlier draw.
        ActivityController<? extends Activity> winners = open(LuckDrawHistoryActivity.class, history.getData(), "10000003");
        assertNotNull(Screens.find(winners.get().getWindow().getDecorView(), "林小雨"));
        // Opening other pages leaves the detail page running.
        assertFalse(detail.isFinishing());
        winners.destroy();
        controller.destroy();
    }
}
