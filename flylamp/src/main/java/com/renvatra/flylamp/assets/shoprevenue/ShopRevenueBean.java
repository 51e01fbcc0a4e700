package com.renvatra.flylamp.assets.shoprevenue;

/**
 * /assets: what the shop can withdraw, what was paid out and what is being withdrawn.
 */
public class ShopRevenueBean {
    private String withdrawAmount;
    private String withdrawnAmount;
    private String withdrawingAmount;

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getWithdrawnAmount() {
        return withdrawnAmount;
    }

    public String getWithdrawingAmount() {
        return withdrawingAmount;
    }
}
