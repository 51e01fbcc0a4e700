package com.renvatra.flybuyer.mall.coupon.select;

import java.util.List;

/**
 * The /mall_coupon/usable answer: the user's coupons of a shop, the usable ones first.
 * showUnUsable marks, on the client, the first unusable one, which carries the header above it.
 */
public class CouponSelectListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String cutPrice;
        private String condition;
        private String time;
        private String reason;
        private boolean isUsable;
        private boolean showUnUsable;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCutPrice() {
            return cutPrice;
        }

        public String getCondition() {
            return condition;
        }

        public String getTime() {
            return time;
        }

        public String getReason() {
            return reason;
        }

        public boolean isIsUsable() {
            return isUsable;
        }

        public boolean isShowUnUsable() {
            return showUnUsable;
        }

        public void setShowUnUsable(boolean showUnUsable) {
            this.showUnUsable = showUnUsable;
        }
    }
}
