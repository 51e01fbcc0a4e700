/*
 * Holds one parsed page. isEnd and wp come with the page unchanged, and the totals and rows are
 * strings.
 */
package com.renvatra.flylamp.statistics.revenue;

import java.util.List;

/**
 * One page of /distribute_earnings (all, /self or /distribute): the sales and profit, a row per order.
 */
public class StatisticsRevenueBean {
    private boolean isEnd;
    private String wp;
    private String profit;
    private String salesVolume;
    private List<ListBean> list;

    /**
     * The getter is named isIsEnd, not isEnd, so callers must use that name.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public String getProfit() {
        return profit;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A row's time, amount and earning stay strings; nothing here parses or rounds them.
     */
    public static class ListBean {
        private String time;
        private String amount;
        private String earning;

        public String getTime() {
            return time;
        }

        public String getAmount() {
            return amount;
        }

        public String getEarning() {
            return earning;
        }
    }
}
