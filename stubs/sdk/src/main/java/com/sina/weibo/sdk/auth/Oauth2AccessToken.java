// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, 3.x/4.x API), which cannot be had: the Weibo
// app is not installed, so nothing is shared, and a sign-in answers as if the user cancelled it.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A sign-in's token: the user's uid, the token, and when it expires (ms since 1970). */
public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    /** Reads uid, access_token and expires_in (seconds from now) from a sign-in's answer. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid");
        accessToken.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
