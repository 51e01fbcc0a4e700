package com.renvatra.flylamp.util.event;

/**
 * Posted with the sum of the shop modules' badges; the main activity shows it as the shop tab's dot.
 */
public class ShopHomeUnReadCountEvent {
    public int unReadCount;

    public ShopHomeUnReadCountEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
