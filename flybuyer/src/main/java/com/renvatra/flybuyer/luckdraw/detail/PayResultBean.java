package com.renvatra.flybuyer.luckdraw.detail;

/**
 * The answer to buying draw chances: the link to open next (the payment result).
 */
public class PayResultBean {
    private String link;

    public String getLink() {
        return link;
    }
}
