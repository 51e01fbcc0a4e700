package com.renvatra.flylamp.market.onsalesettings;

import static com.renvatra.flylamp.goodsManage.GoodsTesting.await;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.open;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.stored;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnSaleSettingsActivityTest {

    /** Job 42: a distributed item's retail price edited; an emptied price is caught before saving. */
    @Test
    public void editsADistributedItemsPrice() throws Exception {
        Activity edit = open("zbhdis://marketSetting?itemId=gdf1&type=1");
        await(() -> edit.findViewById(R.id.et_price_desc) != null);
        EditText price = (EditText) edit.findViewById(R.id.et_price_desc);
        assertEquals("139.00", price.getText().toString());
        price.setText("");
        edit.findViewById(R.id.tv_onsale).performClick();
        assertEquals("请检查是否设置零售价", ShadowToast.getTextOfLatestToast());
        price.setText("149.00");
        edit.findViewById(R.id.tv_onsale).performClick();
        await(edit::isFinishing);
        assertEquals("149.00", stored("items", "gdf1").getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsString());
    }
}
