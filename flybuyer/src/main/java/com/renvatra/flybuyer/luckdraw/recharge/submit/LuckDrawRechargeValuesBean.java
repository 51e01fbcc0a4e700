/*
 * Read-only list of preset top-up amounts. Each amount is an int, so an option missing the key
 * reads as 0.
 */
package com.renvatra.flybuyer.luckdraw.recharge.submit;

import java.util.List;

/**
 * The preset top-up amounts (/mall_treasure_charge/index).
 */
public class LuckDrawRechargeValuesBean {
    private List<OptionsBean> options;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
