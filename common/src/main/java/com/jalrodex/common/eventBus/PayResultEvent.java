package com.jalrodex.common.eventBus;

/**
 * A payment ended, successfully or not.
 */
public class PayResultEvent {
    public boolean isSuccess;

    public PayResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
