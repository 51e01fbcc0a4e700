package com.renvatra.flybuyer.mall.order.confirm;

/**
 * The /mall_order/generate answer: the link to the cashier for the new orders.
 */
public class RentOrderGenerateBean {

    private String payLink;

    public String getPayLink() {
        return payLink;
    }
}
