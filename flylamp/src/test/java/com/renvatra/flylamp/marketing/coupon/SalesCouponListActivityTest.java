/*
 * Lists the shop's sales coupons as a VIP owner, checks which coupons appear and which do not, and
 * shares a running coupon through the share sheet. The owner's vip flag is cleared in finally, and
 * after the test every screen opened is closed.
 */
package com.renvatra.flylamp.marketing.coupon;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.renvatra.flylamp.ShopTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesCouponListActivityTest {

    @After
    public void close() {
        // Closes every screen opened through ShopTesting after each test.
        ShopTesting.closeAll();
    }

    /** Running and upcoming coupons in their tabs; a VIP owner shares a running one. */
    @Test
    public void listsAndSharesCoupons() throws Exception {
        JsonObject owner = owner();
        owner.addProperty("vip", true);
        try {
            SalesCouponListActivity activity = open(SalesCouponListActivity.class, "zbhdis://salesCouponList");
            // A running coupon and an upcoming one must both have loaded, each in its own tab.
            await(() -> text(activity, "王记服饰满99减10") != null && text(activity, "夏装上新满300减40") != null);
            // 不限量 is the quantity label of a coupon with no issue limit.
            assertNotNull(text(activity, "不限量"));
            // 年货节满200减30 is in neither tab, so it must not be shown.
            assertNull(text(activity, "年货节满200减30"));
            // Pressing 发券 on a running coupon opens the share sheet, which needs VIP.
            text(activity, "发券").performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        } finally {
            owner.addProperty("vip", false);
        }
    }
}
