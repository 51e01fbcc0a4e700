package com.renvatra.flybuyer.mall.order.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.testing.TestServer;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A finished order's detail (the order link the list sends): its goods and total show, and it can be deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class OrderDetailActivityTest {

    @Test
    public void aFinishedOrderIsShownAndDeleted() throws Exception {
        Screens.signIn("u1");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallOrder?orderId=fbo1002"))).setup().get();
        View root = detail.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "真丝围巾") != null && Screens.find(root, "￥188.00") != null
                && Screens.find(root, "订单编号：fbo1002") != null);
        ((TextView) root.findViewById(R.id.tv_right)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(detail::isFinishing);
        assertTrue(TestServer.start().store().byId("orders", "fbo1002").get("deleted").getAsBoolean());
    }
}
