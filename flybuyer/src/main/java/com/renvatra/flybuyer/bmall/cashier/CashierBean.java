package com.renvatra.flybuyer.bmall.cashier;

/**
 * The /pay_cashier answer: the payment to make for the orders, its total, the points the user may
 * spend on it, and where to go after paying or giving up.
 */
public class CashierBean {

    private String payId;
    private String totalPrice;
    private int pointAmountBalance;
    private int pointAmountMax;
    private boolean canUsePoint;
    private String successLink;
    private String failLink;

    public String getPayId() {
        return payId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getPointAmountBalance() {
        return pointAmountBalance;
    }

    public int getPointAmountMax() {
        return pointAmountMax;
    }

    public boolean isCanUsePoint() {
        return canUsePoint;
    }

    public String getSuccessLink() {
        return successLink;
    }

    public String getFailLink() {
        return failLink;
    }
}
