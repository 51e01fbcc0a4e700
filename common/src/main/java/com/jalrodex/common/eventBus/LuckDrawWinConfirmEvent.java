package com.jalrodex.common.eventBus;

/**
 * A luck-draw prize was confirmed.
 */
public class LuckDrawWinConfirmEvent {
}
