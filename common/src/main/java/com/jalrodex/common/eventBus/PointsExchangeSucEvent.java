package com.jalrodex.common.eventBus;

/**
 * A points-mall exchange succeeded.
 */
public class PointsExchangeSucEvent {
}
