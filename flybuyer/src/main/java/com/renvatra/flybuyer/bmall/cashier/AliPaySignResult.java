package com.renvatra.flybuyer.bmall.cashier;

/**
 * The /pay_cashier/alipaysign answer: the signed order string for Alipay's PayTask.
 */
public class AliPaySignResult {

    private String sign;

    public String getSign() {
        return sign;
    }
}
