/*
 * Opens the category wall for c2 in a single Robolectric test: it checks the first page of goods,
 * loads one more page, and taps another category in the grid. The controller field lets close
 * destroy the activity after the test.
 */
package com.renvatra.flybuyer.mall.category.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A category wall: its goods paged, and the grid of the other categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CategoryActivityTest {

    private ActivityController<CategoryActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void theCategoryPagesItsGoodsAndOpensAnother() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(CategoryActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallCategory?cateId=c2")));
        CategoryActivity category = controller.setup().get();
        View root = category.getWindow().getDecorView();
        PtrRecyclerView ptr = (PtrRecyclerView) category.findViewById(R.id.ptr);
        // The goods and the category grid both load after setup, so both texts are waited for.
        Screens.waitFor(() -> Screens.find(root, "胡桃木边几") != null && Screens.find(root, "女装") != null);
        // The first load gives the adapter 7 items.
        assertEquals(7, ptr.getRefreshContentView().getAdapter().getItemCount());

        // onReachEnd is called by reflection, as if the list had scrolled to its end, to load the
        // next page.
        ReflectionHelpers.callInstanceMethod(ptr, "onReachEnd");
        // The next page adds one item, taking the count from 7 to 8.
        Screens.waitFor(() -> ptr.getRefreshContentView().getAdapter().getItemCount() == 8);

        ((View) Screens.find(root, "女装").getParent()).performClick();
        // Tapping 女装 in the grid opens the sift wall for category c1.
        assertEquals(Uri.parse("flybuyer://mallSiftWall?cateId=c1"), shadowOf(category).getNextStartedActivity().getData());
    }
}
