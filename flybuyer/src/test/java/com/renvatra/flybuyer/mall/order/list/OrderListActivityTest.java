package com.renvatra.flybuyer.mall.order.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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

/** The order list opened on the 待收货 tab (flybuyer://mallOrderList/4); confirming receipt moves the order on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class OrderListActivityTest {

    @Test
    public void confirmingReceiptMovesTheOrderToReview() throws Exception {
        Screens.signIn("u1");
        Activity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallOrderList/4"))).setup().get();
        View root = list.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "棉麻连衣裙") != null && Screens.find(root, "确认收货") != null);
        Screens.find(root, "确认收货").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Store store = TestServer.start().store();
        Screens.waitFor(() -> "4".equals(store.byId("orders", "fbo1001").get("status").getAsString())
                && Screens.find(root, "确认收货") == null);
    }
}
