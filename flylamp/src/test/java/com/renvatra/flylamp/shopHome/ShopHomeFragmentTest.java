/*
 * Adds visit records to the store, opens the shop tab, and checks the figures row. The row must
 * show the goods count computed from the store's items for shop s1, the invited-friends count and
 * today's visitors.
 */
package com.renvatra.flylamp.shopHome;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.launch;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static com.renvatra.flylamp.FlylampTesting.tab;
import static com.renvatra.flylamp.FlylampTesting.text;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flylamp.MainActivity;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopHomeFragmentTest {

    /** The shop tab shows the owner's shop and its figures. */
    @Test
    public void showsTheShopHome() throws Exception {
        Store store = TestServer.start().store();
        // today's visitors: the seed's 12 + 15 and these 9; yesterday's and another shop's are not counted
        for (String view : new String[]{"{shopId: s1, daysAgo: 0, itemId: i1, uv: 9, pv: 9}",
                "{shopId: s1, daysAgo: 1, itemId: i1, uv: 50, pv: 50}", "{shopId: s2, daysAgo: 0, itemId: i3, uv: 40, pv: 40}"}) {
            // Gson's parseString reads leniently, so the unquoted keys and values above parse.
            store.list("flmViews").add(JsonParser.parseString(view));
        }
        MainActivity activity = launch();
        tab(activity, 1);
        await(() -> shows(activity, "王记服饰"));
        View figures = activity.findViewById(R.id.ll_figures);
        int goods = 0;
        // Counts the items whose shopId is s1, so the expected figure follows whatever the seed
        // holds.
        for (JsonElement item : store.list("items")) {
            goods += item.getAsJsonObject().get("shopId").getAsString().equals("s1") ? 1 : 0;
        }
        // the shop's goods, the 3 friends the owner invited, today's visitors
        for (String shown : new String[]{"商品", String.valueOf(goods), "好友", "3", "今日访客", "36"}) {
            // Each text is searched only within the figures view, so the same text elsewhere on
            // screen cannot satisfy it. Today's visitors come to 12 + 15 + 9 = 36.
            assertNotNull(shown, text(figures, shown));
        }
    }
}
