// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, 3.x/4.x API), which cannot be had: the Weibo
// app is not installed, so nothing is shared, and a sign-in answers as if the user cancelled it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {

    /** The API answers as with the Weibo app not installed: nothing registers, nothing is sent. */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                return false;
            }
        };
    }
}
