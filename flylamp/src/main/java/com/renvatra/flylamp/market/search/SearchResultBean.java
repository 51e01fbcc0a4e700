/*
 * Holds one page of search results as read-only data: an end flag, a paging value and the matching
 * item rows. Each row has the same shape as a category listing row, but without isDistributed and
 * link.
 */
package com.renvatra.flylamp.market.search;

import java.util.List;

/**
 * One page of /mall_marketing/search: the market items whose title holds the key.
 */
public class SearchResultBean {
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String itemId;
        private String image;
        private String ar;
        private String title;
        private String desc;
        /**
         * Price and profit are text, so anything computed from them needs parsing first.
         */
        private String price;
        private String profit;

        public String getItemId() {
            return itemId;
        }

        public String getImage() {
            return image;
        }

        public String getAr() {
            return ar;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getProfit() {
            return profit;
        }
    }
}
