package com.jalrodex.common.util.umeng;

/**
 * Posted on EventBus for every push notification shown; the bean may be null.
 */
public class NotificationEvent {

    public UmengMsgCustomBean msgCustomBean;

    public NotificationEvent(UmengMsgCustomBean msgCustomBean) {
        this.msgCustomBean = msgCustomBean;
    }
}
