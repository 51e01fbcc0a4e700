package com.jalrodex.common.eventBus;

/**
 * A shipping option was picked on the order confirmation; orderInfoBeanGson is the order info as JSON.
 */
public class OrderConfirmSelectShippingEvent {
    public String shippingId;
    public String content;
    public String fee;
    public String orderInfoBeanGson;

    public OrderConfirmSelectShippingEvent(String shippingId, String content, String fee,
                                           String orderInfoBeanGson) {
        this.shippingId = shippingId;
        this.content = content;
        this.fee = fee;
        this.orderInfoBeanGson = orderInfoBeanGson;
    }
}
