/*
 * Walks four of the home screen's sub-tabs in one session. One Screens helper starts the guide,
 * the main screen and each screen a tap opens, so all of them are torn down together after the
 * test. Each tab check waits for a seeded row to show. For the group-buy and lease tabs, it also
 * checks that a row seeded for another tab is not shown, so the list was replaced rather than
 * added to.
 */
package com.tallarix.zbhui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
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
public class HomeTabsTest {

    private final Screens screens = new Screens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** The home tab's shops, group-buy, lease and campaign tabs list the seed's rows; a shop and a campaign open. */
    @Test
    public void browsesShopsBoxLeaseAndCampaigns() throws Exception {
        ZbhuiApp.start(null, null);
        Activity main = screens.main();

        main.findViewById(R.id.tv_tab_shop).performClick();
        // tapRow climbs from the shop's name to the nearest ancestor that holds the picture id,
        // then taps that picture.
        Screens.tapRow(main.getWindow().getDecorView(), "邻里粮油店", R.id.tab_list_item_img);
        ShopInfoActivity shop = screens.next(main, ShopInfoActivity.class);
        // The shop screen gets the tapped shop's sid through its Intent; 0 is only the default
        // when the extra is absent.
        assertEquals(2, shop.getIntent().getIntExtra("sid", 0));

        main.findViewById(R.id.tv_tab_box).performClick();
        ZbhuiApp.assertShown(main, "每日坚果大礼包");
        assertFalse(ZbhuiApp.shownText(main).contains("五常大米"));

        main.findViewById(R.id.tv_tab_lease).performClick();
        ZbhuiApp.assertShown(main, "四人露营帐篷");
        assertFalse(ZbhuiApp.shownText(main).contains("大闸蟹"));

        main.findViewById(R.id.tv_tab_banner).performClick();
        ZbhuiApp.assertShown(main, "粮油特惠周");
        Screens.tapRow(main.getWindow().getDecorView(), "夏日鲜果节", R.id.tab_list_item_img);
        Activity campaign = screens.next(main, BannerInfoActivity.class);
        ZbhuiApp.assertShown(campaign, "赣南脐橙 10斤");
        ListView list = ((PullToRefreshListView) campaign.findViewById(R.id.banner_listview)).getRefreshableView();
        // The wrapped adapter leaves out the pull-to-refresh header rows, so 4 counts the
        // campaign's items only.
        assertEquals(4, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
