/*
 * Opens PlatformShopActivity on platforms p2 and p1. The first test checks the shop name, the
 * orders tile badge, and the static MyApplication.supportDistributionRange that the screen sets.
 * The second edits the instruction title in the store, then checks that the tip and cover show and
 * that tapping the tip hides the cover. It also checks that the started page's URL serves HTML
 * with that title.
 */
package com.renvatra.flylamp.platform.index;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.MyApplication;
import com.renvatra.flylamp.R;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformShopActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    /** The shop home on p2 shows the owner's shop there, its tiles with badges, and takes p2's goods range. */
    @Test
    public void showsTheShopHomeOfThePlatform() throws Exception {
        try {
            PlatformShopActivity activity = open(PlatformShopActivity.class, "zbhdis://platform?platformId=p2");
            await(() -> text(activity, "王记服饰城东店") != null);
            // The badge is a sibling of the tile's label, so it is found through the label's
            // parent.
            View orders = (View) text(activity, "订单管理").getParent();
            // the seed's one order waiting to be shipped
            assertEquals("1", ((android.widget.TextView) orders.findViewById(R.id.tv_count)).getText().toString());
            // The screen writes p2's range into a static field. Static state outlives the
            // activity, so finally resets it to 0 to keep it from leaking into later tests.
            assertEquals(2, MyApplication.supportDistributionRange);
        } finally {
            MyApplication.supportDistributionRange = 0;
        }
    }

    /** The 说明 tip and its cover show; the tip opens the instruction page and drops the cover. */
    @Test
    public void opensTheInstruction() throws Exception {
        // The title is set in the store before opening, so the page fetched below carries it.
        TestServer.start().store().data.getAsJsonObject("flmInstruction").addProperty("title", "店铺使用说明");
        PlatformShopActivity activity = open(PlatformShopActivity.class, "zbhdis://platform?platformId=p1");
        View tip = activity.findViewById(R.id.tv_tip);
        await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_cover).getVisibility());
        tip.performClick();
        // Robolectric records the started intent rather than launching it, and its data string is
        // the page URL.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_cover).getVisibility());
        // \A matches only at the start of the input, so next() returns the whole response body.
        String html = new Scanner(new URL(page.getDataString()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("<title>店铺使用说明</title>"));
    }
}
