/*
 * Opens the parcel tracking screen for seed order fbo1001 as buyer u1 and waits until the
 * carrier's steps show, from dispatch by the shop to arrival at a transit centre.
 */
package com.renvatra.flybuyer.mall.express;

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

/** Tracking the parcel of a shipped order from its detail (flybuyer://expressDetail). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class DetailActivityTest {

    @Test
    public void theCarrierAndTheStepsShow() throws Exception {
        Screens.signIn("u1");
        Activity express = Robolectric.buildActivity(DetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://expressDetail?orderId=fbo1001"))).setup().get();
        View root = express.getWindow().getDecorView();
        // The test has no assertion besides this wait for both steps' texts.
        Screens.waitFor(() -> Screens.find(root, "到达杭州转运中心") != null && Screens.find(root, "已揽收，快件由王记服饰发出") != null);
    }
}
