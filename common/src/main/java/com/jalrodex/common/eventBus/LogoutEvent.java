package com.jalrodex.common.eventBus;

/**
 * The user signed out.
 */
public class LogoutEvent {
}
