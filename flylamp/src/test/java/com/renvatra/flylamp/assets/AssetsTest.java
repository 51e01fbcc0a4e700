/*
 * Drives the shop revenue screens as the seed owner on p1, opening each by its route and following
 * the activity that each click starts. Expected figures come from the server's store: withdrawals
 * are summed from flmWithdrawals by status, and a new withdrawal is found by its account number.
 * Each test waits with await for the network answer before reading views. tearDown destroys every
 * screen ShopTesting started, so none carries into the next test.
 */
package com.renvatra.flylamp.assets;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.assets.cash.InCashActivity;
import com.renvatra.flylamp.assets.cashrecord.cashrecord.CashRecordActivity;
import com.renvatra.flylamp.assets.cashrecord.cashrecorddetail.CashRecordDetailActivity;
import com.renvatra.flylamp.assets.shoprevenue.ShopRevenueActivity;
import com.renvatra.flylamp.assets.totaldistributecash.TotalDistributeCashActivity;
import com.renvatra.flylamp.assets.totalincome.TotalIncomeActivity;
import com.renvatra.flylamp.assets.waitdistributecash.WaitDistributeCashActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /**
     * Runs after every test, pass or fail; closeAll also empties ShopTesting's shared list of
     * controllers, which otherwise keeps growing across tests.
     */
    @After
    public void tearDown() {
        closeAll();
    }

    /** The revenue screen shows the withdrawable amount and the paid-out and pending withdrawals. */
    @Test
    public void showsTheRevenue() throws Exception {
        ShopRevenueActivity revenue = revenue();
        // The settled figure is compared with fixed text, while the unsettled one must equal the
        // total of stored withdrawals with status "1".
        assertEquals("50.00", ((TextView) revenue.findViewById(R.id.tv_money_settled)).getText().toString());
        assertEquals(sum("1"), ((TextView) revenue.findViewById(R.id.tv_money_unsettled)).getText().toString());
    }

    /** Withdrawing 10 to Alipay stores a pending withdrawal, and the revenue screen reloads with 10 less. */
    @Test
    public void withdrawsToAlipay() throws Exception {
        ShopRevenueActivity revenue = revenue();
        // Parsed as BigDecimal so the later subtraction keeps two decimals: a shown 108.00 minus
        // 10 gives 98.00, whose toString matches the screen's text.
        BigDecimal before = new BigDecimal(amount(revenue));
        revenue.findViewById(R.id.rl_incash).performClick();
        // next asserts that the started intent targets InCashActivity before building it, so a
        // click that opens another screen fails here.
        InCashActivity cash = next(revenue, InCashActivity.class);
        // The cash screen must show the same withdrawable amount the revenue screen passed to it.
        assertEquals(before.toString(), ((TextView) cash.findViewById(R.id.tv_cashavaliable)).getText().toString());
        ((EditText) cash.findViewById(R.id.et_cash)).setText("10");
        ((EditText) cash.findViewById(R.id.et_ali_name)).setText("王建国");
        ((EditText) cash.findViewById(R.id.et_ali_account)).setText("wjg@example.com");
        // The confirming toast appears only after the server answers, so the test waits for it
        // rather than asserting at once.
        cash.findViewById(R.id.tv_cash).performClick();
        await(() -> "已提交提现申请".equals(ShadowToast.getTextOfLatestToast()));
        // Found by the account number typed above; the stored record must hold the amount with two
        // decimals, account type "1" for this form and status "1", the status the unsettled sum
        // counts.
        JsonObject w = withdrawal("wjg@example.com");
        assertEquals("10.00", w.get("amount").getAsString());
        assertEquals("1", w.get("accountType").getAsString());
        assertEquals("1", w.get("status").getAsString());
        // The revenue screen reloads by itself; waiting until its amount equals before minus 10
        // ties the stored withdrawal to the shown figure.
        await(() -> before.subtract(BigDecimal.TEN).toString().equals(amount(revenue)));
    }

    /** Harmless mistake: withdrawing without an amount only asks for one; nothing is stored. */
    @Test
    public void asksForTheAmount() throws Exception {
        // Opened directly by route with a cashMoney query, skipping the revenue screen; the count
        // taken before the click shows whether any withdrawal was added.
        InCashActivity cash = open(InCashActivity.class, "zbhdis://inCash?cashMoney=108.00");
        int count = TestServer.start().store().list("flmWithdrawals").size();
        cash.findViewById(R.id.tv_cash).performClick();
        // Asserted without await: with no amount the toast is already shown when the click
        // returns.
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(count, TestServer.start().store().list("flmWithdrawals").size());
    }

    /** Harmless mistake: an amount of only "." asks for the amount instead of crashing; nothing is stored. */
    @Test
    public void asksForAnAmountThatIsANumber() throws Exception {
        InCashActivity cash = open(InCashActivity.class, "zbhdis://inCash?cashMoney=108.00");
        int count = TestServer.start().store().list("flmWithdrawals").size();
        ((EditText) cash.findViewById(R.id.et_cash)).setText(".");
        ((EditText) cash.findViewById(R.id.et_ali_name)).setText("王建国");
        ((EditText) cash.findViewById(R.id.et_ali_account)).setText("wjg@example.com");
        // Name and account are filled, so only the lone dot in the amount field can stop the
        // submission; the same toast and an unchanged count show it did.
        cash.findViewById(R.id.tv_cash).performClick();
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(count, TestServer.start().store().list("flmWithdrawals").size());
    }

    /** The withdrawal history lists the withdrawals; a row opens its detail. */
    @Test
    public void showsAWithdrawal() throws Exception {
        ShopRevenueActivity revenue = revenue();
        revenue.findViewById(R.id.rl_incash_record).performClick();
        CashRecordActivity records = next(revenue, CashRecordActivity.class);
        // The history list arrives from the server; the bank-card row is found by its title text.
        await(() -> text(records, "提现到银行卡") != null);
        // row climbs from the matched TextView to the RecyclerView's direct child, the item view
        // whose click opens the detail.
        row(text(records, "提现到银行卡")).performClick();
        CashRecordDetailActivity detail = next(records, CashRecordDetailActivity.class);
        // The detail fills from its own request; the text joining the payee's name and card number
        // marks it as loaded.
        await(() -> text(detail, "王建国 6225880012345678") != null);
        assertEquals("银行卡（招商银行）", ((TextView) detail.findViewById(R.id.tv_cash_method)).getText().toString());
        assertEquals("处理中", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
    }

    /** The income details list the shop's paid orders (a tall screen shows them all). */
    @Test
    @Config(qualifiers = "h2000dp")
    public void listsTheIncome() throws Exception {
        // A RecyclerView only creates views for rows that fit its height, so the tall qualifier
        // lets the expected row exist as a child for text to find.
        ShopRevenueActivity revenue = revenue();
        revenue.findViewById(R.id.rl_inout_summary).performClick();
        TotalIncomeActivity income = next(revenue, TotalIncomeActivity.class);
        await(() -> text(income, "+188.00") != null);
        // The row holding +188.00 must carry the matching item title in its tv_title view.
        assertEquals("真丝围巾", ((TextView) row(text(income, "+188.00")).findViewById(R.id.tv_title)).getText().toString());
    }

    /** The settled amount lists the paid-out withdrawals, the unsettled one the pending ones. */
    @Test
    public void listsSettledAndPendingWithdrawals() throws Exception {
        ShopRevenueActivity revenue = revenue();
        revenue.findViewById(R.id.ll_money_settled).performClick();
        TotalDistributeCashActivity settled = next(revenue, TotalDistributeCashActivity.class);
        await(() -> text(settled, "提现到支付宝") != null);
        // text returns null when no shown TextView matches exactly, so the settled list must hold
        // no bank-card withdrawal.
        assertEquals(null, text(settled, "提现到银行卡"));
        // Clicked on the revenue screen again; getNextStartedActivity already consumed the settled
        // screen's intent, so next now gets the pending one.
        revenue.findViewById(R.id.ll_money_unsettled).performClick();
        WaitDistributeCashActivity pending = next(revenue, WaitDistributeCashActivity.class);
        await(() -> text(pending, "提现到银行卡") != null);
        // The paid-out status text must not appear among pending withdrawals.
        assertEquals(null, text(pending, "已到账"));
    }

    /**
     * Opens the revenue screen and waits until the withdrawable amount is filled, which marks the
     * first answer as applied.
     */
    private static ShopRevenueActivity revenue() throws Exception {
        ShopRevenueActivity revenue = open(ShopRevenueActivity.class, "zbhdis://shopRevenue");
        await(() -> !amount(revenue).isEmpty());
        return revenue;
    }

    /**
     * Reads the withdrawable amount as shown; the text is empty until the answer arrives.
     */
    private static String amount(ShopRevenueActivity revenue) {
        return ((TextView) revenue.findViewById(R.id.tv_incash_amount)).getText().toString();
    }

    /**
     * Starts at 0.00 so the result keeps two decimals like the screen: pending amounts 20.00 and
     * 30.50 give 50.50, and no match gives 0.00.
     */
    private static String sum(String status) throws Exception {
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonElement e : TestServer.start().store().list("flmWithdrawals")) {
            if (status.equals(e.getAsJsonObject().get("status").getAsString())) sum = sum.add(e.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        return sum.toString();
    }

    /**
     * Looks up a stored withdrawal by its accountNumber field, which the cash form fills from the
     * typed account.
     */
    private static JsonObject withdrawal(String accountNumber) throws Exception {
        return TestServer.start().store().find("flmWithdrawals", "accountNumber", accountNumber);
    }

    /**
     * Climbs parents until the parent is the RecyclerView and returns that item view; the given
     * view must lie inside a RecyclerView.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
