package com.jalrodex.common.eventBus;

/**
 * A cart line's SKU was changed: the selection's JSON, the SKU id and the amount.
 */
public class MallCartSkuSelectedEvent {
    public String skuSelectedTip;
    public String skuId;
    public String amount;

    public MallCartSkuSelectedEvent(String skuSelectedTip, String skuId, String amount) {
        this.skuSelectedTip = skuSelectedTip;
        this.skuId = skuId;
        this.amount = amount;
    }
}
