/*
 * Holds the shop's categories for the sort and delete screen, each with id, name, goods count and
 * priority as strings.
 */
package com.renvatra.flylamp.goodsManage.categoryedit;

import java.util.List;

/**
 * /mall_group/list as the sort and delete screen reads it.
 */
public class CategoryEditBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String groupId;
        private String name;
        private String itemCount;
        private String priority;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getItemCount() {
            return itemCount;
        }

        public String getPriority() {
            return priority;
        }

        /**
         * The only setter in the class: priority is the one field that can be changed after
         * parsing.
         */
        public void setPriority(String priority) {
            this.priority = priority;
        }
    }
}
