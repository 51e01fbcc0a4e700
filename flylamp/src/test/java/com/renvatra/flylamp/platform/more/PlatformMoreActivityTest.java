/*
 * Follows the 南城优品 platform from the recommended list as a VIP owner. It checks the row's followed
 * badge and that flsp3 joins the owner's platforms, and finally undoes both the VIP flag and the
 * follow.
 */
package com.renvatra.flylamp.platform.more;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformMoreActivityTest {

    /** A VIP owner follows a recommended platform; the row flips to "已关注". */
    @Test
    public void followsARecommendedPlatform() throws Exception {
        JsonObject owner = owner();
        owner.addProperty("vip", true);
        try {
            PlatformMoreActivity activity = open(PlatformMoreActivity.class, "zbhdis://platformRecommend");
            await(() -> text(activity, "南城优品") != null);
            // The follow button is looked up inside this platform's row, so another row's button
            // cannot be tapped.
            row(activity).findViewById(R.id.tv_subscribe).performClick();
            // The row is looked up again on each poll, because the list may rebind after
            // following.
            await(() -> text(activity, "南城优品") != null && row(activity).findViewById(R.id.tv_subscribed).getVisibility() == View.VISIBLE);
            assertTrue(owner.getAsJsonArray("platforms").contains(new JsonPrimitive("flsp3")));
        } finally {
            owner.addProperty("vip", false);
            // JsonArray.remove does nothing if flsp3 was never added.
            owner.getAsJsonArray("platforms").remove(new JsonPrimitive("flsp3"));
        }
    }

    /**
     * Climbs three parents from the title text to the row view, which depends on how the item
     * layout is nested.
     */
    private static View row(PlatformMoreActivity activity) {
        return (View) text(activity, "南城优品").getParent().getParent().getParent();
    }
}
