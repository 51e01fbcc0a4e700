package com.tallarix.zbhui.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabAllTest {

    /** The home feed shows the first page of the seed's 14 items; scrolling to its end loads the last 4. */
    @After
    public void close() throws Exception {
        ZbhuiApp.close();
    }

    @Test
    public void browsesAndPagesTheFeed() throws Exception {
        ZbhuiApp.start(null, null);
        Activity main = ZbhuiApp.launch();
        FragmentTabAll all = null;
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_homepage)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentTabAll) all = (FragmentTabAll) f;
        }
        final ListView list = ((PullToRefreshListView) all.getView().findViewById(R.id.tab_listview)).getRefreshableView();
        ZbhuiApp.assertShown(main, "有机富士苹果 5斤装");
        assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        ZbhuiApp.waitFor(() -> carousel(list).getAdapter() instanceof AdvertAdapter);

        scrollToEnd(list);
        ZbhuiApp.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 14);
        ZbhuiApp.waitFor(() -> {
            scrollToEnd(list);
            return ZbhuiApp.shownText(main).contains("儿童平衡车");
        });
    }

    /**
     * Scrolls the list down as a finger would. (Robolectric's window is not in touch mode, so the list jumps back
     * to its selected header row when a page is added and laid out: the test scrolls again until the last row shows.)
     */
    private static void scrollToEnd(ListView list) {
        for (int i = 0; i < 10; i++) list.scrollListBy(list.getHeight());
    }

    /** The advert pager at the head of the list. */
    private static ViewPager carousel(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewPager) return (ViewPager) list.getChildAt(i);
        }
        throw new AssertionError("no carousel");
    }
}
