/*
 * Covers the item detail screen opened from the home feed. One test reads the item's fields and
 * follows its picture into the gallery. The other adds a SKU to the cart while signed in and
 * checks the cart row the test server stores. Both reach the item through openItem, which launches
 * the app and taps the feed row. ZbhuiApp.start runs before it, so it decides whether a user is
 * signed in.
 */
package com.tallarix.zbhui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemInfoActivityTest {

    private final Screens screens = new Screens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** An item of the home feed shows its detail; its picture opens the gallery of all its pictures. */
    @Test
    public void showsAnItemAndItsGallery() throws Exception {
        ZbhuiApp.start(null, null);
        Activity item = openItem("有机富士苹果 5斤装");
        ZbhuiApp.assertShown(item, "货号：ZB1001");
        ZbhuiApp.assertShown(item, "价格：￥39.80");
        ZbhuiApp.assertShown(item, "支持货到付款");

        ViewPager pictures = (ViewPager) item.findViewById(R.id.vp);
        // The picture pager fills its pages only after the detail answer arrives; getChildAt(0)
        // before that would return null.
        ZbhuiApp.waitFor(() -> pictures.getChildCount() > 0);
        pictures.getChildAt(0).performClick();
        Activity gallery = screens.next(item, ItemInfoImgsActivity.class);
        // The gallery's pager adapter has one page per picture of the item, 2 here.
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.ad_viewpager)).getAdapter().getCount());
    }

    /** A signed-in user picks the item's SKU and a number: the cart on the server then holds that number. */
    @Test
    public void addsTheChosenSkuToTheCart() throws Exception {
        ZbhuiApp.start("1", "13900000001");
        Activity item = openItem("赣南脐橙 10斤");
        ZbhuiApp.assertShown(item, "价格：￥59.80");
        // item_info_add is tapped before item_info_add_tocart, and the SKU popup is only looked
        // for after both taps.
        item.findViewById(R.id.item_info_add).performClick();
        item.findViewById(R.id.item_info_add_tocart).performClick();

        PopupWindow[] sku = new PopupWindow[1];
        // The popup may appear only after a server answer, so the latest popup window is polled
        // rather than read once.
        ZbhuiApp.waitFor(() -> (sku[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        View content = sku[0].getContentView();
        // Robolectric does not lay out popup contents; measuring and laying out the content at 480
        // px wide and the popup's own height gives its views sizes before they are tapped.
        content.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(sku[0].getHeight(), MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, sku[0].getHeight());
        // id 0 taps the view showing 箱 itself, not a view inside its row.
        Screens.tapRow(content, "箱", 0);
        // Choosing 箱 keeps the price at 59.80, the same price the item page showed.
        assertEquals("价格：￥59.80", ((TextView) content.findViewById(R.id.sku_sale_price)).getText().toString());
        content.findViewById(R.id.sku_submit).performClick();

        // The toast uses a custom view, so its text is read from the alterinfo TextView inside it.
        ZbhuiApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("商品成功加入购物车啦~", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.alterinfo)).getText().toString());
        JsonObject line = null;
        // All zbCarts rows are scanned and matched on both uid 1 and siid 2; if several match, the
        // last one wins, and if none does, line stays null and the next assert throws.
        for (JsonElement e : TestServer.start().store().list("zbCarts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsInt() == 1 && o.get("siid").getAsInt() == 2) line = o;
        }
        assertEquals(2, line.get("number").getAsInt());
    }

    /**
     * openItem only launches the app and taps the feed row, so ZbhuiApp.start must be called
     * before it.
     */
    private Activity openItem(String name) throws Exception {
        Activity main = screens.main();
        Screens.tapRow(main.getWindow().getDecorView(), name, R.id.tab_list_item_img);
        return screens.next(main, ItemInfoActivity.class);
    }
}
