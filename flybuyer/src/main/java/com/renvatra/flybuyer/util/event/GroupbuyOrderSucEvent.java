/*
 * Fieldless event; only its type carries meaning to receivers.
 */
package com.renvatra.flybuyer.util.event;

/**
 * <p>描述：团购下单成功事件通知<p>
 */
public class GroupbuyOrderSucEvent {

    public GroupbuyOrderSucEvent() {
    }
}
