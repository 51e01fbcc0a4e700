package com.renvatra.flybuyer.mall.cart02;

/**
 * Answer of /mall_cart/totalprice; both values are shown as the server formats them.
 */
public class TotalPriceBean {

    private String totalPrice;
    private String saved;

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getSaved() {
        return saved;
    }
}
