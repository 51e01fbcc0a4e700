package com.renvatra.flybuyer.mall.shop;

/**
 * The /mall_coupon/shop_receive answer: type "1" shows the received coupon's price and condition in
 * a dialog.
 */
public class ReceiveCouponResultBean {

    private String type;
    private String price;
    private String condition;

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getCondition() {
        return condition;
    }
}
