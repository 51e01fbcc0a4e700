/*
 * Robolectric tests that open the rent and buy category screens and item walls through view
 * intents while the stub server is running. Each test waits until the seeded items have loaded,
 * then checks what is listed and what is kept out, and for two of the screens which link a tap
 * starts. Each test builds its screen with open(), polls the window's decor view with
 * Screens.waitFor until the expected texts appear, asserts, and then destroys the controller.
 */
package com.renvatra.flybuyer.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalrodex.common.testing.TestServer;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The rent and buy category pages and item walls, opened by the links the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RentPagesTest {

    /**
     * Starts the stub server before the screen is built, so the requests sent during setup() reach
     * it. setup() takes the activity through create, start and resume, with the link as the
     * intent's data.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String uri) throws Exception {
        TestServer.start();
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    @Test
    public void rentStylesListTheStylesWithTheirRentItems() throws Exception {
        ActivityController<com.renvatra.flybuyer.rent.category.TypeRentActivity> c =
                open(com.renvatra.flybuyer.rent.category.TypeRentActivity.class, "flybuyer://rentCategory?type=styles");
        View root = c.get().getWindow().getDecorView();
        // Polls until both a style group and one of its rent items appear, because the assertions
        // below only hold once the server's answer is shown.
        Screens.waitFor(() -> Screens.find(root, "法式优雅") != null && Screens.find(root, "真丝礼服（租）") != null);
        assertNotNull(Screens.find(root, "租·风格"));
        // On rent pages the price is shown per day.
        assertNotNull(Screens.find(root, "￥35.00/天"));
        // An item without the rent mark must not be listed on this page.
        assertNull(Screens.find(root, "棉麻连衣裙"));
        ((View) Screens.find(root, "法式优雅").getParent().getParent()).findViewById(R.id.iv_cover).performClick();
        // Tapping the cover view, found two levels above the style's title, must start the rent
        // wall for type style with that group's id.
        assertEquals("flybuyer://rentWall?type=style&categoryId=fbpg1", shadowOf(c.get()).getNextStartedActivity().getData().toString());
        c.destroy();
    }

    @Test
    public void buyCollectionsShowAnItemPerRow() throws Exception {
        ActivityController<com.renvatra.flybuyer.rent.category.TypeBuyActivity> c =
                open(com.renvatra.flybuyer.rent.category.TypeBuyActivity.class, "flybuyer://buyCategory?type=collections");
        View root = c.get().getWindow().getDecorView();
        // Polls until both an item to buy and a collection name are shown.
        Screens.waitFor(() -> Screens.find(root, "珍珠耳钉") != null && Screens.find(root, "晚宴系列") != null);
        assertNotNull(Screens.find(root, "限量"));
        // Rent items are kept off the buy page.
        assertNull(Screens.find(root, "真丝礼服（租）"));
        c.destroy();
    }

    @Test
    public void rentWallListsTheGroupsRentItems() throws Exception {
        ActivityController<com.renvatra.flybuyer.rent.wall.TypeRentActivity> c =
                open(com.renvatra.flybuyer.rent.wall.TypeRentActivity.class, "flybuyer://rentWall?type=brand&categoryId=fbpg3");
        View root = c.get().getWindow().getDecorView();
        // The brand wall for group fbpg3 must list both of its rent items.
        Screens.waitFor(() -> Screens.find(root, "羊绒大衣（租）") != null && Screens.find(root, "真丝礼服（租）") != null);
        // The wall's header combines the rent mark with the brand's name.
        assertNotNull(Screens.find(root, "租·王记服饰"));
        assertNull(Screens.find(root, "亚麻衬衫"));
        ((View) Screens.find(root, "羊绒大衣（租）").getParent()).performClick();
        // Tapping an item's row (the title's parent) opens that item's mall page, identified by
        // its id.
        assertEquals("flybuyer://mallItem?itemId=fbr2", shadowOf(c.get()).getNextStartedActivity().getData().toString());
        c.destroy();
    }

    @Test
    public void buyWallOfNewsListsTheItemsToBuy() throws Exception {
        ActivityController<com.renvatra.flybuyer.rent.wall.TypeBuyActivity> c =
                open(com.renvatra.flybuyer.rent.wall.TypeBuyActivity.class, "flybuyer://buyWall?type=news");
        View root = c.get().getWindow().getDecorView();
        // The buy wall shows plain prices, without the per-day suffix used on rent pages.
        Screens.waitFor(() -> Screens.find(root, "珍珠耳钉") != null && Screens.find(root, "￥69.00") != null);
        // Rent items are kept off the buy wall.
        assertNull(Screens.find(root, "羊绒大衣（租）"));
        c.destroy();
    }
}
