/*
 * Opens the shop screen from a mallShop link for shop s1 as a fresh signed-in buyer, then
 * exercises its header, goods list, category tab, goods overlay, coupons and links. open adds the
 * buyer to the test server's store before signing in, so that actions taken through the screen can
 * later be found in the store with mine. Results are checked on screen, in toasts, and in entries
 * the server wrote into store lists such as favShops, favItems and coupons. Navigation is checked
 * through the Uri of the next started activity.
 */
package com.renvatra.flybuyer.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A shop reached by the server's shop link: goods paged, tabs, follows, coupons, search and cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopActivityTest {

    /**
     * Incremented before use, so the first buyer of a run is fbbshop1 and each later open gets a
     * new id.
     */
    private static int users;
    private Store store;
    private String userId;
    private ActivityController<ShopActivity> controller;
    private ShopActivity shop;
    private View root;

    /** A new signed-in buyer opens the shop link the server sends (e.g. in the cart). */
    @Before
    public void open() throws Exception {
        // The buyer is added to the store before signing in so the server can answer requests for
        // this id.
        store = TestServer.start().store();
        userId = "fbbshop" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "测试买家");
        store.list("users").add(user);
        Screens.signIn(userId);
        controller = Robolectric.buildActivity(ShopActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallShop?shopId=s1")));
        shop = controller.setup().get();
        root = shop.getWindow().getDecorView();
        // Setup ends only once both the shop name and a goods row are shown, so each test starts
        // with the header and the first page loaded.
        Screens.waitFor(() -> Screens.find(root, "王记服饰") != null && Screens.find(root, "棉麻连衣裙") != null);
    }

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Returns the first entry of the named store list that belongs to this test's buyer and has
     * key equal to value, or null; every entry of that list must carry a userId, since it is read
     * without a has check.
     */
    private JsonObject mine(String list, String key, String value) {
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(userId) && o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    @Test
    public void followingTheShopCountsItAndGoodsPage() throws Exception {
        TextView statistic = (TextView) root.findViewById(R.id.tv_statistic);
        // Before following, the header shows a follow count of 0; following must raise it to 1.
        assertEquals("销量15 | 收藏0", statistic.getText().toString());
        ((View) statistic.getParent().getParent()).findViewById(R.id.tv_follow).performClick();
        Screens.waitFor(() -> "销量15 | 收藏1".equals(statistic.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(mine("favShops", "shopId", "s1"));

        RecyclerView list = ((PtrRecyclerView) root.findViewById(R.id.rv_list)).getRefreshContentView();
        // The count is taken after the first page, so the pull-up is expected to add exactly six
        // goods to it.
        int firstPage = list.getAdapter().getItemCount();
        shop.onPullUp();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == firstPage + 6);
    }

    @Test
    public void aCategoryOfTheCategoryTabFiltersTheGoods() throws Exception {
        ((View) Screens.find(root, "分类").getParent()).performClick();
        Screens.waitFor(() -> Screens.find(root, "全部分类") != null);
        Screens.find(root, "全部分类").performClick();
        ((View) Screens.find(root, "配饰").getParent()).performClick();
        // Picking 配饰 must show its goods and drop 棉麻连衣裙 from the list.
        Screens.waitFor(() -> Screens.find(root, "真丝围巾") != null && Screens.find(root, "棉麻连衣裙") == null);
    }

    @Test
    public void aGoodsOverlayFavouritesItAndACouponIsReceived() throws Exception {
        View row = (View) Screens.find(root, "棉麻连衣裙").getParent().getParent();
        // tv_setting on the goods row opens its overlay, whose tv_follow is then found by walking
        // up from the goods name again.
        row.findViewById(R.id.tv_setting).performClick();
        View follow = ((View) Screens.find(root, "棉麻连衣裙").getParent().getParent()).findViewById(R.id.tv_follow);
        follow.performClick();
        // The favourite must be stored as item i1 for this buyer before its toast is checked.
        Screens.waitFor(() -> mine("favItems", "itemId", "i1") != null);
        Screens.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        // The coupon text is waited for rather than asserted, since setup only waited for the shop
        // name and a goods row.
        Screens.waitFor(() -> Screens.find(root, "满99.00可用") != null);
        ((View) Screens.find(root, "满99.00可用").getParent()).performClick();
        // the coupon is stored before its answer opens the dialog
        Screens.waitFor(() -> mine("coupons", "promotionId", "fbbsc1") != null && ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "￥10.00") != null);
    }

    @Test
    public void searchStaysInTheShopAndTheCartOpens() throws Exception {
        root.findViewById(R.id.ll_search).performClick();
        // The search link carries only the shop id, so the search screen searches within this
        // shop.
        assertEquals(Uri.parse("flybuyer://mallSearch?shopId=s1"), shadowOf(shop).getNextStartedActivity().getData());
        root.findViewById(R.id.iv_cart).performClick();
        // Only the host is compared, so any query on the cart link is accepted.
        assertEquals("mallCart", shadowOf(shop).getNextStartedActivity().getData().getHost());
    }
}
