/*
 * Holds one page of the group-buy activity list. GroupItemsPresenter reads isEnd and wp from each
 * response to decide whether, and from where, to request the next page. The list screens hand the
 * whole bean to their adapters.
 */
package com.renvatra.flybuyer.mall.groupBuying.items;

import java.util.List;

/**
 * Answer of /mall_pintuan/activities: a page of group-buy cards and the paging cursor.
 */
public class GroupItemsBean {

    private String wp;
    private boolean isEnd;
    /**
     * On a refresh, the list screen replaces its heading with this title only when it is
     * non-empty.
     */
    private String title;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cover;
        private double ar;
        private String title;
        private String price;
        private String pinQuantity;
        private String link;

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
