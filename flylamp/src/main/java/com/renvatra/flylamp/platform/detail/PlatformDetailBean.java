/*
 * Plain holder for one page of a platform's goods: the end flag, the paging cursor, the platform
 * name and a list of ListBean items, whose id, image, title and price are all strings.
 */
package com.renvatra.flylamp.platform.detail;

import java.util.List;

/**
 * One page of /platform_item/item: the platform's name and the goods of its shops.
 */
public class PlatformDetailBean {
    private boolean isEnd;
    private String wp;
    /**
     * PlatformDetailActivity uses this as the page title, but only on a refresh and only when it
     * is non-empty.
     */
    private String name;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public String getName() {
        return name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String itemId;
        private String image;
        private String title;
        private String price;

        public String getItemId() {
            return itemId;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
