/*
 * Checks, under Robolectric, where the rows of the favourites screen lead. The stub server's store
 * gets a new buyer with one favourite item (i2) and one favourite shop (s1), and the buyer signs
 * in. The screen then opens from its link, and each click on a row or on part of a row is matched
 * against the link of the next screen started. The controller field holds the open screen between
 * the test and close(), which tears it down afterwards.
 */
package com.renvatra.flybuyer.mall.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/** My favourites: the links of the item and shop rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyCollectionLinksTest {

    private ActivityController<MyCollectionActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The list row that shows this text. */
    private static View row(View root, String text) {
        // Climbs from the view showing the text to the child placed directly in the RecyclerView,
        // which is the row that takes the click.
        View row = Screens.find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static String next(Activity activity) {
        // Robolectric hands out each started intent once, so every call reads the link of the
        // screen started by the click just before it.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void itemAndShopRowsOpenTheirLinks() throws Exception {
        Store store = TestServer.start().store();
        JsonObject user = new JsonObject();
        user.addProperty("id", "fitfavlinks");
        user.addProperty("name", "测试买家");
        store.list("users").add(user);
        // Each triple is list name, key field and target id; the entries get ids such as
        // "fitfavlinksi2" and both belong to the new buyer.
        for (String[] fav : new String[][] {{"favItems", "itemId", "i2"}, {"favShops", "shopId", "s1"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", "fitfavlinks" + fav[2]);
            o.addProperty("userId", "fitfavlinks");
            o.addProperty(fav[1], fav[2]);
            store.list(fav[0]).add(o);
        }
        Screens.signIn("fitfavlinks");
        controller = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://myCollection"))).setup();
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The list loads asynchronously, so the test waits for the favourite item's title before
        // clicking.
        Screens.waitFor(() -> Screens.find(root, "真丝围巾") != null);
        row(root, "真丝围巾").performClick();
        assertEquals("flybuyer://mallItem?itemId=i2", next(activity));
        row(root, "真丝围巾").findViewById(R.id.tv_find_same).performClick();
        // Only the search type and the start of the query are checked; the key's value is left
        // open.
        assertTrue(next(activity).startsWith("flybuyer://mallSearch?type=1&key="));
        ((View) Screens.find(root, "商铺").getParent()).performClick();
        Screens.waitFor(() -> Screens.find(root, "王记服饰") != null);
        row(root, "王记服饰").findViewById(R.id.ll_shop_info).performClick();
        assertEquals("flybuyer://mallShop?shopId=s1", next(activity));
        // The picture in the shop row leads to an item, i1, not to the favourite item i2.
        row(root, "王记服饰").findViewById(R.id.iv_item).performClick();
        assertEquals("flybuyer://mallItem?itemId=i1", next(activity));
    }
}
