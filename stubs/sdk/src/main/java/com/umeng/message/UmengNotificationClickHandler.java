// Stand-in for Umeng push (com.umeng.message, org.android.agoo.client), which cannot be had: it
// registers nothing and delivers no message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Acts on a tap on a pushed message's notification. */
public abstract class UmengNotificationClickHandler {

    public abstract void dealWithCustomAction(Context context, UMessage msg);
}
