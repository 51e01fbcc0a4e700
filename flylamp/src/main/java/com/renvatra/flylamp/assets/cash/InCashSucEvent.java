package com.renvatra.flylamp.assets.cash;

/**
 * Posted when a withdrawal was applied for; the revenue screen then reloads its totals.
 */
public class InCashSucEvent {
}
