/*
 * Checks a customer's orders screen for u1: it must list only that customer's orders at the
 * owner's shop. Deleting a finished order from the last tab must flag it in the store and clear
 * its row from every tab.
 */
package com.renvatra.flylamp.customerManage.customerorders;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.design.widget.TabLayout;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.FlylampTesting;
import com.renvatra.flylamp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomerOrderActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    /** A customer's orders at the shop (not at other shops, not others'); the owner deletes a finished one. */
    @Test
    public void listsACustomersOrdersAndDeletesOne() throws Exception {
        CustomerOrderActivity activity = open(CustomerOrderActivity.class, "zbhdis://customerOrders?userId=u1");
        // Buyer name and an expected title together prove the list loaded; the two titles asserted
        // absent below belong to orders that must be left out.
        await(() -> text(activity, "林小雨") != null && text(activity, "羊绒大衣（租）") != null);
        assertNull(text(activity, "印花半身裙"));
        assertNull(text(activity, "胡桃木边几"));
        ((TabLayout) activity.findViewById(R.id.indicator)).getTabAt(5).select();
        await(() -> text(activity, "删除订单") != null);
        text(activity, "删除订单").performClick();
        // The confirm dialog lives in its own window, so its button is searched in the dialog's
        // decor view, not the activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        FlylampTesting.text(dialog.getWindow().getDecorView(), "确定").performClick();
        JsonObject order = TestServer.start().store().byId("orders", "fbo1002");
        // has is checked before get because the flag is absent until the order is deleted; await
        // re-reads the object held from the store.
        await(() -> order.has("shopDeleted") && order.get("shopDeleted").getAsBoolean());
        // each tab's list reloads in its own answer: wait until none shows the order's row
        await(() -> text(activity, "删除订单") == null && text(activity, "真丝围巾") == null);
    }
}
