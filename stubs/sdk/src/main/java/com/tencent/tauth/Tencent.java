// Stand-in for the QQ sign-in SDK (com.tencent.tauth, com.tencent.connect), which cannot be had:
// there is no QQ session, and a login answers as if the user cancelled it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** No QQ login screen ever ran, so a result handed back here holds no login: cancelled. */
    public static void handleResultData(Intent data, IUiListener listener) {
        listener.onCancel();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    /** Answers at once, on the calling thread, that the user cancelled. */
    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String token, String expiresIn) {
    }

    public QQToken getQQToken() {
        return new QQToken();
    }
}
