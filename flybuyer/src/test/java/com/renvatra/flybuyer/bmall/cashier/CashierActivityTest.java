package com.renvatra.flybuyer.bmall.cashier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jalrodex.common.testing.TestServer;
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
}
