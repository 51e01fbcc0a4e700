/*
 * Holds a page of favourite items, with wp and isEnd for paging. Each item keeps an itemId, name,
 * price and oPrice texts, an error text, two links, and a checked flag. Of these fields, only
 * checked has a setter, so the client writes only checked and all other values come from outside
 * the class.
 */
package com.renvatra.flybuyer.mall.collection.treasure;

import java.util.List;

/**
 * A page of the user's favourite items (/mall_collection/item).
 */
public class TreasureBean {
    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One favourite item; error is set when it can no longer be bought. checked is the client's edit-mode tick. */
    public static class ListBean {
        private String itemId;
        private String image;
        private String name;
        /**
         * price and oPrice are kept as text exactly as received, so no number formatting happens
         * here.
         */
        private String price;
        private String oPrice;
        private String error;
        private String similarLink;
        private String link;
        /**
         * Starts false unless the incoming data sets it, so a freshly filled page shows no ticks
         * until setChecked is called.
         */
        private boolean checked;

        public String getItemId() {
            return itemId;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getOPrice() {
            return oPrice;
        }

        public String getError() {
            return error;
        }

        public String getSimilarLink() {
            return similarLink;
        }

        public String getLink() {
            return link;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
