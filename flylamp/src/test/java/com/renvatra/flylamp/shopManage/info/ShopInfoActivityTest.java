/*
 * Checks the shop introduction screen. It opens with the text from its link's desc parameter,
 * saves the edited text to the record's intro field, and then closes. The finally block puts the
 * old introduction back so later tests start from it.
 */
package com.renvatra.flylamp.shopManage.info;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.shop;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    /** The edited introduction is saved to the shop and the screen closes. */
    @Test
    public void editsTheIntroduction() throws Exception {
        JsonObject shop = shop();
        try {
            // The field is filled from the link's desc parameter, so it is asserted at once with
            // no wait.
            ShopInfoActivity activity = open(ShopInfoActivity.class, "zbhdis://shopInfo?desc=原创设计女装");
            EditText etDesc = (EditText) activity.findViewById(R.id.et_desc);
            assertEquals("原创设计女装", etDesc.getText().toString());
            etDesc.setText("原创设计女装，周末上新");
            activity.findViewById(com.jalrodex.common.R.id.tv_right).performClick();
            // The save is asynchronous; the screen finishing marks that it is done.
            await(activity::isFinishing);
            assertEquals("原创设计女装，周末上新", shop.get("intro").getAsString());
        } finally {
            shop.addProperty("intro", "原创设计女装");
        }
    }
}
