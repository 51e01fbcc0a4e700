/*
 * Read-only holder of a user's id, nickname and avatar; the class sets none of them itself, so
 * each getter returns null until the fields are filled.
 */
package com.jalrodex.common.util.alipay;

/**
 * The answer of /user_user/alipayinfo: {"alipayUserId": "...", "nickName": "...", "avatar": "..."}.
 */
public class UserInfoResult {
    private String alipayUserId;
    private String nickName;
    private String avatar;

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
