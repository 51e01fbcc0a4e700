package com.jalrodex.common.eventBus;

/**
 * An order changed state (paid, cancelled, received, refunded...); order lists reload.
 */
public class OrderChangedEvent {
}
