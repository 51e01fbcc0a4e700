/*
 * Carries one page of wall data as read-only values behind getters, with no setters.
 * TypeBuyAdapter reads each item and TypeRentActivity reads the title.
 */
package com.renvatra.flybuyer.rent.wall;

import java.util.List;

/**
 * One page of a rent/buy item wall: the title, the items (ar = image width / height) and the
 * paging cursor.
 */
public class WallBean {
    private String title;
    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    /**
     * May be null. TypeBuyAdapter's setDataList and addDataList test for null or empty before
     * copying items, so such a page adds nothing.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String price;
        private String desc;
        private String image;
        private double ar;
        private String link;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        /**
         * A double, so the adapter's width / ar division stays floating-point until the final int
         * cast.
         */
        public double getAr() {
            return ar;
        }

        public String getLink() {
            return link;
        }
    }
}
