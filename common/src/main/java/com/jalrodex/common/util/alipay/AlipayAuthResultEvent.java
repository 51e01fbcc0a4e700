/*
 * EventBus payload for an Alipay authorization outcome; both fields are null when authorization
 * did not succeed.
 */
package com.jalrodex.common.util.alipay;

public class AlipayAuthResultEvent {

    public String alipayOpenId;
    public String authCode;

    public AlipayAuthResultEvent(String alipayOpenId, String authCode) {
        this.alipayOpenId = alipayOpenId;
        this.authCode = authCode;
    }
}
