package com.renvatra.flylamp.util.event;

/**
 * Posted after an order was shipped; the order detail reloads.
 */
public class DeliverSucEvent {
}
