/*
 * Pairs a chosen coupon id with its shop id in public fields.
 */
package com.renvatra.flybuyer.util.event;

public class CouponSelectedEvent {

    //优惠券id
    public String couponId;
    //店铺id
    public String shopId;

    public CouponSelectedEvent(String couponId, String shopId) {
        this.couponId = couponId;
        this.shopId = shopId;
    }
}
