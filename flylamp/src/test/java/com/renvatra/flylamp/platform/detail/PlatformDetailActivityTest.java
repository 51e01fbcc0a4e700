/*
 * Opens the recommended-platforms list, taps the 飞灯优选 row, and checks that PlatformDetailActivity
 * lists that platform's goods and not its empty-state text.
 */
package com.renvatra.flylamp.platform.detail;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.renvatra.flylamp.platform.more.PlatformMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformDetailActivityTest {

    /** A recommended platform's row opens the goods of that platform's shops. */
    @Test
    public void showsThePlatformsGoods() throws Exception {
        PlatformMoreActivity more = open(PlatformMoreActivity.class, "zbhdis://platformRecommend");
        // The title text sits four levels inside the clickable row view, so the next line climbs
        // four parents before tapping.
        await(() -> text(more, "飞灯优选") != null);
        ((View) text(more, "飞灯优选").getParent().getParent().getParent().getParent()).performClick();
        PlatformDetailActivity activity = next(more, PlatformDetailActivity.class);
        await(() -> text(activity, "胡桃木边几") != null);
        await(() -> text(activity, "飞灯优选") != null);
        // The empty-state message must be absent once the goods have loaded.
        assertNull(text(activity, "这个平台还没有商品"));
    }
}
