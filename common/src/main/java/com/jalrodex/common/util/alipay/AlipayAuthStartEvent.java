/*
 * EventBus payload posted when authorization starts, holding the fetched sign string, or null when
 * fetching it failed.
 */
package com.jalrodex.common.util.alipay;

public class AlipayAuthStartEvent {

    public String sign;

    public AlipayAuthStartEvent(String sign) {
        this.sign = sign;
    }
}
