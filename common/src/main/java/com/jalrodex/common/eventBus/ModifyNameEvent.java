package com.jalrodex.common.eventBus;

/**
 * The user changed the nickname.
 */
public class ModifyNameEvent {
    public String name;

    public ModifyNameEvent(String name) {
        this.name = name;
    }
}
