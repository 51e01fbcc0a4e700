/*
 * Holds one coupon's details as nine text values with getters only; all of them are filled from
 * outside the class.
 */
package com.renvatra.flybuyer.mall.coupon.myDetail;

/**
 * The /mall_coupon/detail answer: one of the user's coupons; status "1" can be used now.
 */
public class CouponMyDetailBean {

    private String name;
    private String price;
    private String condition;
    private String time;
    private String sendCondition;
    /**
     * status is a String, so the usable case is the text "1"; comparing it with == or with an int
     * does not match.
     */
    private String status;
    /**
     * statusDesc is a separate display text; nothing in this class ties it to status.
     */
    private String statusDesc;
    private String suit;
    private String description;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCondition() {
        return condition;
    }

    public String getTime() {
        return time;
    }

    public String getSendCondition() {
        return sendCondition;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getSuit() {
        return suit;
    }

    public String getDescription() {
        return description;
    }
}
