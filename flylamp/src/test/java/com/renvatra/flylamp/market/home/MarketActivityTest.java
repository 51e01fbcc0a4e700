/*
 * Browses the market by category tab, puts a market item into the owner's shop at a new retail
 * price, and searches the market by keyword. The copy put into the shop is found in the TestServer
 * store by its sourceItemId and is checked for shop and price.
 */
package com.renvatra.flylamp.market.home;

import static com.renvatra.flylamp.goodsManage.GoodsTesting.await;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.next;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.open;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.row;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    /** The market by category; a market item put into the shop at the owner's retail price. */
    @Test
    public void browsesTheMarketAndPutsAnItemIntoTheShop() throws Exception {
        Activity market = open("zbhdis://market");
        TabLayout tabs = (TabLayout) market.findViewById(R.id.tl_tab_layout);
        // The market's tabs come from the server; all three must exist before tab 1 is selected.
        await(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        await(() -> shows(market, "实木书架") && shows(market, "胡桃木托盘"));
        // 110.00 is a price shown among the listed items.
        assertTrue(shows(market, "110.00"));
        // The row's plus button opens on-sale settings for that market item.
        row(market, "实木书架").findViewById(R.id.iv_plus_button).performClick();
        Activity setting = next();
        // The price row is built only when the item's answer lands: look it up anew on each round.
        await(() -> setting.findViewById(R.id.et_price_desc) != null
                && "289.00".equals(((EditText) setting.findViewById(R.id.et_price_desc)).getText().toString()));
        // The field exists once the wait has passed, so it is read a final time to be edited.
        EditText price = (EditText) setting.findViewById(R.id.et_price_desc);
        price.setText("359.00");
        // tv_onsale saves the settings, and the screen finishing marks the end of the save.
        setting.findViewById(R.id.tv_onsale).performClick();
        await(setting::isFinishing);
        JsonObject forked = null;
        // Scans every stored item for the copy made from gdm2; if more than one matches, the last
        // one in the list wins.
        for (JsonElement e : TestServer.start().store().list("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("sourceItemId") && item.get("sourceItemId").getAsString().equals("gdm2")) forked = item;
        }
        // The copy belongs to shop s1 and stores the typed price as the string 359.00.
        assertEquals("s1", forked.get("shopId").getAsString());
        assertEquals("359.00", forked.get("price").getAsString());
    }

    /** A market search lists only the matching items. */
    @Test
    public void searchesTheMarket() throws Exception {
        // The search term arrives as the key query parameter.
        Activity search = open("zbhdis://searchResult?key=发梳");
        await(() -> shows(search, "檀木发梳"));
        // A market item whose title does not contain 发梳 must be absent.
        assertFalse(shows(search, "实木书架"));
    }
}
