/*
 * Checks the shop name screen. A new name is saved to the record's name field and the screen
 * closes, and the old name is restored afterwards. A blank name is refused at once with a toast,
 * leaving the screen open and the stored name unchanged.
 */
package com.renvatra.flylamp.shopManage.name;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.shop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopNameActivityTest {

    /** The new name is saved to the shop and the screen closes. */
    @Test
    public void renamesTheShop() throws Exception {
        JsonObject shop = shop();
        try {
            // The field starts from the link's name parameter.
            ShopNameActivity activity = open(ShopNameActivity.class, "zbhdis://shopName?name=王记服饰");
            EditText etName = (EditText) activity.findViewById(R.id.et_name);
            assertEquals("王记服饰", etName.getText().toString());
            etName.setText("王记服饰旗舰店");
            activity.findViewById(com.jalrodex.common.R.id.tv_right).performClick();
            // Finishing marks that the asynchronous save is done.
            await(activity::isFinishing);
            assertEquals("王记服饰旗舰店", shop.get("name").getAsString());
        } finally {
            // Restored in finally so a failed assertion still leaves the next test with 王记服饰.
            shop.addProperty("name", "王记服饰");
        }
    }

    /** An empty name is refused before anything is sent. */
    @Test
    public void refusesAnEmptyName() throws Exception {
        ShopNameActivity activity = open(ShopNameActivity.class, "zbhdis://shopName?name=王记服饰");
        ((EditText) activity.findViewById(R.id.et_name)).setText("  ");
        activity.findViewById(com.jalrodex.common.R.id.tv_right).performClick();
        // No await is used: the refusal must come synchronously on the click, before any save.
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The stored name is still the original, so nothing was saved.
        assertEquals("王记服饰", shop().get("name").getAsString());
    }
}
