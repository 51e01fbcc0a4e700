/*
 * Holds one page of group-buy activities found by a keyword search: an end-of-list flag, a wp
 * string and the found entries, each with id, cover, ar, title, price, pinQuantity and link. The
 * fields are private with getters only, so a parser fills them reflectively.
 */
package com.renvatra.flylamp.groupBuying.search;

import java.util.List;

/**
 * Answer of /mall_pintuan/activities with keywords: a page of the activities found.
 */
public class GroupItemsSearchBean {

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
        private String activityId;
        private String cover;
        private double ar;
        private String title;
        private String price;
        /**
         * Text as received, not a number.
         */
        private String pinQuantity;
        private String link;

        public String getActivityId() {
            return activityId;
        }

        public String getCover() {
            return cover;
        }

        public double getAr() {
            return ar;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPinQuantity() {
            return pinQuantity;
        }

        public String getLink() {
            return link;
        }
    }
}
