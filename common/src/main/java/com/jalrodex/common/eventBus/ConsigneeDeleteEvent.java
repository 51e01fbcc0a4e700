package com.jalrodex.common.eventBus;

/**
 * A consignee address was deleted.
 */
public class ConsigneeDeleteEvent {
    public String consigneeId;

    public ConsigneeDeleteEvent(String consigneeId) {
        this.consigneeId = consigneeId;
    }
}
