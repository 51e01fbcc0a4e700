/*
 * Models the confirm answer as a top-level totalPrice, one consignee and a list of orders, each
 * with its shop, totals and sku rows. Only the consignee and priceInfoBean can change after
 * parsing: the consignee through a setter on every field, and priceInfoBean through
 * setPriceInfoBean.
 */
package com.renvatra.flybuyer.pointMall.confirm;

import java.util.List;

/**
 * /pointmall_order/confirm: the points to pay, the default consignee and the item to exchange.
 * priceInfoBean is filled on the client from the first order's totals.
 */
public class ExchangeConfirmBean {
    /**
     * A total appears at three levels: here, on each OrderInfosBean and in PriceInfoBean. They are
     * separate strings, and nothing in this class keeps them equal.
     */
    private String totalPrice;
    private ConsigneeInfoBean consigneeInfo;
    private List<OrderInfosBean> orderInfos;
    /**
     * Built on the client after parsing, so getPriceInfoBean can return null until
     * setPriceInfoBean has run.
     */
    private PriceInfoBean priceInfoBean;

    public String getTotalPrice() {
        return totalPrice;
    }

    public ConsigneeInfoBean getConsigneeInfo() {
        return consigneeInfo;
    }

    public List<OrderInfosBean> getOrderInfos() {
        return orderInfos;
    }

    public PriceInfoBean getPriceInfoBean() {
        return priceInfoBean;
    }

    public void setPriceInfoBean(PriceInfoBean priceInfoBean) {
        this.priceInfoBean = priceInfoBean;
    }

    /**
     * Every field has a setter, so another address can be written into this object in place
     * instead of replacing the bean.
     */
    public static class ConsigneeInfoBean {
        private String name;
        private String phone;
        private String address;
        private String consigneeId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getConsigneeId() {
            return consigneeId;
        }

        public void setConsigneeId(String consigneeId) {
            this.consigneeId = consigneeId;
        }
    }

    public static class OrderInfosBean {
        private String totalPrice;
        private String shippingFee;
        private ShopInfoBean shopInfo;
        private List<SkuInfoBean> skuInfo;

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public List<SkuInfoBean> getSkuInfo() {
            return skuInfo;
        }

        public static class ShopInfoBean {
            private String logo;
            private String shopName;

            public String getLogo() {
                return logo;
            }

            public String getShopName() {
                return shopName;
            }
        }

        public static class SkuInfoBean {
            private String image;
            private String title;
            private String price;
            /**
             * A string here, while MyExchangeBean keeps amount as an int, so values moved between
             * the two need a conversion.
             */
            private String amount;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getAmount() {
                return amount;
            }
        }
    }

    /**
     * The totals row: points to pay and shipping fee.
     */
    public static class PriceInfoBean {
        private String totalPrice;
        private String shippingFee;

        /**
         * Takes both values at construction and has no setters, so a new total means a new
         * PriceInfoBean passed to setPriceInfoBean.
         */
        public PriceInfoBean(String totalPrice, String shippingFee) {
            this.totalPrice = totalPrice;
            this.shippingFee = shippingFee;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getShippingFee() {
            return shippingFee;
        }
    }
}
