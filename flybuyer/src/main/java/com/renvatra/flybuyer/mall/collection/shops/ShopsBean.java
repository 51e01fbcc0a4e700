/*
 * Holds a page of followed shops, with wp and isEnd for paging. Each shop has picture, name,
 * sales, favCount and count texts, two links, and a list of item thumbnails, each with its own
 * link. No field has a setter, so all values are filled from outside the class.
 */
package com.renvatra.flybuyer.mall.collection.shops;

import java.util.List;

/**
 * A page of the shops the user follows (/mall_collection/shop).
 */
public class ShopsBean {
    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    /**
     * isIsEnd is the getter for isEnd; the doubled prefix keeps the field name.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** A followed shop with the number and thumbnails of its new items. */
    public static class ListBean {
        private String image;
        private String name;
        private String sales;
        private String favCount;
        /**
         * count, like sales and favCount, is text rather than a number, so any arithmetic needs
         * parsing first, and parsing can fail on non-digits.
         */
        private String count;
        private String similarLink;
        private String link;
        /**
         * Stays null unless it is filled, so callers must check it before iterating.
         */
        private List<ItemsBean> items;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getSales() {
            return sales;
        }

        public String getFavCount() {
            return favCount;
        }

        public String getCount() {
            return count;
        }

        public String getSimilarLink() {
            return similarLink;
        }

        public String getLink() {
            return link;
        }

        public List<ItemsBean> getItems() {
            return items;
        }
    
        /**
         * Holds only a thumbnail and a link. It is nested in ListBean, so its full name is
         * ShopsBean.ListBean.ItemsBean.
         */
        public static class ItemsBean {
            private String image;
            private String link;

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
