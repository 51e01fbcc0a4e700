/*
 * Checks the on-sale settings of the distributed item gdf1: editing and saving its retail price,
 * refusing an empty price, a price typed only as far as its decimal point, and the bulk profit
 * dialog submitted empty. Results come from the field and profit text, Robolectric's latest toast
 * and the first sku stored for gdf1.
 */
package com.renvatra.flylamp.market.onsalesettings;

import static com.renvatra.flylamp.goodsManage.GoodsTesting.await;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.open;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.stored;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnSaleSettingsActivityTest {

    /** A distributed item's retail price edited; an emptied price is caught before saving. */
    @Test
    public void editsADistributedItemsPrice() throws Exception {
        Activity edit = open("zbhdis://marketSetting?itemId=gdf1&type=1");
        // The price row is built after the item loads, so it is waited for before it is cast and
        // used.
        await(() -> edit.findViewById(R.id.et_price_desc) != null);
        EditText price = (EditText) edit.findViewById(R.id.et_price_desc);
        // 139.00 is gdf1's stored retail price, shown before any edit.
        assertEquals("139.00", price.getText().toString());
        price.setText("");
        edit.findViewById(R.id.tv_onsale).performClick();
        // An empty price stops the save at a toast; the screen stays open and the next step reuses
        // it.
        assertEquals("请检查是否设置零售价", ShadowToast.getTextOfLatestToast());
        price.setText("149.00");
        edit.findViewById(R.id.tv_onsale).performClick();
        await(edit::isFinishing);
        // The new price is stored on the item's first sku.
        assertEquals("149.00", stored("items", "gdf1").getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsString());
    }

    /** A price typed only as far as its decimal point gives no profit yet (and does not crash). */
    @Test
    public void takesAPriceBeingTyped() throws Exception {
        Activity edit = open("zbhdis://marketSetting?itemId=gdf1&type=1");
        await(() -> edit.findViewById(R.id.et_price_desc) != null);
        ((EditText) edit.findViewById(R.id.et_price_desc)).setText(".");
        assertEquals("0.00", ((TextView) edit.findViewById(R.id.tv_profit_desc)).getText().toString());
    }

    /** The bulk profit dialog confirmed empty asks for a ratio (and does not crash). */
    @Test
    public void asksForTheProfitRatio() throws Exception {
        Activity edit = open("zbhdis://marketSetting?itemId=gdf1&type=1");
        await(() -> edit.findViewById(R.id.et_price_desc) != null);
        edit.findViewById(R.id.tv_profits_setting).performClick();
        // Submits the bulk profit dialog while its ratio field is still empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的利润比例", ShadowToast.getTextOfLatestToast());
    }
}
