/*
 * Tests the shop screen reached from the home screen's shops tab: browsing a shop with its
 * category picker, and following it while signed in. openShop does the navigation through Screens.
 * The picker part drives a popup by hand. It lays the popup out with layOut and picks a row with a
 * raw touch pair, since Robolectric does not lay out popup windows.
 */
package com.tallarix.zbhui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalrodex.common.testing.TestServer;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    private final Screens screens = new Screens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** A shop from the shops tab shows its header and items; its category search narrows the items. */
    @Test
    public void showsAShopAndItsCategory() throws Exception {
        ZbhuiApp.start(null, null);
        Activity shop = openShop("鲜果时光");
        ZbhuiApp.assertShown(shop, "鲜果时光");
        ZbhuiApp.assertShown(shop, "有机富士苹果 5斤装");
        // The category list arrives in its own answer and shows nothing until the picker opens.
        ZbhuiApp.waitFor(() -> ReflectionHelpers.getField(shop, "searchItemList") != null);

        shop.findViewById(R.id.shopinfo_search).performClick();
        // The popup is taken as the application's latest popup right after the click, without
        // waiting, so this relies on the picker opening within the click itself.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SearchItemListView classes = (SearchItemListView) picker.getContentView().findViewById(R.id.shop_info_search_list);
        // Robolectric leaves a popup's views unlaid: lay the picker out as the window would.
        layOut(picker);
        // setSelection(2) scrolls the list, and the second layOut places the rows after that
        // scroll, so the touch at 10,10 lands on the row now at the top.
        classes.setSelection(2);
        layOut(picker);
        // The down and up events share t as both down time and event time and share one point, so
        // they make a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        classes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        classes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // The touch is confirmed through the list's own selected position, which reads 3 after the
        // tap.
        ZbhuiApp.waitFor(() -> classes.getSelectPos() == 3);
        // ok applies the chosen category; the shop list then shows one of its items and no apple
        // item.
        picker.getContentView().findViewById(R.id.ok).performClick();
        ZbhuiApp.assertShown(shop, "新疆若羌红枣 500g");
        assertFalse(ZbhuiApp.shownText(shop).contains("有机富士苹果"));
    }

    /** A signed-in user follows a shop: the heart and the follower count change, and the server keeps the follow. */
    @Test
    public void followsTheShop() throws Exception {
        ZbhuiApp.start("1", "13900000001");
        Activity shop = openShop("鲜果时光");
        TextView people = (TextView) shop.findViewById(R.id.shopinfo_people_sum);
        // The follower count fills in only after the shop answer; parsing it before that would
        // fail on an empty string.
        ZbhuiApp.waitFor(() -> people.getText().length() > 0);
        // The expected text is worked out before the tap: a count of 12, for example, makes after
        // "13".
        String after = String.valueOf(Integer.parseInt(people.getText().toString()) + 1);
        shop.findViewById(R.id.shopinfo_collection_img).performClick();
        ZbhuiApp.waitFor(() -> people.getText().toString().equals(after));
        assertEquals("收藏成功，可在首页优先显示",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.alterinfo)).getText().toString());
        JsonElement follow = null;
        // All zbShopFollows rows are scanned for one with uid 1 and sid 1; without a match follow
        // stays null and the assert fails.
        for (JsonElement e : TestServer.start().store().list("zbShopFollows")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == 1 && e.getAsJsonObject().get("sid").getAsInt() == 1) follow = e;
        }
        assertNotNull(follow);
    }

    private Activity openShop(String name) throws Exception {
        Activity main = screens.main();
        main.findViewById(R.id.tv_tab_shop).performClick();
        Screens.tapRow(main.getWindow().getDecorView(), name, R.id.tab_list_item_img);
        return screens.next(main, ShopInfoActivity.class);
    }

    /**
     * The content is measured exactly 480 px wide by the popup's height and laid out from the
     * origin, so its children get the sizes and positions that touch dispatch and selection depend
     * on.
     */
    private static void layOut(PopupWindow popup) {
        View content = popup.getContentView();
        content.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(popup.getHeight(), MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, popup.getHeight());
    }
}
