/*
 * Robolectric tests of the favourites screen as a newly seeded user who favours items i2 and fbi6
 * and shop s1. open seeds those entries into the test server's store and opens the screen, mine
 * looks up one of the user's stored favourites, and check finds an item row's tick box. One test
 * deletes the sold-out favourite in edit mode and checks that the other stays. The other switches
 * to the shops tab and compares the goods count shown with the store's items for shop s1.
 */
package com.renvatra.flybuyer.mall.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My favourites: the items tab with deleting, the followed shops tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyCollectionActivityTest {

    /**
     * The pre-increment makes the first user fitfav1, so each test's favourites belong only to it.
     */
    private static int users;
    private Store store;
    private String userId;
    private View root;

    /** A new signed-in buyer with favourite items i2 and fbi6 (sold out) and shop s1 opens flybuyer://myCollection. */
    private void open() throws Exception {
        store = TestServer.start().store();
        userId = "fitfav" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "测试买家");
        store.list("users").add(user);
        // fbi6 is the sold-out favourite, and the 已失效 label is expected for it.
        fav("favItems", "itemId", "i2");
        fav("favItems", "itemId", "fbi6");
        fav("favShops", "shopId", "s1");
        Screens.signIn(userId);
        root = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://myCollection"))).setup().get().getWindow().getDecorView();
        // 真丝围巾 showing means the items tab has loaded.
        Screens.waitFor(() -> Screens.find(root, "真丝围巾") != null);
    }

    private void fav(String list, String key, String id) {
        JsonObject o = new JsonObject();
        // The id joins user, key and target, for example fitfav1itemIdi2, so it is unique for each
        // user and target.
        o.addProperty("id", userId + key + id);
        o.addProperty("userId", userId);
        o.addProperty(key, id);
        store.list(list).add(o);
    }

    private JsonObject mine(String list, String key, String value) {
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            // Both the user and the key's value must match, since other users' favourites share
            // the list.
            if (o.get("userId").getAsString().equals(userId) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The tick box of the item row with this name. */
    private View check(String name) {
        View row = Screens.find(root, name);
        while (row.findViewById(R.id.iv_check) == null) row = (View) row.getParent();
        return row.findViewById(R.id.iv_check);
    }

    @Test
    public void deletingATickedItemRemovesTheFavourite() throws Exception {
        open();
        assertNotNull(Screens.find(root, "已失效"));
        Screens.find(root, "编辑").performClick();
        // Tick boxes show only in edit mode, so the wait needs isShown and not just the view.
        Screens.waitFor(() -> Screens.find(root, "橡木小凳") != null && check("橡木小凳").isShown());
        check("橡木小凳").performClick();
        // The button's label counts the ticked rows, so with one tick it reads 删除（1）.
        Screens.find(root, "删除（1）").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Deleting removes the fbi6 favourite, and the row 橡木小凳 goes with it.
        Screens.waitFor(() -> mine("favItems", "itemId", "fbi6") == null && Screens.find(root, "橡木小凳") == null);
        assertNotNull(mine("favItems", "itemId", "i2"));
        assertNotNull(Screens.find(root, "真丝围巾"));
    }

    @Test
    public void shopsTabListsTheFollowedShops() throws Exception {
        open();
        ((View) Screens.find(root, "商铺").getParent()).performClick();
        Screens.waitFor(() -> Screens.find(root, "王记服饰") != null);
        assertNotNull(Screens.find(root, "上新"));
        // 木作家居 is not followed, so it must not appear on the shops tab.
        assertNull(Screens.find(root, "木作家居"));
        int items = 0;
        // Counts the store's items whose shopId is s1; three such items would make tv_num read 3.
        for (JsonElement e : store.list("items")) items += e.getAsJsonObject().get("shopId").getAsString().equals("s1") ? 1 : 0;
        assertEquals(String.valueOf(items), ((android.widget.TextView) root.findViewById(R.id.tv_num)).getText().toString());
    }
}
