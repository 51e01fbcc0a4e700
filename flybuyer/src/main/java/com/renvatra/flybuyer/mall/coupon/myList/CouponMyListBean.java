/*
 * Holds one page of the user's coupons: wp and isEnd for paging, and a list of coupons, each with
 * id, name, faceWorth, time, status and condition texts. There are no setters, so all values are
 * filled from outside the class.
 */
package com.renvatra.flybuyer.mall.coupon.myList;

import java.util.List;

/**
 * The /mall_coupon/my_coupons answer: one page of the user's coupons.
 */
public class CouponMyListBean {

    private String wp;
    private boolean isEnd;
    /**
     * Stays null when it is not filled, so code that receives this page must handle a null list.
     */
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

    public static class ListBean {
        private String couponId;
        private String couponName;
        private String faceWorth;
        private String time;
        /**
         * This status is text, like in the detail bean; the int status that the list fragment
         * sends as a query value is a different field, and nothing here compares the two.
         */
        private String status;
        private String condition;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getFaceWorth() {
            return faceWorth;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public String getCondition() {
            return condition;
        }
    }
}
