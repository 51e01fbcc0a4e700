package com.renvatra.flylamp.shopManage.decorate.shopcover;

import java.util.List;

/**
 * Answer of /mall_shop/covers: the covers to choose from.
 */
public class ShopCoverBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
