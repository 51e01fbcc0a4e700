package com.jalrodex.common.eventBus;

/**
 * The SKU picked on the item page, as the JSON of the selection.
 */
public class ItemDetailSkuSelectedEvent {
    public String skuSelectedTip;

    public ItemDetailSkuSelectedEvent(String skuSelectedTip) {
        this.skuSelectedTip = skuSelectedTip;
    }
}
