package com.jalrodex.common.eventBus;

/**
 * A card was picked on the order confirmation.
 */
public class OrderConfirmSelectCardEvent {
    public String cardId;
    public String cardName;

    public OrderConfirmSelectCardEvent(String cardId, String cardName) {
        this.cardId = cardId;
        this.cardName = cardName;
    }
}
