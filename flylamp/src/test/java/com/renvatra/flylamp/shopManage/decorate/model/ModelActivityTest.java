/*
 * Drives the shop template screens under Robolectric. It goes from the decorate home into a
 * template's preview, and from there into the cover and goods-list style pickers. After each step
 * it checks what the shop's JSON record from shop() holds. Views are found by their text or id,
 * and await polls until the asynchronous load or save has landed. Each test changes the shared
 * record, so it restores the key it touched in a finally block. closeScreens ends the opened
 * activities after each test.
 */
package com.renvatra.flylamp.shopManage.decorate.model;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.shop;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;
import com.renvatra.flylamp.shopManage.decorate.goodsliststyle.GoodsListStyleActivity;
import com.renvatra.flylamp.shopManage.decorate.home.ShopDecorateActivity;
import com.renvatra.flylamp.shopManage.decorate.shopcover.ShopCoverActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModelActivityTest {

    /**
     * Runs after every test, passing or failing, so activities opened by one test are not left for
     * the next.
     */
    @After
    public void closeScreens() {
        ShopTesting.closeAll();
    }

    /** The templates list marks the one in use; previewing another and using it moves the mark. */
    @Test
    public void usesAnotherTemplate() throws Exception {
        // Taken before the screen opens; the same object is read after the save, so the assertions
        // see what the screens stored.
        JsonObject shop = shop();
        try {
            ShopDecorateActivity decorate = open(ShopDecorateActivity.class, "zbhdis://shopDecorate");
            // The templates list loads asynchronously, so the row text is polled for rather than
            // read at once.
            await(() -> text(decorate, "活力橙") != null);
            // The text's parent is the row; at the start its tv_used badge must be hidden, as 活力橙
            // is not the template in use.
            View other = (View) text(decorate, "活力橙").getParent();
            assertEquals(View.GONE, other.findViewById(R.id.tv_used).getVisibility());
            other.performClick();
            // next returns the activity that the row click started, the preview of that template.
            ModelActivity model = next(decorate, ModelActivity.class);
            // Waits until the preview shows its use button before pressing it.
            await(() -> model.findViewById(R.id.tv_usemodel).getVisibility() == View.VISIBLE);
            model.findViewById(R.id.tv_usemodel).performClick();
            // Both the preview's in-use bar and the stored templateId must change, so a view
            // updated before the save reached the record does not pass alone.
            await(() -> model.findViewById(R.id.ll_usedmodel).getVisibility() == View.VISIBLE
                    && "flstp2".equals(shop.get("templateId").getAsString()));
            // Back on the decorate list, the tv_used badge must have moved onto the 活力橙 row
            // without any extra action from the test.
            await(() -> text(decorate, "活力橙") != null
                    && ((View) text(decorate, "活力橙").getParent()).findViewById(R.id.tv_used).getVisibility() == View.VISIBLE);
        } finally {
            // Resets templateId to flstp1 whether or not the test passed, so later tests see that
            // template in use.
            shop.addProperty("templateId", "flstp1");
        }
    }

    /** A cover picked from the list becomes the template's cover for the shop. */
    @Test
    public void setsTheCover() throws Exception {
        JsonObject shop = shop();
        try {
            // Opens the preview straight from its link, with flstp1 as the template.
            ModelActivity model = open(ModelActivity.class, "zbhdis://shopModel?templateId=flstp1");
            // 简约白 is awaited as the sign that the template's details have loaded.
            await(() -> text(model, "简约白") != null);
            model.findViewById(R.id.iv_cover).performClick();
            ShopCoverActivity cover = next(model, ShopCoverActivity.class);
            ViewGroup list = (ViewGroup) cover.findViewById(R.id.ll_list);
            // Three covers are expected; index 1 is the second, whose file cover_flsc2.png the
            // assertion below expects to be stored.
            await(() -> list.getChildCount() == 3);
            list.getChildAt(1).performClick();
            // saved, and the template reloaded after it (its progress gone)
            await(() -> shop.has("templateCovers") && !ShadowDialog.getLatestDialog().isShowing());
            // templateCovers is keyed by template id, so the cover is saved for flstp1 alone, not
            // for the whole shop.
            assertEquals("cover_flsc2.png", shop.getAsJsonObject("templateCovers").get("flstp1").getAsString());
        } finally {
            // Removing the key makes the shop.has check above meaningful again for the next run.
            shop.remove("templateCovers");
        }
    }

    /** A goods-list style picked for the template is saved and shows on the template. */
    @Test
    public void setsTheGoodsListStyle() throws Exception {
        JsonObject shop = shop();
        try {
            ModelActivity model = open(ModelActivity.class, "zbhdis://shopModel?templateId=flstp1");
            // Held from the start so the same label can be polled after the picker returns.
            TextView styleName = (TextView) model.findViewById(R.id.tv_style_name);
            // 大图列表 is the style shown before any change.
            await(() -> "大图列表".contentEquals(styleName.getText()));
            model.findViewById(R.id.ll_goods_style).performClick();
            GoodsListStyleActivity style = next(model, GoodsListStyleActivity.class);
            await(() -> text(style, "双列网格") != null);
            ((View) text(style, "双列网格").getParent()).performClick();
            // The preview's label must update after the picker closes, without the preview being
            // reopened.
            await(() -> "双列网格".contentEquals(styleName.getText()));
            // The pick is saved as flsis2 under flstp1 in templateItemStyles.
            assertEquals("flsis2", shop.getAsJsonObject("templateItemStyles").get("flstp1").getAsString());
        } finally {
            shop.remove("templateItemStyles");
        }
    }
}
