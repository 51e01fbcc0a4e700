package com.jalrodex.common.eventBus;

/**
 * The item was followed (true) or unfollowed.
 */
public class MallItemFollowChangeEvent {
    public boolean isFollow;

    public MallItemFollowChangeEvent(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
