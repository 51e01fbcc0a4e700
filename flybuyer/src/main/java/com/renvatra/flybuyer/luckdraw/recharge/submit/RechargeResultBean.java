package com.renvatra.flybuyer.luckdraw.recharge.submit;

/**
 * A top-up placed: the link of its payment (the cashier).
 */
public class RechargeResultBean {
    private String link;

    public String getLink() {
        return link;
    }
}
