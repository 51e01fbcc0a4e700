/*
 * Holds the category list for the category page. Each entry pairs an id and a name with a goods
 * count, and all three are strings.
 */
package com.renvatra.flylamp.goodsManage.home.goodscategory;

import java.util.List;

/**
 * /mall_group/list: the shop's goods categories with their goods counts.
 */
public class GoodsCategoryBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String groupId;
        private String name;
        /**
         * A string, so the count is shown as received and has to be parsed before any math.
         */
        private String itemCount;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getItemCount() {
            return itemCount;
        }
    }
}
