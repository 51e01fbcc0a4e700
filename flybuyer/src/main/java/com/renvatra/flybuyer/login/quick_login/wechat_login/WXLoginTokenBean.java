/*
 * Read-only holder for WeChat's token answer; its two fields are filled only by mapping the JSON
 * keys of the same names.
 */
package com.renvatra.flybuyer.login.quick_login.wechat_login;

/**
 * WeChat's oauth2/access_token answer (its JSON keys).
 */
public class WXLoginTokenBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
