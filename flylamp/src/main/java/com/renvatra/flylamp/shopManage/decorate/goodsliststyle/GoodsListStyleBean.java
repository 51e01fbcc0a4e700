/*
 * Gson model of the style list. Each entry has an id that the screen sends when setting the style,
 * a name and image for display, and an int isUsed flag.
 */
package com.renvatra.flylamp.shopManage.decorate.goodsliststyle;

import java.util.List;

/**
 * Answer of /mall_shop/itemtemplate: the goods-list styles, isUsed 1 for the template's.
 */
public class GoodsListStyleBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String image;
        /**
         * When the JSON omits it, isUsed defaults to 0, which reads as not in use.
         */
        private int isUsed;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getIsUsed() {
            return isUsed;
        }
    }
}
