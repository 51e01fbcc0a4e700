// Stand-in for the QQ sign-in SDK (com.tencent.tauth, com.tencent.connect), which cannot be had:
// there is no QQ session, and a login answers as if the user cancelled it.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /** No QQ user can be asked for: answers at once that the request was cancelled. */
    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
