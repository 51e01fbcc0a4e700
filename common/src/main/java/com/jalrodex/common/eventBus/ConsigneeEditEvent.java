package com.jalrodex.common.eventBus;

/**
 * A consignee address was edited.
 */
public class ConsigneeEditEvent {
}
