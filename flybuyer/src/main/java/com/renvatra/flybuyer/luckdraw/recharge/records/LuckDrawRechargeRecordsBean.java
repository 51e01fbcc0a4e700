/*
 * Read-only page of balance records, where each row pairs an optional month head with a content
 * entry. Values come only from mapping the answer's keys onto field names.
 */
package com.renvatra.flybuyer.luckdraw.recharge.records;

import java.util.List;

/**
 * A page of the luck-draw balance records (/mall_treasure_charge/records); head (a month) starts
 * a section, an amount with "+" is income.
 */
public class LuckDrawRechargeRecordsBean {
    private String wp;
    /**
     * A primitive, so a missing key reads as false.
     */
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private HeadBean head;
        private ContentBean content;

        public HeadBean getHead() {
            return head;
        }

        public ContentBean getContent() {
            return content;
        }
    }

    public static class HeadBean {
        private String month;

        public String getMonth() {
            return month;
        }
    }

    public static class ContentBean {
        private String title;
        private String date;
        /**
         * A signed string such as "+10"; a startsWith("+") check tells income apart without
         * parsing the number.
         */
        private String amount;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }
    }
}
