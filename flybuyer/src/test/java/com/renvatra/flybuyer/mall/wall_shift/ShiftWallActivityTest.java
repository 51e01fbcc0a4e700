/*
 * Opens a category's wall from a mallSiftWall link for category c1 and checks, in one test, that
 * it shows goods, reorders them by price, loads a further page and opens another category as a new
 * wall. title reads goods by list position, so the first goods row is position 2.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

/** A category's sift wall: sorted by price, paged, and its category strip opens another wall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShiftWallActivityTest {

    private ActivityController<ShiftWallActivity> controller;

    @After
    public void close() {
        // Every test must have assigned controller, since it is destroyed without a check.
        controller.destroy();
    }

    @Test
    public void theWallSortsByPricePagesAndOpensACategory() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(ShiftWallActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallSiftWall?cateId=c1")));
        ShiftWallActivity wall = controller.setup().get();
        View root = wall.getWindow().getDecorView();
        PtrRecyclerView ptr = (PtrRecyclerView) wall.findViewById(R.id.prv_shiftwall);
        RecyclerView list = ptr.getRefreshContentView();
        Screens.waitFor(() -> Screens.find(root, "女装") != null && "棉麻连衣裙".equals(title(list, 2)));

        ((View) Screens.find(root, "价格").getParent()).performClick();
        Screens.waitFor(() -> "风衣外套".equals(title(list, 2)));
        // The widget's onReachEnd is called by reflection to ask for the next page without
        // scrolling; the wall must then hold goods up to position 9, the eighth goods row.
        ReflectionHelpers.callInstanceMethod(ptr, "onReachEnd");
        Screens.waitFor(() -> "羊绒大衣（租）".equals(title(list, 9)));

        ((View) Screens.find(root, "家居").getParent()).performClick();
        // A category in the strip starts a new wall with that category's id instead of filtering
        // this one.
        assertEquals(Uri.parse("flybuyer://mallSiftWall?cateId=c2"), shadowOf(wall).getNextStartedActivity().getData());
    }

    /** The goods title shown at the position (after the category strip and the sort bar), or null. */
    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Rows without tv_desc, such as the strip and the sort bar, give null instead of throwing.
        View desc = holder == null ? null : holder.itemView.findViewById(R.id.tv_desc);
        return desc == null ? null : ((TextView) desc).getText().toString();
    }
}
