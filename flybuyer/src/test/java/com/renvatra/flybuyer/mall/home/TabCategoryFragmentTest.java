/*
 * Starts the test server and the main activity, waits for the home feed, and taps the 热卖 tag. It
 * then checks that the tag's page replaced the feed: a feed item is gone, a page item appears, the
 * tag turns red, and the list ends with its footer row. Unlike the other screen tests, it keeps no
 * controller and destroys no activity.
 */
package com.renvatra.flybuyer.mall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabCategoryFragmentTest {

    @Test
    public void aTagReplacesTheFeedWithItsPage() throws Exception {
        com.jalrodex.common.testing.TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "亚麻衬衫") != null && Screens.find(root, "热卖") != null);

        // 热卖 is the tag of category 家居
        ((View) Screens.find(root, "热卖").getParent()).performClick();
        Screens.waitFor(() -> Screens.find(root, "胡桃木边几") != null);
        assertNull(Screens.find(root, "亚麻衬衫"));
        TextView tag = Screens.find(root, "热卖");
        // The chosen tag is marked by the text colour #ff4444, read back from the TextView found
        // by its label.
        assertEquals(Color.parseColor("#ff4444"), tag.getCurrentTextColor());

        // the page is the tag's whole feed: it ends with the footer row
        RecyclerView list = ((PtrRecyclerView) main.findViewById(R.id.rv_list)).getRefreshContentView();
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type -1 marks the footer row, so finding it in the last position shows the page was
        // loaded to its end. At least 3 rows means at least two items besides the footer.
        assertEquals(-1, adapter.getItemViewType(adapter.getItemCount() - 1));
        assertTrue(adapter.getItemCount() >= 3);
    }
}
