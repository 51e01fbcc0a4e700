/*
 * Holds the shop's categories for one item, each with an id, a name and whether it is selected.
 */
package com.renvatra.flylamp.market.categorysettings;

import java.util.List;

/**
 * /mall_group/list with itemId: the shop's categories, selected when the item is in them.
 */
public class CategorySettingsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String groupId;
        private String name;
        private boolean isSelected;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public boolean isIsSelected() {
            return isSelected;
        }

        /**
         * The only setter, so a row's selection can change in place after parsing.
         */
        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
