package com.jalrodex.common.eventBus;

/**
 * Luck-draw shares were bought.
 */
public class LuckDrawBuyEvent {
}
