/*
 * Robolectric tests of the renewal flow for a rented order, run against the stub server's store.
 * Before opening a screen, a test reads and edits JsonObjects from Store to reach the state it
 * needs. Afterwards it reads the same objects again to see what the server wrote, because the
 * server answers from those objects. Screens are opened through their links after signing in as
 * u1. Each wait polls until the loaded texts or buttons appear; taps then drive the flow, and the
 * started intents are checked.
 */
package com.renvatra.flybuyer.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.bmall.cashier.CashierActivity;
import com.renvatra.flybuyer.rent.apply.RentApplyActivity;
import com.renvatra.flybuyer.rent.detail.RentDetailActivity;
import com.renvatra.flybuyer.rent.history.RentHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 续租: apply to extend the rental of 羊绒大衣 (order fbpr1), the renewal history with cancel, a renewal's detail,
 * paying for the renewal the shop agreed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RentRenewalTest {

    /**
     * Signs in as u1 before the screen is built, so the screen's first requests are made as that
     * user.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String uri) throws Exception {
        Screens.signIn("u1");
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    /**
     * Scans rentApplies in store order and returns the first application for order fbpr1 whose
     * status is applying, or null if there is none.
     */
    private static JsonObject pending(Store store) {
        for (JsonElement e : store.list("rentApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("orderId").getAsString().equals("fbpr1") && a.get("status").getAsString().equals("applying")) return a;
        }
        return null;
    }

    @Test
    public void applyingForTwoMoreDaysOpensTheHistory() throws Exception {
        Store store = TestServer.start().store();
        // Any application already pending for fbpr1 is cancelled first, so that after the submit
        // pending() finds the one this test creates.
        JsonObject earlier = pending(store);
        if (earlier != null) earlier.addProperty("status", "cancelled");
        // the seed's agreed renewal is paid: until then no other can be asked for
        store.find("rentApplies", "status", "agreed").addProperty("status", "paid");
        ActivityController<RentApplyActivity> c = open(RentApplyActivity.class, "flybuyer://rentApply?orderId=fbpr1");
        // The screen starts at one day, so a single tap on add makes 2, the value checked below.
        c.get().findViewById(R.id.iv_relet_day_add).performClick();
        c.get().findViewById(R.id.tv_relet_submit).performClick();
        // Submitting finishes the apply screen and starts the history for the same order.
        Screens.waitFor(() -> c.get().isFinishing());
        assertEquals("flybuyer://mallRentOrderHistory?orderId=fbpr1", shadowOf(c.get()).getNextStartedActivity().getData().toString());
        // The server stored the new application with the chosen number of days.
        assertEquals(2, pending(store).get("days").getAsInt());
        c.destroy();
    }

    @Test
    public void historyShowsTheRenewalsAndCancelsThePendingOne() throws Exception {
        Store store = TestServer.start().store();
        // If the seed has no pending application, one is added so the cancel button has something
        // to act on. Its one day at 49.00 matches the per-day price used elsewhere in the seed.
        if (pending(store) == null) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "fbpa-t1");
            a.addProperty("orderId", "fbpr1");
            a.addProperty("userId", "u1");
            a.addProperty("days", 1);
            a.addProperty("price", "49.00");
            a.addProperty("status", "applying");
            a.addProperty("createTime", "2024-03-20 09:00");
            store.list("rentApplies").add(a);
        }
        // The reference is kept so the status the server sets on cancel can be read back.
        JsonObject applying = pending(store);
        ActivityController<RentHistoryActivity> c = open(RentHistoryActivity.class, "flybuyer://mallRentOrderHistory?orderId=fbpr1");
        View root = c.get().getWindow().getDecorView();
        // The cancel button is looked up once; whether it is shown depends on whether a pending
        // application exists.
        View cancel = c.get().findViewById(R.id.tv_relethis_cancel);
        // The seed's three-day renewal is priced at 3 × 49.00 = 147.00.
        Screens.waitFor(() -> cancel.isShown() && Screens.find(root, "续租3天") != null && Screens.find(root, "续租费用 ￥147.00") != null);
        Screens.find(root, "查看详情").performClick();
        // The first details link in the list belongs to application fbpa2.
        assertEquals("flybuyer://mallRentOrder?orderId=fbpa2", shadowOf(c.get()).getNextStartedActivity().getData().toString());
        cancel.performClick();
        // Cancelling asks for confirmation in a dialog, and the dialog's submit button sends the
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // After the cancel, the stored object reads cancelled, the button hides and the history
        // lists the buyer's cancellation.
        Screens.waitFor(() -> "cancelled".equals(applying.get("status").getAsString()) && !cancel.isShown()
                && Screens.find(root, "买家取消了续租申请") != null);
        c.destroy();
    }

    @Test
    public void renewalDetailShowsWhatWasPaid() throws Exception {
        // Detail screen for application fbpa1, a renewal the seed shows as paid.
        ActivityController<RentDetailActivity> c = open(RentDetailActivity.class, "flybuyer://mallRentOrder?orderId=fbpa1");
        View root = c.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "付款方式：支付宝") != null && Screens.find(root, "x3天") != null);
        assertNotNull(Screens.find(root, "羊绒大衣（租）"));
        // The total is the fee for the three renewed days, 3 × 49.00.
        assertEquals("￥147.00", ((android.widget.TextView) c.get().findViewById(R.id.tv_total_price)).getText().toString());
        assertNotNull(Screens.find(root, "续租订单详情"));
        c.destroy();
    }

    @Test
    public void theAgreedRenewalGoesToTheCashierWithItsPayLinkAndStaysUnpaid() throws Exception {
        // The seed's agreed application supplies both the order to open and the pay link that the
        // button must use.
        JsonObject agreed = TestServer.start().store().find("rentApplies", "status", "agreed");
        ActivityController<RentHistoryActivity> c = open(RentHistoryActivity.class,
                "flybuyer://mallRentOrderHistory?orderId=" + agreed.get("orderId").getAsString());
        View pay = c.get().findViewById(R.id.tv_relethis_gopay);
        // Waits until the pay button for the agreed renewal is shown.
        Screens.waitFor(pay::isShown);
        pay.performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(agreed.get("payLink").getAsString(), next.getDataString());
        // The pay link must also resolve to the cashier through the app's intent filters, not just
        // carry the right data.
        assertEquals(CashierActivity.class.getName(), c.get().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The cashier is built from the exact intent that the history screen started.
        ActivityController<CashierActivity> cashier = Robolectric.buildActivity(CashierActivity.class, next).setup();
        View root = cashier.get().getWindow().getDecorView();
        // 2 days x ￥49.00
        Screens.waitFor(() -> Screens.find(root, "￥98.00") != null);
        // Paying against the stub fails, and the failure toast appears.
        root.findViewById(R.id.tv_pay).performClick();
        Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the application's status unchanged.
        assertEquals("agreed", agreed.get("status").getAsString());
        cashier.destroy();
        c.destroy();
    }
}
