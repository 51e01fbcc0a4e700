/*
 * Robolectric tests of the cart's spec dialog, swipe menu, row links and checkout, each run as a
 * newly seeded user. openCartWith adds that user and their cart lines to the test server's store,
 * signs them in and opens the cart. row finds a line's on-screen row through its SKU's item title,
 * line finds the stored cart entry, sku returns the spec dialog's view, and nextLink takes the
 * next started link. The fields hold the store, user and views these helpers share, so
 * openCartWith must run first in every test, and close tears the activity down after each one.
 */
package com.renvatra.flybuyer.mall.cart02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart's spec change, swipe menu, links and checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Cart02SpecTest {

    /**
     * Counts users made so far; the pre-increment gives the first call fitspec1, the next
     * fitspec2, so each test gets its own cart.
     */
    private static int users;
    private Store store;
    private String userId;
    private ActivityController<Cart02Activity> controller;
    private Activity cart;
    private View root;

    /** A new buyer whose cart holds the given lines (skuId, amount, ...), signed in; opens flybuyer://mallCart. */
    private void openCartWith(Object... lines) throws Exception {
        // Seeding happens before sign-in and before the screen opens, so the first load already
        // sees the new user's lines.
        store = TestServer.start().store();
        userId = "fitspec" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "测试买家");
        store.list("users").add(user);
        // lines alternates skuId and amount and must come in pairs; i steps by 2, so the line ids
        // are userId-0, userId-2 and so on.
        for (int i = 0; i < lines.length; i += 2) {
            JsonObject line = new JsonObject();
            line.addProperty("id", userId + "-" + i);
            line.addProperty("userId", userId);
            line.addProperty("skuId", (String) lines[i]);
            line.addProperty("amount", (Integer) lines[i + 1]);
            store.list("carts").add(line);
        }
        Screens.signIn(userId);
        controller = Robolectric.buildActivity(Cart02Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallCart"))).setup();
        cart = controller.get();
        root = cart.getWindow().getDecorView();
        // ￥0.00 means nothing is ticked yet; waiting for the first line's row means the list has
        // been laid out.
        Screens.waitFor(() -> Screens.find(root, "￥0.00") != null && row((String) lines[0]) != null);
    }

    @After
    public void close() {
        // Takes the activity down through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
    }

    /** The list row (swipe layout) of the line with this SKU's item title, or null. */
    private View row(String skuId) {
        // The title of the item whose skus hold skuId; if none does, title stays null and no row
        // can match, so the method returns null.
        String title = null;
        for (JsonElement e : store.list("items")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(skuId)) title = e.getAsJsonObject().get("title").getAsString();
            }
        }
        // Only the swipe-menu list's laid-out children are searched; the tall h2000dp qualifier
        // gives every row room to be laid out.
        RecyclerView list = ((PtrSlidRecyclerView) root.findViewById(R.id.rv_list)).getSwipeMenuRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without tv_good_name, such as shop headers, give null and are skipped.
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_good_name);
            if (name != null && name.getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    private JsonObject line(String skuId) {
        for (JsonElement e : store.list("carts")) {
            JsonObject o = e.getAsJsonObject();
            // The carts list is shared by all seeded users, so both user and SKU must match.
            if (o.get("userId").getAsString().equals(userId) && o.get("skuId").getAsString().equals(skuId)) return o;
        }
        return null;
    }

    private View sku() {
        // The fragment is absent before the dialog opens and after it closes, so the result turns
        // null then, and tests can wait on either state.
        DialogFragment sku = (DialogFragment) ((Cart02Activity) cart).getSupportFragmentManager().findFragmentByTag("SkuFragment");
        return sku == null || sku.getView() == null ? null : sku.getView();
    }

    private String nextLink() {
        Intent next = shadowOf(cart).getNextStartedActivity();
        // Reading takes the intent off the recorded queue; null means the last tap started
        // nothing.
        return next == null ? null : next.getDataString();
    }

    @Test
    public void choosingAnotherSpecMovesTheLineToThatSku() throws Exception {
        openCartWith("k1", 1);
        ((View) Screens.find(root, "王记服饰").getParent()).findViewById(R.id.tv_edit).performClick();
        row("k1").findViewById(R.id.tv_sku_edit).performClick();
        Screens.waitFor(() -> sku() != null && Screens.find(sku(), "L") != null);
        Screens.find(sku(), "L").performClick();
        sku().findViewById(R.id.tv_confirm).performClick();
        // Picking L moves the stored line from k1 to k2, and the row then reads 米白 L.
        Screens.waitFor(() -> line("k1") == null && line("k2") != null && row("k2") != null
                && "米白 L".equals(((TextView) row("k2").findViewById(R.id.tv_sku_edit)).getText().toString()));
    }

    @Test
    public void aSpecWithoutStockKeepsTheLine() throws Exception {
        openCartWith("k1", 1);
        // 棉麻连衣裙 also comes in 藏青 M, so 藏青 L is a combination without stock
        JsonObject navy = store.byId("items", "i1").getAsJsonArray("skus").get(0).getAsJsonObject().deepCopy();
        navy.addProperty("id", "k1navy");
        navy.addProperty("spec", "藏青 M");
        store.byId("items", "i1").getAsJsonArray("skus").add(navy);
        ((View) Screens.find(root, "王记服饰").getParent()).findViewById(R.id.tv_edit).performClick();
        row("k1").findViewById(R.id.tv_sku_edit).performClick();
        Screens.waitFor(() -> sku() != null && Screens.find(sku(), "藏青") != null);
        Screens.find(sku(), "藏青").performClick();
        Screens.find(sku(), "L").performClick();
        sku().findViewById(R.id.tv_confirm).performClick();
        // Confirming an unavailable spec only shows this toast and keeps k1 with amount 1.
        assertEquals("购买量不能超过库存量", ShadowToast.getTextOfLatestToast());
        assertEquals(1, line("k1").get("amount").getAsInt());
        sku().findViewById(R.id.iv_cancel).performClick();
        // Cancel closes the dialog, so sku() returns null again.
        Screens.waitFor(() -> sku() == null);
    }

    @Test
    public void swipeMenuDeletesAndRowsOpenTheirLinks() throws Exception {
        openCartWith("k1", 1, "k3", 1);
        // 找相似 sits in k3's swipe menu; only the link's prefix is checked.
        Screens.find(row("k3"), "找相似").performClick();
        assertTrue(nextLink().startsWith("flybuyer://mallSearch?type=1"));
        row("k3").performClick();
        assertEquals("flybuyer://mallItem?itemId=i2", nextLink());
        View shop = Screens.find(root, "王记服饰");
        while (!(shop.getParent() instanceof RecyclerView)) shop = (View) shop.getParent();
        shop.performClick();
        assertEquals("flybuyer://mallShop?shopId=s1", nextLink());
        Screens.find(row("k3"), "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Deleting after the dialog's confirm removes k3 from both the store and the list, while
        // k1 stays.
        Screens.waitFor(() -> line("k3") == null && row("k3") == null);
        assertEquals(1, line("k1").get("amount").getAsInt());
    }

    @Test
    public void checkoutOpensOrderConfirmWithTheTickedLines() throws Exception {
        openCartWith("k1", 2, "k3", 1);
        row("k1").findViewById(R.id.cb_check_sku).performClick();
        // Only k1 is ticked, amount 2, so ￥398.00 means ￥199.00 each; k3 is left out.
        Screens.waitFor(() -> Screens.find(root, "￥398.00") != null);
        root.findViewById(R.id.tv_checkout).performClick();
        // The link holds only the ticked line, with cartId userId-0 from the first pair seeded and
        // its shop s1.
        assertEquals("flybuyer://orderConfirm?cartList=[{\"skuId\":\"k1\",\"amount\":2,\"cartId\":\"" + userId + "-0\",\"shopId\":\"s1\"}]",
                nextLink());
    }
}
