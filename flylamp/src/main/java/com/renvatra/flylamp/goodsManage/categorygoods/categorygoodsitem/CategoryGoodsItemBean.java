/*
 * Holds one page of a category's goods for one status. It carries the paging cursor and end flag,
 * the counts for all three statuses, and the item rows. Each ListBean has its display fields as
 * strings plus a checked flag. That flag is transient, so it is neither read from nor written to
 * serialized data, and it only marks a row during batch management.
 */
package com.renvatra.flylamp.goodsManage.categorygoods.categorygoodsitem;

import java.util.List;

/**
 * One page of /distribute_item/item with groupId: a category's goods of one status and its counts per status.
 */
public class CategoryGoodsItemBean {
    private boolean isEnd;
    private String wp;
    /**
     * Sent with every page, so the tab counts can be refreshed from whichever status page loaded
     * last.
     */
    private ItemCountBean itemCount;
    private List<ListBean> list;

    /**
     * Read through isIsEnd(), whose name follows the field name.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public ItemCountBean getItemCount() {
        return itemCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ItemCountBean {
        /**
         * The three counts are strings and match the three string parameters of setSalesNumTitle
         * in tab order.
         */
        private String onSale;
        private String sellOut;
        private String offSale;

        public String getOnSale() {
            return onSale;
        }

        public String getSellOut() {
            return sellOut;
        }

        public String getOffSale() {
            return offSale;
        }
    }

    public static class ListBean {
        private String itemId;
        private String image;
        private String title;
        private String sales;
        private String quantity;
        private String price;
        private String errorInfo;
        private String link;
        private String ar;
        /** Local: checked in batch management. */
        private transient boolean checked;

        public String getItemId() {
            return itemId;
        }

        public String getImage() {
            return image;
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

        public String getErrorInfo() {
            return errorInfo;
        }

        public String getLink() {
            return link;
        }

        public String getAr() {
            return ar;
        }

        /**
         * False for every freshly parsed row, since the field is never filled from the answer.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
