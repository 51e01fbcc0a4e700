/*
 * Drives the item page against the stub server. open() adds a new buyer, signs in, opens an item
 * by its link and waits for the item's title from the store. sku() reaches the spec dialog once it
 * is shown, and mine() reads the buyer's own favourites and cart entries back from the store. Each
 * test clicks through the page or the dialog, then checks what the server stored, the toast shown
 * or the counts on screen.
 */
package com.renvatra.flybuyer.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The item page: favourite the item, choose a spec and add it to the cart; the shop's reductions and a flash sale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItemDetailActivityTest {

    /**
     * Static, so every open() in the run gets a fresh buyer id, and that buyer's cart and
     * favourites start empty.
     */
    private static int users;
    private Store store;
    private String userId;
    private ActivityController<ItemDetailActivity> controller;
    private ItemDetailActivity activity;
    private View root;

    /** A new signed-in buyer opens the server's link to the item. */
    private void open(String itemId) throws Exception {
        store = TestServer.start().store();
        userId = "fititem" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "测试买家");
        store.list("users").add(user);
        Screens.signIn(userId);
        controller = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallItem?itemId=" + itemId))).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        // The title is read from the store's item, so the wait follows the seed data.
        Screens.waitFor(() -> Screens.find(root, store.byId("items", itemId).get("title").getAsString()) != null);
    }

    /** Closes the item page, and with it the spec dialog that SkuFragment keeps in a static field. */
    @After
    public void close() {
        Screens.close(controller);
    }

    /**
     * Returns the first entry of the list owned by the current buyer whose key field equals the
     * value, or null.
     */
    private JsonObject mine(String list, String key, String value) {
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(userId) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private View sku() {
        // Null until the spec dialog is added under this tag; its view is also checked since it
        // exists only once the dialog is created.
        DialogFragment sku = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SkuFragment");
        return sku == null || sku.getView() == null ? null : sku.getView();
    }

    @Test
    public void favouriteTogglesTheItemOnTheServer() throws Exception {
        open("i1");
        // tv_follow is looked up inside the parent of the normal buy bar, which picks the
        // favourite button next to that bar.
        View follow = ((View) root.findViewById(R.id.ll_normal_buy).getParent()).findViewById(R.id.tv_follow);
        follow.performClick();
        // Both the button's selected state and the server's favourite entry have to change; the
        // second click undoes both.
        Screens.waitFor(() -> follow.isSelected() && mine("favItems", "itemId", "i1") != null);
        follow.performClick();
        Screens.waitFor(() -> !follow.isSelected() && mine("favItems", "itemId", "i1") == null);
    }

    @Test
    public void addingAChosenSpecPutsItInTheCart() throws Exception {
        open("i1");
        root.findViewById(R.id.tv_add2cart).performClick();
        // The wait ends when the dialog lists the size L, the last option clicked below.
        Screens.waitFor(() -> sku() != null && Screens.find(sku(), "L") != null);
        Screens.find(sku(), "米白").performClick();
        Screens.find(sku(), "L").performClick();
        sku().findViewById(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> mine("carts", "skuId", "k2") != null);
        // No count is changed, so the spec is added once.
        assertEquals(1, mine("carts", "skuId", "k2").get("amount").getAsInt());
        Screens.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aClearedRentDayFieldRentsForTheShortestTerm() throws Exception {
        open("fbr2");
        root.findViewById(R.id.tv_add2cart).performClick();
        Screens.waitFor(() -> sku() != null && Screens.find(sku(), "L") != null);
        Screens.find(sku(), "驼色").performClick();
        Screens.find(sku(), "L").performClick();
        ((TextView) sku().findViewById(R.id.et_rent_day)).setText("");
        sku().findViewById(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> mine("carts", "skuId", "fbrk2") != null);
        // 羊绒大衣（租） is rented for 3 days at least
        assertEquals(3, mine("carts", "skuId", "fbrk2").get("days").getAsInt());
    }

    @Test
    public void confirmingWithoutASpecOnlyAsksForOne() throws Exception {
        open("i1");
        root.findViewById(R.id.tv_add2cart).performClick();
        Screens.waitFor(() -> sku() != null && Screens.find(sku(), "L") != null);
        sku().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择规格再确定", ShadowToast.getTextOfLatestToast());
        // With key userId, mine() matches any cart entry of this buyer.
        assertNull(mine("carts", "userId", userId));
    }

    @Test
    public void theShopsReductionAndTheFlashSaleShowAndTheSaleLimitsTheCount() throws Exception {
        // The extra rows go into the store before open(), which starts the server again and must
        // keep them for the page to show them.
        store = TestServer.start().store();
        JsonObject reduction = new JsonObject();
        reduction.addProperty("shopId", "s2");
        reduction.addProperty("title", "木作满减");
        // Condition and cut are shown on the page as "满400.00减40.00".
        reduction.addProperty("condition", "400.00");
        reduction.addProperty("cut", "40.00");
        store.list("fboReductions").add(reduction);
        JsonObject sale = new JsonObject();
        sale.addProperty("itemId", "i3");
        sale.addProperty("tag", "秒杀");
        sale.addProperty("limit", 2);
        // endTime is in seconds, one hour from now, so the countdown reads 01:00:00 or, once a
        // second has passed, 00:59:xx.
        sale.addProperty("endTime", System.currentTimeMillis() / 1000 + 3600);
        store.list("limitDiscounts").add(sale);
        open("i3");
        Screens.waitFor(() -> Screens.find(root, "秒杀") != null && Screens.find(root, "满400.00减40.00") != null);
        assertNotNull(Screens.find(root, "木作满减"));
        String left = ((TextView) root.findViewById(R.id.tv_limit_time)).getText().toString();
        assertTrue(left, left.startsWith("00:59:") || left.equals("01:00:00"));
        root.findViewById(R.id.tv_add2cart).performClick();
        Screens.waitFor(() -> sku() != null && Screens.find(sku(), "每人限购2件") != null);
        Screens.find(sku(), "小号").performClick();
        // Three taps on plus would pass the sale's limit of 2, so the count has to stop at 2.
        for (int i = 0; i < 3; i++) sku().findViewById(R.id.iv_add).performClick();
        assertEquals("2", ((TextView) sku().findViewById(R.id.tv_count)).getText().toString());
    }
}
