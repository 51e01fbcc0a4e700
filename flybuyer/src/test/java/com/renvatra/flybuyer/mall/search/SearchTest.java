/*
 * Drives the mall search screen, opened from a mallSearch link, and the results wall, opened from
 * a searchWall link, against the test server started before each test. Each test builds one
 * activity and keeps its controller in the shared field so tearDown can destroy it. Before acting,
 * each test waits for server data to be shown. Outcomes are checked through the Uri of the next
 * activity the screen starts, the stored search history, or the names shown in the results list.
 */
package com.renvatra.flybuyer.mall.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Search: hot tags and typed words open the results wall, which sorts and pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    /**
     * Set by whichever activity a test builds; tearDown destroys it without a check, so every test
     * must assign it.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private SearchActivity openSearch(String query) throws Exception {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallSearch?" + query)));
        controller = c;
        SearchActivity search = c.setup().get();
        View root = search.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "开衫") != null);
        return search;
    }

    @Test
    public void aHotTagSearchesForIt() throws Exception {
        SearchActivity search = openSearch("type=1");
        ((View) Screens.find(search.getWindow().getDecorView(), "开衫").getParent()).performClick();
        // Uri equality compares the full encoded strings, so the key must be percent-encoded the
        // same way and come before the carried type parameter.
        assertEquals(Uri.parse("flybuyer://searchWall?key=" + Uri.encode("开衫") + "&type=1"), shadowOf(search).getNextStartedActivity().getData());
    }

    @Test
    public void aTypedWordSearchesInTheShopAndIsKept() throws Exception {
        SearchActivity search = openSearch("shopId=s1");
        EditText box = (EditText) search.findViewById(R.id.et_search_content);
        box.setText("裙");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Uri.parse("flybuyer://searchWall?key=" + Uri.encode("裙") + "&shopId=s1"), shadowOf(search).getNextStartedActivity().getData());
        // The word just searched is expected at index 0 of the stored history.
        assertEquals("裙", MySharedPreferences.getSearchHistory(RuntimeEnvironment.getApplication()).get(0));
    }

    @Test
    public void anEmptyBoxDoesNotSearch() throws Exception {
        SearchActivity search = openSearch("type=2");
        ((EditText) search.findViewById(R.id.et_search_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Null means the empty search started no activity at all.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void resultsSortByPriceAndPage() throws Exception {
        ActivityController<SearchCategoryActivity> c = Robolectric.buildActivity(SearchCategoryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://searchWall?key=女装")));
        controller = c;
        SearchCategoryActivity wall = c.setup().get();
        RecyclerView list = ((PtrRecyclerView) wall.findViewById(R.id.ptr_search)).getRefreshContentView();
        // The first page is expected to hold six goods with 棉麻连衣裙 first; the tall h2000dp screen
        // lets deeper positions be laid out so name can read them.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 6 && "棉麻连衣裙".equals(name(list, 0)));

        wall.findViewById(R.id.ll_price).performClick();
        Screens.waitFor(() -> "风衣外套".equals(name(list, 0)));
        // Pulling up loads the next page: the count goes from six to eight, and position 7, the
        // last of them, must show 羊绒大衣（租） under the price order.
        wall.onPullUp();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 8);
        Screens.waitFor(() -> "羊绒大衣（租）".equals(name(list, 7)));
    }

    /** The name shown at the position, or null while it is not shown. */
    private static String name(RecyclerView list, int position) {
        // A null holder means the position is not laid out yet; returning null keeps the waiting
        // condition false instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((android.widget.TextView) holder.itemView.findViewById(R.id.tv_search_name)).getText().toString();
    }
}
