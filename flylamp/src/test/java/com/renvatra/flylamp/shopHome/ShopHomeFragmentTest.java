package com.renvatra.flylamp.shopHome;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.launch;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static com.renvatra.flylamp.FlylampTesting.tab;
import static com.renvatra.flylamp.FlylampTesting.text;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonElement;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.MainActivity;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopHomeFragmentTest {

    /** Job 11: the shop tab shows the owner's shop and its figures. */
    @Test
    public void showsTheShopHome() throws Exception {
        MainActivity activity = launch();
        tab(activity, 1);
        await(() -> shows(activity, "王记服饰"));
        View figures = activity.findViewById(R.id.ll_figures);
        int goods = 0;
        for (JsonElement item : TestServer.start().store().list("items")) {
            goods += item.getAsJsonObject().get("shopId").getAsString().equals("s1") ? 1 : 0;
        }
        // the shop's goods, the 3 friends the owner invited, the seed's visitors today
        for (String shown : new String[]{"商品", String.valueOf(goods), "好友", "3", "今日访客", "36"}) {
            assertNotNull(shown, text(figures, shown));
        }
    }
}
