/*
 * Signs in as flu3 and opens the after-sale list from its deep link. It checks that the order
 * whose refund is under way appears with its refund status, while 针织开衫 does not appear.
 */
package com.renvatra.flybuyer.mall.order.list;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The after-sale list (flybuyer://mallAfterSale) holds only the orders with a refund. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class AfterSaleActivityTest {

    @Test
    public void listsTheOrderWithARefund() throws Exception {
        Screens.signIn("flu3");
        Activity list = Robolectric.buildActivity(AfterSaleActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallAfterSale"))).setup().get();
        View root = list.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "胡桃木托盘") != null && Screens.find(root, "待收货（退款申请中）") != null);
        // This check runs only after the wait, once the list has loaded, so an absent title means
        // the order was left out rather than not yet loaded.
        assertNull(Screens.find(root, "针织开衫"));
    }
}
