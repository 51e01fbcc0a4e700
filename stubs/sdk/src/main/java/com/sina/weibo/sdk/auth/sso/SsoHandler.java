// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, 3.x/4.x API), which cannot be had: the Weibo
// app is not installed, so nothing is shared, and a sign-in answers as if the user cancelled it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Answers at once, on the calling thread, that the user cancelled. */
    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    /** No Weibo sign-in screen is ever started, so no result is for it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
