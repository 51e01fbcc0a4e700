/*
 * Holds one page of income or refund rows, with the isEnd flag and wp cursor for the next page.
 * TotalIncomeAdapter shows its rows.
 */
package com.renvatra.flylamp.assets.totalincome;

import java.util.List;

/**
 * One page of /assets/incomes or /assets/refunds.
 */
public class TotalIncomeBean {
    /**
     * TotalIncomePrensenter stores this value after each successful load.
     */
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String desc;
        private String amount;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
