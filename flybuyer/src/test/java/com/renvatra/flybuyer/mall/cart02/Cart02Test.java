/*
 * Robolectric tests of the cart's everyday jobs, each run as a newly seeded user: ticking a line
 * updates the total and the saving, edit mode's plus and trash change or delete a line, bulk
 * delete removes ticked lines or only warns when none are ticked, and invalid goods are cleared.
 * openCartWith adds the user and cart lines to the test server's store, signs in and opens the
 * cart, while row and line look up a SKU's row on screen and its stored entry. The deletion tests
 * check both the store and the screen, and also that line k1 keeps its amount.
 */
package com.renvatra.flybuyer.mall.cart02;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart's jobs: total of the ticked lines, amount, delete, bulk delete, clear invalid goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Cart02Test {

    /**
     * Counts users made so far, so the first call makes fitcart1 and later ones new ids with empty
     * carts.
     */
    private static int users;
    private Store store;
    private String userId;
    private View root;

    /** A new buyer whose cart holds the given lines (skuId, amount, ...), signed in; opens flybuyer://mallCart. */
    private void openCartWith(Object... lines) throws Exception {
        store = TestServer.start().store();
        userId = "fitcart" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "测试买家");
        store.list("users").add(user);
        // Arguments come in skuId, amount pairs; the entry ids become userId-0, userId-2 and so
        // on.
        for (int i = 0; i < lines.length; i += 2) {
            JsonObject line = new JsonObject();
            line.addProperty("id", userId + "-" + i);
            line.addProperty("userId", userId);
            line.addProperty("skuId", (String) lines[i]);
            line.addProperty("amount", (Integer) lines[i + 1]);
            store.list("carts").add(line);
        }
        Screens.signIn(userId);
        Activity cart = Robolectric.buildActivity(Cart02Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallCart"))).setup().get();
        root = cart.getWindow().getDecorView();
        // ￥0.00 shows that nothing is ticked yet, and the first line's row shows that the list is
        // laid out.
        Screens.waitFor(() -> Screens.find(root, "￥0.00") != null && row((String) lines[0]) != null);
    }

    /** The list row of the line with this SKU (its title, shown or hidden in edit mode), or null. */
    private View row(String skuId) {
        // Scans every item's skus for skuId; a SKU found nowhere leaves title null, which no row's
        // text equals.
        String title = null;
        for (JsonElement e : store.list("items")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(skuId)) title = e.getAsJsonObject().get("title").getAsString();
            }
        }
        RecyclerView list = ((PtrSlidRecyclerView) root.findViewById(R.id.rv_list)).getSwipeMenuRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // getText works on a hidden tv_good_name too, so rows in edit mode still match by
            // title.
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_good_name);
            if (name != null && name.getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    private JsonObject line(String skuId) {
        for (JsonElement e : store.list("carts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(userId) && o.get("skuId").getAsString().equals(skuId)) return o;
        }
        return null;
    }

    private void confirm() {
        // Every deletion here asks first, and tapping tv_submit on the latest dialog answers it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void tickingALineShowsItsTotalAndSaving() throws Exception {
        openCartWith("k1", 2, "fbk1", 2);
        row("fbk1").findViewById(R.id.cb_check_sku).performClick();
        // 亚麻衬衫 costs 159.00 instead of 199.00
        Screens.waitFor(() -> Screens.find(root, "￥318.00") != null);
        assertEquals("为你节省￥80.00", ((TextView) root.findViewById(R.id.tv_save_money)).getText().toString());
    }

    @Test
    public void plusInEditModeRaisesTheAmount() throws Exception {
        openCartWith("k3", 1);
        ((View) Screens.find(root, "王记服饰").getParent()).findViewById(R.id.tv_edit).performClick();
        // In edit mode iv_add raises k3 from 1 to 2; the wait needs both the store and tv_count to
        // agree.
        row("k3").findViewById(R.id.iv_add).performClick();
        Screens.waitFor(() -> line("k3").get("amount").getAsInt() == 2 && row("k3") != null
                && "2".equals(((TextView) row("k3").findViewById(R.id.tv_count)).getText().toString()));
    }

    @Test
    public void trashInEditModeDeletesTheLine() throws Exception {
        openCartWith("k1", 1, "k3", 1);
        ((View) Screens.find(root, "王记服饰").getParent()).findViewById(R.id.tv_edit).performClick();
        // Trash asks before deleting, so confirm must follow before k3 disappears.
        row("k3").findViewById(R.id.iv_trash).performClick();
        confirm();
        Screens.waitFor(() -> line("k3") == null && row("k3") == null);
        assertEquals(1, line("k1").get("amount").getAsInt());
    }

    @Test
    public void bulkDeleteRemovesTheTickedLines() throws Exception {
        openCartWith("k1", 1, "k4", 1);
        ((TextView) root.findViewById(R.id.tv_right)).performClick();
        // After tv_right, ticking k4 alone marks it for bulk delete and leaves k1 unticked.
        row("k4").findViewById(R.id.cb_check_sku).performClick();
        root.findViewById(R.id.tv_delete_skus).performClick();
        confirm();
        Screens.waitFor(() -> line("k4") == null && row("k4") == null);
        assertEquals(1, line("k1").get("amount").getAsInt());
    }

    @Test
    public void clearingInvalidGoodsRemovesThem() throws Exception {
        openCartWith("k1", 1, "fbk6", 1);
        // The 清空失效宝贝 text is climbed to its list row, which is the tappable part.
        View clear = Screens.find(root, "清空失效宝贝");
        while (!(clear.getParent() instanceof RecyclerView)) clear = (View) clear.getParent();
        clear.performClick();
        confirm();
        // The sold-out fbk6 line is gone from the store, and its 宝贝已售罄 label from the screen.
        Screens.waitFor(() -> line("fbk6") == null && Screens.find(root, "宝贝已售罄") == null);
        assertEquals(1, line("k1").get("amount").getAsInt());
    }

    @Test
    public void bulkDeleteWithNothingTickedOnlyAsks() throws Exception {
        openCartWith("k1", 1);
        ((TextView) root.findViewById(R.id.tv_right)).performClick();
        root.findViewById(R.id.tv_delete_skus).performClick();
        // With nothing ticked, delete only shows this toast and nothing is removed.
        assertEquals("请先选择要删除的宝贝", ShadowToast.getTextOfLatestToast());
        assertEquals(1, line("k1").get("amount").getAsInt());
    }
}
