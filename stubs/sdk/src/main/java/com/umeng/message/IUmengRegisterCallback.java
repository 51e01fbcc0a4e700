// Stand-in for Umeng push (com.umeng.message, org.android.agoo.client), which cannot be had: it
// registers nothing and delivers no message.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
