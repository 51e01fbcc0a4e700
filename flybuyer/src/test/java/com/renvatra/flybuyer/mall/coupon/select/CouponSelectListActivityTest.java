/*
 * Opens two coupon screens from their links as seed buyer u1. One is the checkout picker, whose
 * choice is caught here through the default EventBus. The other is a coupon's detail page, which
 * only has to show its title and threshold.
 */
package com.renvatra.flybuyer.mall.coupon.select;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.mall.coupon.myDetail.CouponMyDetailActivity;
import com.renvatra.flybuyer.util.event.CouponSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Coupons: picking a shop coupon at checkout (flybuyer://couponSelect) and a coupon's detail (flybuyer://couponMyDetail). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CouponSelectListActivityTest {

    /**
     * Filled by onEvent while this test instance is registered on the bus.
     */
    private CouponSelectedEvent picked;

    @Subscribe
    public void onEvent(CouponSelectedEvent event) {
        picked = event;
    }

    @Test
    public void aUsableCouponIsPickedForTheShop() throws Exception {
        Screens.signIn("u1");
        // Registered before the screen opens, so no selection posted from it is missed.
        EventBus.getDefault().register(this);
        Activity select = Robolectric.buildActivity(CouponSelectListActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("flybuyer://couponSelect?couponId=-1&shopId=s1&couponUseThreshold=398.00"))).setup().get();
        View root = select.getWindow().getDecorView();
        // 满500减60 is shown among the unusable ones: 398.00 is below its threshold
        Screens.waitFor(() -> Screens.find(root, "王记服饰满150减20") != null && Screens.find(root, "未达到使用金额") != null);
        ((View) Screens.find(root, "王记服饰满150减20").getParent().getParent()).performClick();
        // The assertions follow with no wait, so the event must be posted during the click itself.
        EventBus.getDefault().unregister(this);
        assertEquals("fbcp1", picked.couponId);
        assertEquals("s1", picked.shopId);
    }

    @Test
    public void aCouponsDetailShowsItsTerms() throws Exception {
        Screens.signIn("u1");
        Activity detail = Robolectric.buildActivity(CouponMyDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://couponMyDetail?couponId=fbcp3"))).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail writes the threshold with two decimals, as "满300.00元可用".
        Screens.waitFor(() -> Screens.find(root, "平台满300减30") != null && Screens.find(root, "满300.00元可用") != null);
    }
}
