/*
 * Model of the cart answer: buyable lines grouped under their shop, plus a separate list of lines
 * that can no longer be bought. Server fields are filled by mapping the answer's keys onto field
 * names. The check and canEdit fields at cart, shop and line level are plain mutable flags. The
 * shop's flags are not derived from its lines here, so whatever code sets them must keep them
 * consistent.
 */
package com.renvatra.flybuyer.mall.cart02;

import java.util.List;

/**
 * Answer of /mall_cart: the buyable lines grouped by shop, and the lines that can no longer be
 * bought. The check and edit flags are the client's own state.
 */
public class Cart02Bean {

    /**
     * A primitive, false until a caller sets it; toggling it leaves the shop and line flags
     * untouched.
     */
    private boolean canEdit;
    private List<CartInfoBean> cartInfo;
    private List<InvalidSkusBean> invalidSkus;

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public List<CartInfoBean> getCartInfo() {
        return cartInfo;
    }

    public List<InvalidSkusBean> getInvalidSkus() {
        return invalidSkus;
    }

    /**
     * Stores the list reference as given without copying, so later changes to the passed list show
     * here.
     */
    public void setInvalidSkus(List<InvalidSkusBean> invalidSkus) {
        this.invalidSkus = invalidSkus;
    }

    public static class CartInfoBean {
        private ShopInfoBean shopInfo;
        private List<SkuInfoBean> skuInfo;

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public List<SkuInfoBean> getSkuInfo() {
            return skuInfo;
        }

        public static class ShopInfoBean {
            private String shopId;
            private String shopName;
            private String link;
            /**
             * Setting a shop's check does not touch its lines; a caller must also set each
             * SkuInfoBean's check if the two should agree.
             */
            private boolean check;
            private boolean canEdit;

            public String getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getLink() {
                return link;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isCanEdit() {
                return canEdit;
            }

            public void setCanEdit(boolean canEdit) {
                this.canEdit = canEdit;
            }
        }

        /**
         * One cart line. properties holds the value keys of the line's SKU, quantity its stock.
         */
        public static class SkuInfoBean {
            private String cartId;
            private String skuId;
            private String itemId;
            /**
             * amount is an int while quantity is a string; comparing them, for example amount 3
             * against quantity "2", needs quantity parsed first, and Integer.parseInt throws on an
             * empty or non-numeric value.
             */
            private int amount;
            private String quantity;
            private String image;
            private String link;
            /**
             * Prices stay strings as sent, so a line total such as price "9.90" times amount 2
             * needs parsing; BigDecimal gives exactly 19.80 where double may not.
             */
            private String price;
            /**
             * The getter and setter are named getoPrice and setoPrice after the field; renaming
             * the field changes which JSON key fills it.
             */
            private String oPrice;
            /**
             * setProperties replaces the whole list and stores the reference as given.
             */
            private List<String> properties;
            private String skuDesc;
            private String title;
            private String similarLink;
            private String warning;
            private boolean check;
            private boolean canEdit;
            /**
             * shopId here duplicates the one in ShopInfoBean, which lets a line be matched to its
             * shop; nothing here keeps the two equal.
             */
            private String shopId;

            public String getCartId() {
                return cartId;
            }

            public String getSkuId() {
                return skuId;
            }

            /**
             * skuId has a setter, so a line can be repointed to another SKU in place; the setters
             * below likewise overwrite display fields without any checks.
             */
            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getItemId() {
                return itemId;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getoPrice() {
                return oPrice;
            }

            public void setoPrice(String oPrice) {
                this.oPrice = oPrice;
            }

            public List<String> getProperties() {
                return properties;
            }

            public void setProperties(List<String> properties) {
                this.properties = properties;
            }

            public String getSkuDesc() {
                return skuDesc;
            }

            public void setSkuDesc(String skuDesc) {
                this.skuDesc = skuDesc;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSimilarLink() {
                return similarLink;
            }

            public void setSimilarLink(String similarLink) {
                this.similarLink = similarLink;
            }

            public String getWarning() {
                return warning;
            }

            public void setWarning(String warning) {
                this.warning = warning;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isCanEdit() {
                return canEdit;
            }

            public void setCanEdit(boolean canEdit) {
                this.canEdit = canEdit;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }
        }
    }

    /**
     * Unbuyable lines keep only display and link data plus an error string. They have no amount,
     * price or flags, so they cannot take part in selection here.
     */
    public static class InvalidSkusBean {
        private String cartId;
        private String skuId;
        private String image;
        private String title;
        private String error;
        private String similarLink;
        private String link;

        public String getCartId() {
            return cartId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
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
    }
}
