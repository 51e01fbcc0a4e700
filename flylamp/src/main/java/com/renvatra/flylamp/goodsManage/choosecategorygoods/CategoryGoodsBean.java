/*
 * Holds one page of the shop's goods offered for a category, with a paging cursor and an end flag.
 * Each ListBean has the item's display fields as strings and an isSelected flag.
 */
package com.renvatra.flylamp.goodsManage.choosecategorygoods;

import java.util.List;

/**
 * One page of /mall_group/items: the shop's goods to choose for a category, selected when in it.
 */
public class CategoryGoodsBean {
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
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
        private String sales;
        private String quantity;
        private String price;
        /**
         * Unlike the checked flag of CategoryGoodsItemBean, this field is not transient. It can be
         * read from the answer and also toggled locally through setIsSelected.
         */
        private boolean isSelected;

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

        public String getSales() {
            return sales;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }

        public boolean isIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
