package com.jalrodex.common.eventBus;

/**
 * A WeChat payment ended, successfully or not.
 */
public class WXPayEvent {
    public boolean success;

    public WXPayEvent(boolean success) {
        this.success = success;
    }
}
