/*
 * Post-side beans built field by field. Every member is a setter, so nothing here reads the values
 * back, only reflection-based serialization sees them, and a field never set stays null. A
 * RentOrderItemInfoToPost holds one shop's SkuToPost lines plus its shipping, remark and coupon
 * choice. Each SkuToPost may carry an ActivityInfo, and ShippingTemplate pairs a shipping id with
 * a template id.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import java.util.List;

/**
 * One shop's part of /mall_order/generate's "orderInfos" JSON; Gson writes the field names as the
 * keys. ShippingTemplate is one entry of /mall_order/confirm's "shippingTemplates".
 */
public class RentOrderItemInfoToPost {

    private String shopId;
    private List<SkuToPost> skus;
    private String shippingId;
    private String remark;
    private String couponId;
    /**
     * The field is typed as Object, so it is written out in the shape of whatever run-time value
     * is set.
     */
    private Object itemPromotions;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSkus(List<SkuToPost> skus) {
        this.skus = skus;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setItemPromotions(Object itemPromotions) {
        this.itemPromotions = itemPromotions;
    }

    public static class SkuToPost {
        private String skuId;
        /**
         * amount and days are strings here, so numeric values from the confirm answer have to be
         * turned into text before they are set.
         */
        private String amount;
        private String cartId;
        private String days;
        /**
         * A line has its own shippingId beside the shop-level one. The two are set separately, and
         * nothing here keeps them equal.
         */
        private String shippingId;
        private ActivityInfo activity;

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setShippingId(String shippingId) {
            this.shippingId = shippingId;
        }

        public void setActivity(ActivityInfo activity) {
            this.activity = activity;
        }
    }

    public static class ActivityInfo {
        private String activityId;
        private String activityGroupId;

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityGroupId(String activityGroupId) {
            this.activityGroupId = activityGroupId;
        }
    }

    public static class ShippingTemplate {
        private String shippingId;
        private String templateId;

        public void setShippingId(String shippingId) {
            this.shippingId = shippingId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }
    }
}
