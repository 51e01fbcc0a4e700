/*
 * Covers the refund screen opened from mallRefundApply. apply waits until the screen shows the
 * maximum refundable amount before any field is filled. The first test submits 100 for fbo1003,
 * checks the stored refund and the history link, then opens that history from the same intent and
 * cancels through its dialog. The other tests submit invalid amounts and read the refusal toast
 * right after the click.
 */
package com.renvatra.flybuyer.mall.order.refund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** Refunds of the order to ship (fbo1003): apply, follow the records and cancel; an amount above the order is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RefundActivityTest {

    /**
     * Signs in as u1 and returns only once the limit text shows, which proves the order has
     * loaded. max must match the shown text exactly, for example 609.00 for fbo1003.
     */
    private Activity apply(String orderId, String max) throws Exception {
        Screens.signIn("u1");
        Activity refund = Robolectric.buildActivity(RefundActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallRefundApply?orderId=" + orderId))).setup().get();
        Screens.waitFor(() -> Screens.find(refund.getWindow().getDecorView(), "最多退款" + max + "元") != null);
        return refund;
    }

    @Test
    public void applyThenFollowAndCancelTheRefund() throws Exception {
        Activity refund = apply("fbo1003", "609.00");
        ((EditText) refund.findViewById(R.id.et_money)).setText("100");
        ((EditText) refund.findViewById(R.id.et_ali_name)).setText("林小雨");
        ((EditText) refund.findViewById(R.id.et_ali_account)).setText("13800000001");
        refund.findViewById(R.id.tv_submit).performClick();
        Store store = TestServer.start().store();
        Screens.waitFor(refund::isFinishing);
        JsonObject saved = store.find("refunds", "orderId", "fbo1003");
        // The entered 100 is stored with two decimals. The status is 1 after applying and becomes
        // 2 after the cancel below.
        assertEquals("100.00", saved.get("price").getAsString());
        assertEquals(1, saved.get("status").getAsInt());
        Intent next = shadowOf(refund).getNextStartedActivity();
        assertEquals(Uri.parse("flybuyer://mallRefundHistory?orderId=fbo1003"), next.getData());

        // The history screen is built from the exact intent the refund screen started, so the link
        // is tested as the app sends it.
        Activity history = Robolectric.buildActivity(RefundHistoryActivity.class, next).setup().get();
        View root = history.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "买家申请退款") != null && Screens.find(root, "撤销申请") != null);
        Screens.find(root, "撤销申请").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Cancelling must both move the stored status to 2 and finish the history screen.
        Screens.waitFor(() -> store.find("refunds", "orderId", "fbo1003").get("status").getAsInt() == 2 && history.isFinishing());
    }

    @Test
    public void anAmountAboveTheOrderIsRefused() throws Exception {
        Activity refund = apply("fbo1001", "209.00");
        ((EditText) refund.findViewById(R.id.et_money)).setText("300");
        refund.findViewById(R.id.tv_submit).performClick();
        // The limit in the message is printed as 209.0, not 209.00, so the expected text must keep
        // that form.
        assertEquals("退款金额必须在0.01到209.0元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoneDecimalPointIsRefused() throws Exception {
        Activity refund = apply("fbo1001", "209.00");
        ((EditText) refund.findViewById(R.id.et_money)).setText(".");
        refund.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先完善信息再提交", ShadowToast.getTextOfLatestToast());
    }
}
