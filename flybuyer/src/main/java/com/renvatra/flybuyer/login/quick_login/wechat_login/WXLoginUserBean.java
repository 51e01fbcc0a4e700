package com.renvatra.flybuyer.login.quick_login.wechat_login;

/**
 * WeChat's sns/userinfo answer (its JSON keys), kept in Preferences by WXEntryActivity.
 */
public class WXLoginUserBean {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
