/*
 * Drives the rating screen of received order 1904 and the rating viewer, checking what lands in
 * the server's zbOrders entry through Shopper.stored. Each test starts from orders(), which opens
 * the main screen and switches to the order tab. Rows are then picked by their text, and the
 * control to tap by its id. The submit tests wait for the rating screen to finish before they read
 * the store.
 */
package com.tallarix.zbhui.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.cartpage.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderShopIssueActivityTest {

    private final Shopper shopper = new Shopper();

    @After
    public void tearDown() throws Exception {
        shopper.destroy();
    }

    /** A received order → 评价: five stars and a remark are stored on the order, which becomes rated. */
    @Test
    public void ratesAReceivedOrder() throws Exception {
        Activity main = orders();
        Shopper.tapRow(main, "待评价", R.id.order_shop_link_toorderinfo);
        Activity issue = shopper.next(main, OrderShopIssueActivity.class);
        ((EditText) issue.findViewById(R.id.order_shop_issue_info)).setText("苹果很脆");
        issue.findViewById(R.id.order_shop_issue_submit).performClick();

        // The stored order is read only once the screen is finishing, which the test takes as the
        // end of the submit.
        ZbhuiApp.waitFor(issue::isFinishing);
        JsonObject order = Shopper.stored("zbOrders", "order_shop_id", "1904");
        // After rating, the order's status code is expected to move to 7.
        assertEquals(7, order.get("order_status_code").getAsInt());
        assertEquals("苹果很脆", order.getAsJsonObject("issue").get("info").getAsString());
        assertEquals(5, order.getAsJsonObject("issue").get("star").getAsInt());
    }

    /** A complaint ticked under three stars, then a change to two: the redrawn, unticked panel is what is sent. */
    @Test
    public void aComplaintClearedByAStarChangeIsNotSent() throws Exception {
        Activity main = orders();
        Shopper.tapRow(main, "待评价", R.id.order_shop_link_toorderinfo);
        Activity issue = shopper.next(main, OrderShopIssueActivity.class);
        // The complaint is ticked under three stars, and choosing two stars afterwards redraws the
        // panel.
        issue.findViewById(R.id.issue_start_3).performClick();
        issue.findViewById(R.id.order_issue_option_1_line).performClick();
        issue.findViewById(R.id.issue_start_2).performClick();
        ((EditText) issue.findViewById(R.id.order_shop_issue_info)).setText("送得有点慢");
        issue.findViewById(R.id.order_shop_issue_submit).performClick();

        ZbhuiApp.waitFor(issue::isFinishing);
        JsonObject rating = Shopper.stored("zbOrders", "order_shop_id", "1904").getAsJsonObject("issue");
        assertEquals(2, rating.get("star").getAsInt());
        // The expected value is what the unticked panel yields, so a tick kept over from the
        // three-star panel would make this fail.
        assertEquals("|||", rating.get("discontent_option").getAsString());
    }

    /** A rated order → 查看评价 shows the stored remark. */
    @Test
    public void showsMyRating() throws Exception {
        Activity main = orders();
        // On a rated order the rating control itself is tapped, not the info link, and it opens
        // the viewer.
        Shopper.tapRow(main, "阳澄湖大闸蟹礼盒", R.id.order_shop_issue);
        Activity show = shopper.next(main, OrderShopIssueShowActivity.class);
        ZbhuiApp.assertShown(show, "蟹很新鲜，包装有点破");
    }

    private Activity orders() throws Exception {
        Activity main = shopper.main("1903");
        main.findViewById(R.id.rb_order).performClick();
        return main;
    }
}
