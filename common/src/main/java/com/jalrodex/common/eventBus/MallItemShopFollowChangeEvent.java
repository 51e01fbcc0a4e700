package com.jalrodex.common.eventBus;

/**
 * The shop was followed (true) or unfollowed.
 */
public class MallItemShopFollowChangeEvent {
    public boolean isFollow;

    public MallItemShopFollowChangeEvent(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
