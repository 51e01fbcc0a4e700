/*
 * EventBus payload wrapping the fetched user info, or null when the request failed.
 */
package com.jalrodex.common.util.alipay;

public class AlipayUserInfoResultEvent {

    public UserInfoResult userInfoResult;

    public AlipayUserInfoResultEvent(UserInfoResult userInfoResult) {
        this.userInfoResult = userInfoResult;
    }
}
