/*
 * Checks the statistics screens under Robolectric: visitor trends over 7 and 30 days and by goods,
 * order charts by day, the revenue breakdown, and the daily and monthly shop rankings. Views are
 * found by their text, often by climbing parents from a label. The three helpers at the end depend
 * on those exact view nestings. await polls each asynchronous load before its values are read.
 */
package com.renvatra.flylamp.statistics;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.rank.RankListActivity;
import com.renvatra.flylamp.statistics.home.StatisticsActivity;
import com.renvatra.flylamp.statistics.order.StatisticsOrderActivity;
import com.renvatra.flylamp.statistics.revenue.StatisticsRevenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 2000dp-tall screen lets lists lay out rows further down, so they can be found by text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StatisticsTest {

    @After
    public void tearDown() {
        closeAll();
    }

    /** The visitors of the last 7 days (chart, legend, articles), then of 30 days, then the goods' visitors. */
    @Test
    public void showsVisitorTrends() throws Exception {
        StatisticsActivity activity = open(StatisticsActivity.class, "zbhdis://statistics");
        await(() -> text(activity, "早春棉麻连衣裙的三种搭法") != null);
        // legend reads the number shown with a label: 25 visitors and 50 views over 7 days.
        assertEquals("25", legend(activity, "访客人数"));
        assertEquals("50", legend(activity, "浏览次数"));
        // The first list item holds the chart, with one point per day, so 7 values.
        LineChart chart = (LineChart) list(activity).getChildAt(0).findViewById(R.id.chart_line);
        assertEquals(7, chart.getData().getDataSetByIndex(0).values.size());
        list(activity).getChildAt(0).findViewById(R.id.tv_month).performClick();
        // After switching to the month, both the new count of 45 and an article of that range must
        // appear, so old values do not pass the wait.
        await(() -> text(activity, "访客人数") != null
                && "45".equals(legend(activity, "访客人数")) && text(activity, "新店主的第一个月") != null);
        activity.findViewById(R.id.tv_browse).performClick();
        await(() -> text(activity, "棉麻连衣裙") != null);
        // The goods view must list 棉麻连衣裙 but not 真丝围巾.
        assertNull(text(activity, "真丝围巾"));
    }

    /** The order statistics open from the link and show paid and delivered orders by day. */
    @Test
    public void showsOrderStatistics() throws Exception {
        StatisticsActivity activity = open(StatisticsActivity.class, "zbhdis://statistics");
        await(() -> text(activity, "订单统计") != null);
        ((View) text(activity, "订单统计").getParent()).performClick();
        StatisticsOrderActivity orders = next(activity, StatisticsOrderActivity.class);
        await(() -> text(orders, "付款订单") != null && text(orders, "发货订单") != null);
        LineChart chart = (LineChart) orders.findViewById(R.id.chart_line);
        assertEquals(7, chart.getData().getDataSetByIndex(0).values.size());
        orders.findViewById(R.id.tv_season).performClick();
        // The chart may be empty while the 90-day data loads, so the set count is checked before
        // the first set is read.
        await(() -> chart.getData().getDataSetCount() > 0 && chart.getData().getDataSetByIndex(0).values.size() == 90);
    }

    /** The revenue breakdown lists the orders; the distributed goods tab keeps the distributed order's margin. */
    @Test
    public void showsRevenueBreakdown() throws Exception {
        StatisticsRevenueActivity revenue = open(StatisticsRevenueActivity.class, "zbhdis://statisticsRevenue");
        await(() -> text(revenue, "188.00") != null);
        revenue.findViewById(R.id.tv_distribute).performClick();
        // The distributed tab drops the 188.00 order and keeps the one with margin 50.00.
        await(() -> text(revenue, "188.00") == null && text(revenue, "50.00") != null);
        // The sum line shows that order's sales of 149.00 and its 50.00 margin.
        assertEquals("销售额 149.00 收益 50.00", ((TextView) revenue.findViewById(R.id.tv_sum)).getText().toString());
    }

    /** Today's ranking and this month's rank the platform's shops by visitors. */
    @Test
    public void ranksShops() throws Exception {
        RankListActivity today = open(RankListActivity.class, "zbhdis://rankList?type=1");
        await(() -> text(today, "木作家居") != null);
        // type=1 is today's ranking, led by 木作家居.
        assertEquals("木作家居", first(today));
        RankListActivity month = open(RankListActivity.class, "zbhdis://rankList?type=2");
        await(() -> text(month, "木作家居") != null);
        // type=2 is this month's; 木作家居 is listed but 王记服饰 leads.
        assertEquals("王记服饰", first(month));
    }

    /**
     * Climbs two parents from the label to its legend item and reads tv_title, which holds the
     * number.
     */
    private static String legend(StatisticsActivity activity, String desc) {
        View item = (View) text(activity, desc).getParent().getParent();
        return ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Climbs three parents from the 近7天 text to the RecyclerView of trend items.
     */
    private static RecyclerView list(StatisticsActivity activity) {
        return (RecyclerView) text(activity, "近7天").getParent().getParent().getParent();
    }

    /**
     * The list is the parent of 木作家居's row; its first child names the top-ranked shop.
     */
    private static String first(RankListActivity activity) {
        RecyclerView list = (RecyclerView) ((View) text(activity, "木作家居").getParent()).getParent();
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }
}
