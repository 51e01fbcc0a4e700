package com.renvatra.flylamp.util.event;

/**
 * Posted after the shop agreed to a refund.
 */
public class RefundStateChangeEvent {
}
