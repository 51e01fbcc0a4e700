package com.renvatra.flybuyer.bmall.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.mall.order.confirm.RentOrderConfirmTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The cashier reached by the pay link of a new order: Alipay answers unpaid; giving up leads to the unpaid orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CashierActivityTest {

    @Test
    public void alipayUnpaidIsShownAndGivingUpOpensTheUnpaidOrders() throws Exception {
        Uri pay = RentOrderConfirmTest.placeOrder();
        Activity cashier = Robolectric.buildActivity(CashierActivity.class, new Intent(Intent.ACTION_VIEW, pay)).setup().get();
        View root = cashier.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "￥378.00") != null);
        root.findViewById(R.id.tv_pay).performClick();
        Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String orderId = pay.getQueryParameter("orders");
        assertEquals("1", TestServer.start().store().byId("orders", orderId).get("status").getAsString());
        cashier.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("flybuyer://mallOrderList/1"), shadowOf(cashier).getNextStartedActivity().getData());
    }

    /**
     * Points at the cashier, for an order that spent none at checkout (￥378.00) and for an agreed renewal's pay link
     * (￥98.00): the screen offers at most half of what is paid, within the 积分 held; more is refused on the screen and
     * by the server, and the signed total is less what the points cut.
     */
    @Test
    public void pointsPayAtMostHalfOfAnOrderOrARenewal() throws Exception {
        Store store = TestServer.start().store();
        JsonObject grant = new JsonObject();
        grant.addProperty("id", "fbcat-p1");
        grant.addProperty("userId", "u1");
        grant.addProperty("type", "1");
        grant.addProperty("amount", 20000);
        store.list("userPoints").add(grant);
        Uri order = RentOrderConfirmTest.placeOrder();
        String[][] pays = {{order.toString(), store.byId("orders", order.getQueryParameter("orders")).get("payId").getAsString(), "18900", "189.00"},
                {"flybuyer://cashier?orders=fbpa2&type=relet", "fbpa2", "4900", "49.00"}};
        for (String[] pay : pays) {
            Activity cashier = Robolectric.buildActivity(CashierActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(pay[0]))).setup().get();
            TextView balance = cashier.findViewById(R.id.tv_score_remain);
            // the seed's 70 积分 and the grant (the screen keeps the 积分 row hidden, ll_score)
            Screens.waitFor(() -> "现有积分20070".equals(balance.getText().toString()));
            EditText points = cashier.findViewById(R.id.et_score);
            assertEquals("本次购买最多可使用" + pay[2] + "积分", points.getHint().toString());
            assertNotEquals(Color.parseColor("#D1D1D1"), balance.getCurrentTextColor());
            cashier.findViewById(R.id.switch_score).performClick();
            points.setText(String.valueOf(Integer.parseInt(pay[2]) + 1));
            cashier.findViewById(R.id.tv_pay).performClick();
            assertEquals("最多可使用" + pay[2] + "积分", ShadowToast.getTextOfLatestToast());
            points.setText(pay[2]);
            cashier.findViewById(R.id.tv_pay).performClick();
            Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("total_amount=" + pay[3], sign(pay[1], pay[2])[0].split("&")[1]);
            assertEquals("最多可使用" + pay[2] + "积分", sign(pay[1], String.valueOf(Integer.parseInt(pay[2]) + 1))[1]);
            cashier.finish();
            ShadowToast.reset();
        }
    }

    /** A points amount too long for an int is refused like any amount above the most allowed, without a crash. */
    @Test
    public void aPointsAmountTooLongForANumberIsRefused() throws Exception {
        Uri pay = RentOrderConfirmTest.placeOrder();
        Activity cashier = Robolectric.buildActivity(CashierActivity.class, new Intent(Intent.ACTION_VIEW, pay)).setup().get();
        Screens.waitFor(() -> Screens.find(cashier.getWindow().getDecorView(), "￥378.00") != null);
        EditText points = cashier.findViewById(R.id.et_score);
        points.setText("99999999999");
        cashier.findViewById(R.id.tv_pay).performClick();
        assertEquals(points.getHint().toString().replace("本次购买", ""), ShadowToast.getTextOfLatestToast());
    }

    /** Asks /pay_cashier/alipaysign as the screen does: {the signed order string, or null; the refusal, or null}. */
    private static String[] sign(String payId, String point) throws Exception {
        String[] answer = new String[2];
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("point", point);
        new NetworkRequest().get(UrlName.CASHIER_ALIPAYSIGN, params, true, new NetworkCallback<AliPaySignResult>() {
            @Override
            protected void onSuccess(AliPaySignResult result) {
                answer[0] = result.getSign();
            }

            @Override
            protected void onFail(int code, String message) {
                answer[1] = message;
            }
        });
        Screens.waitFor(() -> answer[0] != null || answer[1] != null);
        return answer;
    }
}
