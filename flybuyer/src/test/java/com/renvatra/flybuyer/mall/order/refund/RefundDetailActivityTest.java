/*
 * Edits the fixture refund of order floo1 into a partly agreed state, then opens its history
 * screen from the deep link. It follows the history's detail button and checks that the detail
 * shows success and the agreed 100.00 in both money fields. The store edit comes before either
 * screen is built, so both screens load the edited refund.
 */
package com.renvatra.flybuyer.mall.order.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A refund the shop agreed to in part: its records lead to the detail, which shows the amount paid back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RefundDetailActivityTest {

    @Test
    public void showsTheAgreedRefund() throws Exception {
        Screens.signIn("flu3");
        // The shop agrees to 100.00 of the 139.00 asked (as flylamp's /mall_refund/accept_show stores it).
        JsonObject refund = TestServer.start().store().find("refunds", "orderId", "floo1");
        refund.addProperty("status", 3);
        refund.addProperty("refundPrice", "100.00");
        // refundTime is createTime plus 3600 in the same unit, so the agreement falls after the
        // request.
        refund.addProperty("refundTime", refund.get("createTime").getAsLong() + 3600);
        Activity history = Robolectric.buildActivity(RefundHistoryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallRefundHistory?orderId=floo1"))).setup().get();
        // The detail button exists only once the history has loaded, so the wait checks for the
        // view itself.
        Screens.waitFor(() -> history.findViewById(R.id.tv_goto_detail) != null);
        history.findViewById(R.id.tv_goto_detail).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        // The detail screen is built from the intent the history started, so it receives exactly
        // what the app passes.
        Activity detail = Robolectric.buildActivity(RefundDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "floo1") != null);
        assertTrue(Screens.find(root, "退款成功") != null);
        // Both money fields show the agreed refundPrice rather than the 139.00 asked.
        assertEquals("￥100.00", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("￥100.00 原路退回", ((TextView) detail.findViewById(R.id.tv_money_original_road)).getText().toString());
    }
}
