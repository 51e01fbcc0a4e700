/*
 * Holds one renewal order as display strings with getters only. Totals, price, days and times are
 * not parsed here, so a caller that needs numbers or dates must convert them.
 */
package com.renvatra.flybuyer.rent.detail;

/**
 * /mall_rentorder/order: one renewal order; payLink is set while it waits for payment.
 */
public class RentDetailBean {
    /**
     * totalPay is a separate string from price, and nothing here checks that the two agree.
     */
    private String totalPay;
    /**
     * There is no status field, so a pending payment is shown only by this link being set.
     */
    private String payLink;
    private String shopName;
    private String image;
    private String title;
    private String skuDesc;
    private String price;
    private String days;
    private String damage;
    private String orderId;
    private String submitTime;
    private String payMethod;
    private String payTime;

    public String getTotalPay() {
        return totalPay;
    }

    public String getPayLink() {
        return payLink;
    }

    public String getShopName() {
        return shopName;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getDays() {
        return days;
    }

    public String getDamage() {
        return damage;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayTime() {
        return payTime;
    }
}
